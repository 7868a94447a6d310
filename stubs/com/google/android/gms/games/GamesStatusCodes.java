// Stands in for Google Play games' GamesStatusCodes: the status codes of its results.
package com.google.android.gms.games;

public final class GamesStatusCodes {
    /** The call succeeded. */
    public static final int STATUS_OK = 0;

    private GamesStatusCodes() {
    }
}
