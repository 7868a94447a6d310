/*
 * Base for CreateMatch. b(Status) delegates to a(Status), which builds a FailedResult holding only
 * the status.
 */
package com.google.android.gms.games.internal.a;

import com.google.android.gms.common.api.Status;
import com.google.android.gms.games.multiplayer.turnbased.TurnBasedMatch;

abstract class u extends com.google.android.gms.games.d {
    public com.google.android.gms.games.multiplayer.turnbased.i a(Status status) {
        return new FailedResult(this, status);
    }

    @Override
    public com.google.android.gms.common.api.Result b(Status status) {
        return a(status);
    }

    static class FailedResult implements com.google.android.gms.games.multiplayer.turnbased.i {
        final u owner;
        final Status status;

        FailedResult(u baseImpl, Status status) {
            this.owner = baseImpl;
            this.status = status;
        }

        @Override
        public TurnBasedMatch b() {
            // Always null, because a failed result carries no match. Callers reading b() need a
            // null check and should consult o_() for the reason.
            return null;
        }

        @Override
        public Status o_() {
            return this.status;
        }
    }
}
