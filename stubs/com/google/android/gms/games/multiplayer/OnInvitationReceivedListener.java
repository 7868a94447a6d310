// Stands in for Google Play games' OnInvitationReceivedListener.
package com.google.android.gms.games.multiplayer;

public interface OnInvitationReceivedListener {
    /** An invitation came in. */
    void a(Invitation invitation);

    /** An invitation was removed. */
    void a(String invitationId);
}
