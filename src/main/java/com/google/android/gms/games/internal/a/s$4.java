package com.google.android.gms.games.internal.a;

import com.google.android.gms.games.internal.c_2;

/**
 * Queued call that takes only a match id, sent through gamesClient.b; failures take v's result
 * form.
 */
class s$4 extends v {
    final s b;
    final String a;

    s$4(s turnBasedClientImpl, String matchId) {
        this.b = turnBasedClientImpl;
        this.a = matchId;
    }

    @Override
    protected void a(com.google.android.gms.common.api.g client) {
        a((c_2) client);
    }

    protected void a(c_2 gamesClient) {
        gamesClient.b(this, this.a);
    }
}
