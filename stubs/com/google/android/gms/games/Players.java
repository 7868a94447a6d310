// Stands in for Google Play games' Players: the signed-in player.
package com.google.android.gms.games;

import com.google.android.gms.common.api.k;

public final class Players {
    /** The current player's id. */
    public String a(k client) {
        return Games.a(client).getPlayerId();
    }
}
