// Stands in for Google Play games' Requests (Games.q): gifts and wishes between players, kept by RequestServer,
// with the send and inbox screens (which the host plays through RequestServer).
package com.google.android.gms.games.request;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;

import com.google.android.gms.common.api.Status;
import com.google.android.gms.common.api.g;
import com.google.android.gms.common.api.k;
import com.google.android.gms.common.api.o;
import com.google.android.gms.games.Games;
import com.google.android.gms.games.internal.c_2;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

public final class Requests {
    /** Extra of the connection hint (the requests that opened the app) and of the inbox's result (those chosen). */
    public static final String EXTRA_REQUESTS = "requests";
    /** Extras of the send screen. */
    static final String EXTRA_PLAYER = "player", EXTRA_TYPE = "type", EXTRA_DATA = "data", EXTRA_LIFETIME = "lifetime",
        EXTRA_ICON = "icon", EXTRA_MESSAGE = "message";

    /** Loads the player's requests: direction 0 received, 1 sent; types a mask of 1 gift, 2 wish; sort 0 soonest expiry first. */
    public o<e> a(k client, final int direction, final int types, final int sort) {
        return client.a(new com.google.android.gms.games.d<e>() {
            @Override
            protected void a(g gamesClient) {
                // Only sort 0 is applied; any other value, including the library's
                // social-aggregation order 1, keeps the order the requests were sent in.
                setResult(new e(new Status(0), RequestServer.requests(((c_2) gamesClient).getPlayerId(), direction, types, sort)));
            }

            @Override
            public e b(Status status) {
                return new e(status, new ArrayList<GameRequest>());
            }
        });
    }

    /** The requests chosen in the inbox, from its result data. */
    public ArrayList<GameRequest> a(Intent inboxResult) {
        return inboxResult.getParcelableArrayListExtra(EXTRA_REQUESTS);
    }

    /** The requests that opened the app, from the connection hint, or null. */
    public ArrayList<GameRequest> a(Bundle connectionHint) {
        return connectionHint == null ? null : connectionHint.<GameRequest>getParcelableArrayList(EXTRA_REQUESTS);
    }

    /** Registers the player's request listener; it hears while this client stays connected. */
    public void a(k client, c listener) {
        RequestServer.listen(client, listener);
    }

    /** Accepts the player's requests. */
    public o<f> a(k client, final List<String> ids) {
        return client.a(new com.google.android.gms.games.d<f>() {
            @Override
            protected void a(g gamesClient) {
                String player = ((c_2) gamesClient).getPlayerId();
                LinkedHashMap<String, Integer> outcomes = new LinkedHashMap<>();
                for (String id : ids) {
                    outcomes.put(id, RequestServer.accept(player, id));
                }
                setResult(new f(new Status(0), outcomes));
            }

            @Override
            public f b(Status status) {
                return new f(status, new LinkedHashMap<String, Integer>());
            }
        });
    }

    /** The send screen for a request of a type (1 gift, 2 wish) with data, lasting lifetimeDays. */
    public Intent a(k client, int type, byte[] data, int lifetimeDays, Bitmap icon, String message) {
        return new Intent("com.google.android.gms.games.SEND_REQUEST")
            .putExtra(EXTRA_PLAYER, Games.a(client).getPlayerId())
            .putExtra(EXTRA_TYPE, type)
            .putExtra(EXTRA_DATA, data)
            .putExtra(EXTRA_LIFETIME, lifetimeDays)
            .putExtra(EXTRA_ICON, icon)
            .putExtra(EXTRA_MESSAGE, message);
    }

    /** The inbox screen. */
    public Intent a(k client) {
        return new Intent("com.google.android.gms.games.SHOW_REQUESTS").putExtra(EXTRA_PLAYER, Games.a(client).getPlayerId());
    }
}
