// Stands in for Google Play games' TurnBasedMultiplayer.LoadMatchesResult.
package com.google.android.gms.games.multiplayer.turnbased;

import com.google.android.gms.common.api.Result;

public interface k extends Result {
    /** The loaded matches. */
    LoadMatchesResponse b();

    /** Releases the result. */
    void d();
}
