// Stands in for Google Play games' Invitations.LoadInvitationsResult.
package com.google.android.gms.games.multiplayer;

import com.google.android.gms.common.api.Result;
import com.google.android.gms.common.api.Status;

/**
 * A final class in this stub; Google Play games declares an interface.
 */
public final class e implements Result {
    private final Status status;
    private final InvitationBuffer buffer;

    e(Status status, InvitationBuffer buffer) {
        this.status = status;
        this.buffer = buffer;
    }

    @Override
    public Status o_() {
        return status;
    }

    /** The invitations. */
    public InvitationBuffer b() {
        return buffer;
    }

    /** Releases the result. */
    public void d() {
        buffer.b();
    }
}
