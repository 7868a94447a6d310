package com.google.android.gms.games.internal.a;

import com.google.android.gms.common.api.Status;

/**
 * Base class whose failure result carries only a status.
 */
abstract class x extends com.google.android.gms.games.d {
    public com.google.android.gms.games.multiplayer.turnbased.l a(Status status) {
        return new x$1(this, status);
    }

    @Override
    public com.google.android.gms.common.api.Result b(Status status) {
        return a(status);
    }
}
