package com.google.android.gms.games.internal.a;

import com.google.android.gms.common.api.Status;
import com.google.android.gms.games.multiplayer.turnbased.TurnBasedMatch;

/**
 * Failure result for u-based calls, carrying the status and no match.
 */
class u$1 implements com.google.android.gms.games.multiplayer.turnbased.i {
    final u b;
    final Status a;

    u$1(u baseImpl, Status status) {
        this.b = baseImpl;
        this.a = status;
    }

    @Override
    public TurnBasedMatch b() {
        // Always null, so callers must check o_() before using the match.
        return null;
    }

    @Override
    public Status o_() {
        return this.a;
    }
}
