// Stands in for Google Play games' InvitationBuffer: loaded invitations until released.
package com.google.android.gms.games.multiplayer;

import com.google.android.gms.common.data.DataBuffer;

import java.util.ArrayList;

public final class InvitationBuffer extends DataBuffer<Invitation> {
    InvitationBuffer(ArrayList<Invitation> items) {
        super(items);
    }
}
