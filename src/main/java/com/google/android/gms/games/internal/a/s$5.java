package com.google.android.gms.games.internal.a;

import com.google.android.gms.games.internal.c_2;

/**
 * Queued call that sends a match id and a pending participant id through gamesClient.a.
 */
class s$5 extends v {
    final s c;
    final String a;
    final String b;

    s$5(s turnBasedClientImpl, String matchId, String pendingParticipantId) {
        this.c = turnBasedClientImpl;
        this.a = matchId;
        this.b = pendingParticipantId;
    }

    @Override
    protected void a(com.google.android.gms.common.api.g client) {
        a((c_2) client);
    }

    protected void a(c_2 gamesClient) {
        gamesClient.a(this, this.a, this.b);
    }
}
