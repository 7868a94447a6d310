// Stands in for Google Play games' AchievementBuffer: the loaded achievements until released.
package com.google.android.gms.games.a;

import java.util.ArrayList;
import java.util.Iterator;

public final class b implements Iterable<a_2> {
    private final ArrayList<a_2> items;

    b(ArrayList<a_2> items) {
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
