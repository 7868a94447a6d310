// Stands in for Google Play games' TurnBasedMatchBuffer: loaded matches until released.
package com.google.android.gms.games.multiplayer.turnbased;

import com.google.android.gms.common.data.DataBuffer;

import java.util.ArrayList;

public final class TurnBasedMatchBuffer extends DataBuffer<TurnBasedMatch> {
    TurnBasedMatchBuffer(ArrayList<TurnBasedMatch> items) {
        super(items);
    }
}
