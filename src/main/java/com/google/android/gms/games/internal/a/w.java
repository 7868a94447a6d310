/*
 * Base for LoadMatches. b(Status) forwards to a(Status), which wraps the status in a FailedResult
 * whose response is empty rather than null.
 */
package com.google.android.gms.games.internal.a;

import android.os.Bundle;

import com.google.android.gms.common.api.Status;

abstract class w extends com.google.android.gms.games.d {
    public com.google.android.gms.games.multiplayer.turnbased.k a(Status status) {
        return new FailedResult(this, status);
    }

    @Override
    public com.google.android.gms.common.api.Result b(Status status) {
        return a(status);
    }

    static class FailedResult implements com.google.android.gms.games.multiplayer.turnbased.k {
        final w owner;
        final Status status;

        FailedResult(w baseImpl, Status status) {
            this.owner = baseImpl;
            this.status = status;
        }

        @Override
        public com.google.android.gms.games.multiplayer.turnbased.LoadMatchesResponse b() {
            // Builds a new response over an empty Bundle on each call. Code reading a failed load
            // therefore gets a non-null response that holds no data.
            return new com.google.android.gms.games.multiplayer.turnbased.LoadMatchesResponse(new Bundle());
        }

        @Override
        public void d() {}

        @Override
        public Status o_() {
            return this.status;
        }
    }
}
