// Stands in for Google+'s PersonBuffer: a page of people until released.
package com.google.android.gms.plus.a.b;

import com.google.android.gms.common.data.DataBuffer;

import java.util.ArrayList;

public final class k extends DataBuffer<a_2> {
    public k(ArrayList<a_2> items) {
        super(items);
    }
}
