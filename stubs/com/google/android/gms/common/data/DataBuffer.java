// Stands in for Google Play services' AbstractDataBuffer: loaded items, iterable until released.
package com.google.android.gms.common.data;

import java.util.ArrayList;
import java.util.Iterator;

public abstract class DataBuffer<T> implements Iterable<T> {
    private final ArrayList<T> items;

    protected DataBuffer(ArrayList<T> items) {
        this.items = items;
    }

    @Override
    public Iterator<T> iterator() {
        return items.iterator();
    }

    /** Releases the buffer. */
    public void b() {
        items.clear();
    }
}
