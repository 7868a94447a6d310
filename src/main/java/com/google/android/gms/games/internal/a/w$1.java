package com.google.android.gms.games.internal.a;

import android.os.Bundle;

import com.google.android.gms.common.api.Status;

/**
 * Failure result for the match-list load; b() never returns null.
 */
class w$1 implements com.google.android.gms.games.multiplayer.turnbased.k {
    final w b;
    final Status a;

    w$1(w baseImpl, Status status) {
        this.b = baseImpl;
        this.a = status;
    }

    @Override
    public com.google.android.gms.games.multiplayer.turnbased.LoadMatchesResponse b() {
        // A new empty Bundle on each call, so callers can read the result without a null check.
        return new com.google.android.gms.games.multiplayer.turnbased.LoadMatchesResponse(new Bundle());
    }

    @Override
    public void d() {}

    @Override
    public Status o_() {
        return this.a;
    }
}
