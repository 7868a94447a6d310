// Stands in for Google Play games' OnTurnBasedMatchUpdateReceivedListener.
package com.google.android.gms.games.multiplayer.turnbased;

public interface OnTurnBasedMatchUpdateReceivedListener {
    /** A match changed. */
    void a(TurnBasedMatch match);

    /** A match was removed. */
    void a(String matchId);
}
