// Stands in for Google Drive's Drive entry point: its API and the app folder scope.
package com.google.android.gms.b;

import com.google.android.gms.common.api.Api;
import com.google.android.gms.common.api.Scope;

public final class c {
    /**
     * Builds no client object, unlike the Drive API in Play services.
     */
    public static final Api c = new Api("Drive.API", null);
    public static final Scope b = new Scope("https://www.googleapis.com/auth/drive.appdata");

    private c() {
    }
}
