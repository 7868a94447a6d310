// Stands in for Google Play services' GoogleApiClient.OnConnectionFailedListener.
package com.google.android.gms.common.api;

import com.google.android.gms.common.a_2;

public interface n {
    void a(a_2 result);
}
