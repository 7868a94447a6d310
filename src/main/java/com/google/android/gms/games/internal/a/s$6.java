package com.google.android.gms.games.internal.a;

import com.google.android.gms.games.internal.c_2;

/**
 * The first constructor argument goes to t, so a failed result still reports which match it was
 * for.
 */
class s$6 extends t {
    final s b;
    final String a;

    s$6(s turnBasedClientImpl, String requestId, String matchId) {
        super(requestId);
        this.b = turnBasedClientImpl;
        this.a = matchId;
    }

    @Override
    protected void a(com.google.android.gms.common.api.g client) {
        a((c_2) client);
    }

    protected void a(c_2 gamesClient) {
        gamesClient.c(this, this.a);
    }
}
