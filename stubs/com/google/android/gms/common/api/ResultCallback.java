// Stands in for Google Play services' ResultCallback: receives a pending result's answer on the main thread.
package com.google.android.gms.common.api;

public interface ResultCallback<R extends Result> {
    void a(R result);
}
