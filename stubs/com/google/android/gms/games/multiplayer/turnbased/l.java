// Stands in for Google Play games' TurnBasedMultiplayer.UpdateMatchResult: the match after a turn or its finish.
package com.google.android.gms.games.multiplayer.turnbased;

import com.google.android.gms.common.api.Result;

public interface l extends Result {
    /** The match, or null on failure. */
    TurnBasedMatch b();
}
