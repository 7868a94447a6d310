// Stands in for Google Play games' LoadMatchesResponse: loaded matches, a list per turn status, keyed in its bundle
// by the turn status's name (games.internal.b.e).
package com.google.android.gms.games.multiplayer.turnbased;

import android.os.Bundle;

import com.google.android.gms.games.internal.b.e;

import java.util.ArrayList;

public final class LoadMatchesResponse {
    private final TurnBasedMatchBuffer myTurn;
    private final TurnBasedMatchBuffer theirTurn;
    private final TurnBasedMatchBuffer completed;

    public LoadMatchesResponse(Bundle matches) {
        // Invitations are not read here, though Google Play games' response also carries an
        // invitation buffer.
        myTurn = buffer(matches, TurnBasedMatch.MATCH_TURN_STATUS_MY_TURN);
        theirTurn = buffer(matches, TurnBasedMatch.MATCH_TURN_STATUS_THEIR_TURN);
        completed = buffer(matches, TurnBasedMatch.MATCH_TURN_STATUS_COMPLETE);
    }

    private static TurnBasedMatchBuffer buffer(Bundle matches, int turnStatus) {
        ArrayList<TurnBasedMatch> list = matches.getParcelableArrayList(e.a(turnStatus));
        return list == null ? null : new TurnBasedMatchBuffer(list);
    }

    /** Matches on my turn, or null. */
    public TurnBasedMatchBuffer a() {
        return myTurn;
    }

    /** Matches on their turn, or null. */
    public TurnBasedMatchBuffer b() {
        return theirTurn;
    }

    /** Completed matches, or null. */
    public TurnBasedMatchBuffer c() {
        return completed;
    }

    /** Releases the buffers. */
    public void d() {
        for (TurnBasedMatchBuffer buffer : new TurnBasedMatchBuffer[] { myTurn, theirTurn, completed }) {
            if (buffer != null) {
                buffer.b();
            }
        }
    }
}
