// Stands in for Google Play services' ConnectionResult: why a connection failed, with the screen that may resolve it.
package com.google.android.gms.common;

import android.app.Activity;
import android.app.PendingIntent;
import android.content.IntentSender;

public final class a_2 {
    private final int code;
    private final PendingIntent resolution;

    public a_2(int code, PendingIntent resolution) {
        this.code = code;
        this.resolution = resolution;
    }

    /** Has a resolution. */
    public boolean a() {
        return code != 0 && resolution != null;
    }

    /** Starts the resolution; its result comes to the activity with requestCode. */
    public void a(Activity activity, int requestCode) throws IntentSender.SendIntentException {
        if (a()) {
            activity.startIntentSenderForResult(resolution.getIntentSender(), requestCode, null, 0, 0, 0);
        }
    }

    /** Error code. */
    public int b() {
        return code;
    }

    @Override
    public String toString() {
        return "ConnectionResult{code=" + code + ", resolution=" + resolution + "}";
    }
}
