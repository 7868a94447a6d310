/*
 * Base for the two leave requests. b(Status) forwards to a(Status), whose FailedResult keeps the
 * given status and no match.
 */
package com.google.android.gms.games.internal.a;

import com.google.android.gms.common.api.Status;
import com.google.android.gms.games.multiplayer.turnbased.TurnBasedMatch;

abstract class v extends com.google.android.gms.games.d {
    public com.google.android.gms.games.multiplayer.turnbased.j a(Status status) {
        return new FailedResult(this, status);
    }

    @Override
    public com.google.android.gms.common.api.Result b(Status status) {
        return a(status);
    }

    static class FailedResult implements com.google.android.gms.games.multiplayer.turnbased.j {
        final v owner;
        final Status status;

        FailedResult(v baseImpl, Status status) {
            this.owner = baseImpl;
            this.status = status;
        }

        @Override
        public TurnBasedMatch b() {
            // No match exists on failure, so null comes back here on every call. The status from
            // o_() tells why.
            return null;
        }

        @Override
        public Status o_() {
            return this.status;
        }
    }
}
