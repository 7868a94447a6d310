// Stands in for Google Play games' GamesClientImpl: the games API's client object for one connected API client.
package com.google.android.gms.games.internal;

import com.google.android.gms.common.api.g;
import com.google.android.gms.common.api.k;

public final class c_2 implements g {
    private final k client;
    private final String playerId;

    public c_2(k client) {
        this.client = client;
        this.playerId = client.getAccountName();
    }

    /** The signed-in player's id. */
    public String getPlayerId() {
        return playerId;
    }

    /** The API client this belongs to. */
    public k getApiClient() {
        return client;
    }
}
