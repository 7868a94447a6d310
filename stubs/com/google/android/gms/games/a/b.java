// Stands in for Google Play games' AchievementBuffer: the loaded achievements until released.
package com.google.android.gms.games.a;

import com.google.android.gms.common.data.DataBuffer;

import java.util.ArrayList;

public final class b extends DataBuffer<a_2> {
    b(ArrayList<a_2> items) {
        super(items);
    }
}
