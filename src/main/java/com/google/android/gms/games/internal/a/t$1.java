package com.google.android.gms.games.internal.a;

import com.google.android.gms.common.api.Status;

/**
 * Failure result whose b() gives the match id from the owning call instead of null.
 */
class t$1 implements com.google.android.gms.games.multiplayer.turnbased.h {
    final t b;
    final Status a;

    t$1(t baseImpl, Status status) {
        this.b = baseImpl;
        this.a = status;
    }

    @Override
    public String b() {
        return this.b.a;
    }

    @Override
    public Status o_() {
        return this.a;
    }
}
