/*
 * Re-exports four string resource ids from the app's R class, so code in this package can use them
 * without importing it.
 */
package com.valdevan.cloudsavelib;

import com.valdevan.boomsticks.R;

public final class StringIds {

    public static final int kilobytes_per_second = R.string.kilobytes_per_second;
    public static final int text_button_pause = R.string.text_button_pause;
    public static final int text_button_resume = R.string.text_button_resume;
    public static final int time_remaining = R.string.time_remaining;

}
