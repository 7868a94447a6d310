// Stands in for Google Play games' TurnBasedMultiplayer.InitiateMatchResult: a created match.
package com.google.android.gms.games.multiplayer.turnbased;

import com.google.android.gms.common.api.Result;

public interface i extends Result {
    /** The match, or null on failure. */
    TurnBasedMatch b();
}
