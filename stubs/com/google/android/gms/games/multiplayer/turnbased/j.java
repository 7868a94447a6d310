// Stands in for Google Play games' TurnBasedMultiplayer.LeaveMatchResult: the match left.
package com.google.android.gms.games.multiplayer.turnbased;

import com.google.android.gms.common.api.Result;

public interface j extends Result {
    /** The match, or null on failure. */
    TurnBasedMatch b();
}
