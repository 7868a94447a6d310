package com.google.android.gms.games.internal.a;

import com.google.android.gms.common.api.Status;
import com.google.android.gms.games.multiplayer.turnbased.TurnBasedMatch;

/**
 * Failure result for v-based calls, carrying the status and no match.
 */
class v$1 implements com.google.android.gms.games.multiplayer.turnbased.j {
    final v b;
    final Status a;

    v$1(v baseImpl, Status status) {
        this.b = baseImpl;
        this.a = status;
    }

    @Override
    public TurnBasedMatch b() {
        // Always null; the status returned by o_() is the only information.
        return null;
    }

    @Override
    public Status o_() {
        return this.a;
    }
}
