package com.google.android.gms.games.internal.a;

import com.google.android.gms.common.api.Status;
import com.google.android.gms.games.multiplayer.turnbased.TurnBasedMatch;

/**
 * Failure result for x-based calls, carrying the status and no match.
 */
class x$1 implements com.google.android.gms.games.multiplayer.turnbased.l {
    final x b;
    final Status a;

    x$1(x baseImpl, Status status) {
        this.b = baseImpl;
        this.a = status;
    }

    @Override
    public TurnBasedMatch b() {
        // Always null when the call has failed.
        return null;
    }

    @Override
    public Status o_() {
        return this.a;
    }
}
