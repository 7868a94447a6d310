package com.google.android.gms.games.internal.a;

import com.google.android.gms.games.internal.c_2;
import com.google.android.gms.games.multiplayer.ParticipantResult;

/**
 * Queued call that carries the match data, the pending participant and the results; a null results
 * array is forwarded unchanged.
 */
class s$2 extends x {
    final s e;
    final String a;
    final byte[] b;
    final String c;
    final ParticipantResult[] d;

    s$2(s turnBasedClientImpl, String matchId, byte[] matchData, String pendingParticipantId, ParticipantResult[] results) {
        this.e = turnBasedClientImpl;
        this.a = matchId;
        this.b = matchData;
        this.c = pendingParticipantId;
        this.d = results;
    }

    @Override
    protected void a(com.google.android.gms.common.api.g client) {
        a((c_2) client);
    }

    protected void a(c_2 gamesClient) {
        // Arguments are passed in the constructor's order: match id, data, pending participant,
        // results.
        gamesClient.a(this, this.a, this.b, this.c, this.d);
    }
}
