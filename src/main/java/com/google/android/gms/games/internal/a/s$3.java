package com.google.android.gms.games.internal.a;

import com.google.android.gms.games.internal.c_2;
import com.google.android.gms.games.multiplayer.ParticipantResult;

/**
 * Queued call with match data and results but no pending participant; failures take x's result
 * form.
 */
class s$3 extends x {
    final s d;
    final String a;
    final byte[] b;
    final ParticipantResult[] c;

    s$3(s turnBasedClientImpl, String matchId, byte[] matchData, ParticipantResult[] results) {
        this.d = turnBasedClientImpl;
        this.a = matchId;
        this.b = matchData;
        this.c = results;
    }

    @Override
    protected void a(com.google.android.gms.common.api.g client) {
        a((c_2) client);
    }

    protected void a(c_2 gamesClient) {
        gamesClient.a(this, this.a, this.b, this.c);
    }
}
