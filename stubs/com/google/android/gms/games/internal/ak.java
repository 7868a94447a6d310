// Stands in for Google Play games' internal log (GamesLog).
package com.google.android.gms.games.internal;

import android.util.Log;

public final class ak {
    private ak() {
    }

    /** Logs a warning. */
    public static void b(String tag, String message) {
        Log.w(tag, message);
    }
}
