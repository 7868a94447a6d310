/*
 * Re-exports the app's main layout id in this package.
 */
package com.valdevan.cloudsavelib;

import com.valdevan.boomsticks.R;

public final class LayoutIds {

    public static final int main = R.layout.main;

}
