// Stands in for Google Play services' GoogleApiClient.ConnectionCallbacks.
package com.google.android.gms.common.api;

import android.os.Bundle;

public interface m {
    /** Connected; hint may be null. */
    void a(Bundle hint);

    /** Connection suspended. */
    void a(int cause);
}
