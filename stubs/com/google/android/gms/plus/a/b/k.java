// Stands in for Google+'s PersonBuffer: a page of people until released.
package com.google.android.gms.plus.a.b;

import java.util.ArrayList;
import java.util.Iterator;

public final class k implements Iterable<a_2> {
    private final ArrayList<a_2> items;

    public k(ArrayList<a_2> items) {
        this.items = items;
    }

    @Override
    public Iterator<a_2> iterator() {
        return items.iterator();
    }

    /** Releases the buffer. */
    public void b() {
        items.clear();
    }
}
