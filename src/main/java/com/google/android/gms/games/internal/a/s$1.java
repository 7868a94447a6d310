package com.google.android.gms.games.internal.a;

import com.google.android.gms.games.internal.c_2;

/**
 * Queued call that hands the stored config to the games client; results fall back to u's form.
 */
class s$1 extends u {
    final s b;
    final com.google.android.gms.games.multiplayer.turnbased.TurnBasedMatchConfig a;

    s$1(s turnBasedClientImpl, com.google.android.gms.games.multiplayer.turnbased.TurnBasedMatchConfig config) {
        this.b = turnBasedClientImpl;
        this.a = config;
    }

    @Override
    protected void a(com.google.android.gms.common.api.g client) {
        // The cast assumes the client given here is always a c_2 and fails with ClassCastException
        // otherwise.
        a((c_2) client);
    }

    protected void a(c_2 gamesClient) {
        gamesClient.a(this, this.a);
    }
}
