/*
 * Re-exports the app's gift_chest_56 drawable id in this package.
 */
package com.valdevan.cloudsavelib;

import com.valdevan.boomsticks.R;

public final class DrawableIds {

    public static final int gift_chest_56 = R.drawable.gift_chest_56;

}
