// Stands in for Google Play games' Games entry point: its API, scope and the parts the game calls.
package com.google.android.gms.games;

import com.google.android.gms.common.api.Api;
import com.google.android.gms.common.api.Scope;
import com.google.android.gms.common.api.k;
import com.google.android.gms.games.a.Achievements;
import com.google.android.gms.games.internal.c_2;
import com.google.android.gms.games.leaderboard.Leaderboards;

public final class Games {
    /** The API. */
    public static final Api c = new Api("Games.API", c_2::new);
    /** The games scope. */
    public static final Scope b = new Scope("https://www.googleapis.com/auth/games");
    /** Achievements. */
    public static final Achievements g = new Achievements();
    /** Leaderboards. */
    public static final Leaderboards i = new Leaderboards();
    /** Players. */
    public static final Players n = new Players();

    // Turn-based multiplayer
    /** Invitations. */
    public static final com.google.android.gms.games.multiplayer.Invitations j = new com.google.android.gms.games.multiplayer.Invitations();
    /** Turn-based matches: the project's own implementation. */
    public static final com.google.android.gms.games.multiplayer.turnbased.g k = new com.google.android.gms.games.internal.a.s();

    private Games() {
    }

    /** The games client of a connected API client. */
    public static c_2 a(k client) {
        return (c_2) client.getClient(c);
    }

    /** Signs the player out: the client is disconnected. */
    public static void c(k client) {
        // Disconnects at once and returns nothing; Play games answers sign-out with a pending
        // Status.
        client.c();
    }

    // Requests (gifts and wishes)

    /** Requests. */
    public static final com.google.android.gms.games.request.Requests q = new com.google.android.gms.games.request.Requests();
}
