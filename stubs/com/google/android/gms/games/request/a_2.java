// Stands in for Google Play games' GameRequestBuffer: loaded requests until released.
package com.google.android.gms.games.request;

import com.google.android.gms.common.data.DataBuffer;

import java.util.ArrayList;

public final class a_2 extends DataBuffer<GameRequest> {
    a_2(ArrayList<GameRequest> items) {
        super(items);
    }
}
