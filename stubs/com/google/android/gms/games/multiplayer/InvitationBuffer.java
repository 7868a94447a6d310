// Stands in for Google Play games' InvitationBuffer: loaded invitations until released.
package com.google.android.gms.games.multiplayer;

import java.util.ArrayList;
import java.util.Iterator;

public final class InvitationBuffer implements Iterable<Invitation> {
    private final ArrayList<Invitation> items;

    InvitationBuffer(ArrayList<Invitation> items) {
        this.items = items;
    }

    @Override
    public Iterator<Invitation> iterator() {
        return items.iterator();
    }

    /** Releases the buffer. */
    public void b() {
        items.clear();
    }
}
