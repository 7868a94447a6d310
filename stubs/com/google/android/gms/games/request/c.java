// Stands in for Google Play games' OnRequestReceivedListener: hears of the player's requests as they come and go.
package com.google.android.gms.games.request;

public interface c {
    /** A request was received. */
    void a(GameRequest request);

    /** A request was removed. */
    void a(String requestId);
}
