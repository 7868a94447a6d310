package com.google.android.gms.games.internal.a;

import com.google.android.gms.common.api.Status;

/**
 * Base class for the match-list load; its failure result is a status and an empty list.
 */
abstract class w extends com.google.android.gms.games.d {
    public com.google.android.gms.games.multiplayer.turnbased.k a(Status status) {
        return new w$1(this, status);
    }

    @Override
    public com.google.android.gms.common.api.Result b(Status status) {
        return a(status);
    }
}
