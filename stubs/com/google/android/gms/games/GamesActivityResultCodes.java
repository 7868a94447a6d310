// Stands in for Google Play games' GamesActivityResultCodes: result codes of the games screens.
package com.google.android.gms.games;

public final class GamesActivityResultCodes {
    /** The send request screen failed to send the request. */
    public static final int RESULT_SEND_REQUEST_FAILED = 10007;

    private GamesActivityResultCodes() {
    }
}
