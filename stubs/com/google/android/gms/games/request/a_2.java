// Stands in for Google Play games' GameRequestBuffer: loaded requests until released.
package com.google.android.gms.games.request;

import java.util.ArrayList;
import java.util.Iterator;

public final class a_2 implements Iterable<GameRequest> {
    private final ArrayList<GameRequest> items;

    a_2(ArrayList<GameRequest> items) {
        this.items = items;
    }

    @Override
    public Iterator<GameRequest> iterator() {
        return items.iterator();
    }

    /** Releases the buffer. */
    public void b() {
        items.clear();
    }
}
