// Stands in for Google Play games' Achievements (Games.g): the player's achievements on the server.
package com.google.android.gms.games.a;

import android.content.Intent;

import com.google.android.gms.common.PlayServer;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.common.api.g;
import com.google.android.gms.common.api.k;
import com.google.android.gms.common.api.o;
import com.google.android.gms.games.Games;
import com.google.android.gms.games.internal.c_2;

import java.util.ArrayList;

/**
 * Writes unlocks and increments straight into the in-memory PlayServer and builds each load fresh
 * from it, so the reload flag is ignored, unlike Play games, where true skips cached data.
 */
public final class Achievements {
    /** Increments an incremental achievement. */
    public void a(k client, String id, int steps) {
        PlayServer.increment(Games.a(client).getPlayerId(), id, steps);
    }

    /** Unlocks an achievement. */
    public void a(k client, String id) {
        PlayServer.unlock(Games.a(client).getPlayerId(), id);
    }

    /** The achievements screen. */
    public Intent a(k client) {
        return new Intent("com.google.android.gms.games.VIEW_ACHIEVEMENTS")
            .putExtra("com.google.android.gms.games.PLAYER_ID", Games.a(client).getPlayerId());
    }

    /** Loads the player's achievements. */
    public o<e> a(k client, boolean reload) {
        return client.a(new com.google.android.gms.games.d<e>() {
            @Override
            protected void a(g gamesClient) {
                String player = ((c_2) gamesClient).getPlayerId();
                ArrayList<a_2> list = new ArrayList<>();
                for (String id : PlayServer.achievementIds()) {
                    list.add(new a_2(id, PlayServer.totalSteps(id), PlayServer.steps(player, id), PlayServer.isUnlocked(player, id)));
                }
                setResult(new e(new Status(0), new b(list)));
            }

            @Override
            public e b(Status status) {
                return new e(status, new b(new ArrayList<a_2>()));
            }
        });
    }
}
