/*
 * Base for requests such as CancelMatch whose failure result must still report an id. The
 * constructor stores the id, b(Status) routes to a(Status), and that wraps the stored id and the
 * status in a FailedResult.
 */
package com.google.android.gms.games.internal.a;

import com.google.android.gms.common.api.Status;

abstract class t extends com.google.android.gms.games.d {
    final String a;

    public t(String matchId) {
        this.a = matchId;
    }

    public com.google.android.gms.games.multiplayer.turnbased.h a(Status status) {
        return new FailedResult(this, status);
    }

    @Override
    public com.google.android.gms.common.api.Result b(Status status) {
        return a(status);
    }

    static class FailedResult implements com.google.android.gms.games.multiplayer.turnbased.h {
        final t owner;
        final Status status;

        FailedResult(t baseImpl, Status status) {
            this.owner = baseImpl;
            this.status = status;
        }

        /**
         * Reads the owner's field on each call, so it returns the id passed to t's constructor,
         * which is the first of CancelMatch's two ids.
         */
        @Override
        public String b() {
            return this.owner.a;
        }

        @Override
        public Status o_() {
            return this.status;
        }
    }
}
