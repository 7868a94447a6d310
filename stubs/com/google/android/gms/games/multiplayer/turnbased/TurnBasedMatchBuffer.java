// Stands in for Google Play games' TurnBasedMatchBuffer: loaded matches until released.
package com.google.android.gms.games.multiplayer.turnbased;

import java.util.ArrayList;
import java.util.Iterator;

public final class TurnBasedMatchBuffer implements Iterable<TurnBasedMatch> {
    private final ArrayList<TurnBasedMatch> items;

    TurnBasedMatchBuffer(ArrayList<TurnBasedMatch> items) {
        this.items = items;
    }

    @Override
    public Iterator<TurnBasedMatch> iterator() {
        return items.iterator();
    }

    /** Releases the buffer. */
    public void b() {
        items.clear();
    }
}
