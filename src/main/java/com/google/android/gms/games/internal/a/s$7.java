package com.google.android.gms.games.internal.a;

import com.google.android.gms.games.internal.c_2;

/**
 * Keeps the sort order and the turn-status array to use when the load runs.
 */
class s$7 extends w {
    final s c;
    final int a;
    final int[] b;

    s$7(s turnBasedClientImpl, int sortOrder, int[] matchTurnStatus) {
        this.c = turnBasedClientImpl;
        this.a = sortOrder;
        this.b = matchTurnStatus;
    }

    @Override
    protected void a(com.google.android.gms.common.api.g client) {
        a((c_2) client);
    }

    protected void a(c_2 gamesClient) {
        gamesClient.a(this, this.a, this.b);
    }
}
