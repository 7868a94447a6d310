// Stands in for Google Play games' TurnBasedMultiplayer.CancelMatchResult: the cancelled match's id.
package com.google.android.gms.games.multiplayer.turnbased;

import com.google.android.gms.common.api.Result;

public interface h extends Result {
    /** The match id. */
    String b();
}
