// Stands in for Google Play services' PendingResult: the answer of an API call, handed to its callbacks once there is one.
package com.google.android.gms.common.api;

import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;

public class o<R extends Result> {
    private R result;
    private final ArrayList<ResultCallback<R>> callbacks = new ArrayList<>();

    /** Calls back with the result (on the main thread) once there is one. */
    public void a(ResultCallback<R> callback) {
        callbacks.add(callback);
        deliver();
    }

    /** Sets the result; only the first one counts. */
    public void setResult(R result) {
        // A second result is ignored here; Play services throws instead.
        if (this.result == null) {
            this.result = result;
            deliver();
        }
    }

    /** The result, or null while there is none. */
    public R getResult() {
        return result;
    }

    private void deliver() {
        if (result == null) {
            return;
        }
        final R answer = result;
        Handler main = new Handler(Looper.getMainLooper());
        for (final ResultCallback<R> callback : callbacks) {
            main.post(new Runnable() {
                @Override
                public void run() {
                    callback.a(answer);
                }
            });
        }
        callbacks.clear();
    }
}
