// Stands in for Google Play games' Leaderboards (Games.i): the player's scores on the server and their screens.
package com.google.android.gms.games.leaderboard;

import android.content.Intent;

import com.google.android.gms.common.PlayServer;
import com.google.android.gms.common.api.k;
import com.google.android.gms.games.Games;

public final class Leaderboards {
    /** Submits a score; the board keeps the player's best. */
    public void a(k client, String id, long score) {
        PlayServer.submitScore(Games.a(client).getPlayerId(), id, score);
    }

    /** The screen of all leaderboards. */
    public Intent a(k client) {
        return new Intent("com.google.android.gms.games.VIEW_LEADERBOARDS")
            .putExtra("com.google.android.gms.games.PLAYER_ID", Games.a(client).getPlayerId());
    }

    /** The screen of one leaderboard. */
    public Intent a(k client, String id) {
        return new Intent("com.google.android.gms.games.VIEW_LEADERBOARD_SCORES")
            .putExtra("com.google.android.gms.games.PLAYER_ID", Games.a(client).getPlayerId())
            .putExtra("com.google.android.gms.games.LEADERBOARD_ID", id);
    }
}
