// Stands in for Google Play games' TurnBasedMultiplayer: the turn-based calls (the project's games.internal.a.s
// implements it; Games.k is one).
package com.google.android.gms.games.multiplayer.turnbased;

import android.content.Intent;

import com.google.android.gms.common.api.k;
import com.google.android.gms.common.api.o;
import com.google.android.gms.games.multiplayer.ParticipantResult;

public interface g {
    /** The opponents screen. */
    Intent a(k client, int minPlayers, int maxPlayers, boolean allowAutoMatch);

    /** Creates a match. */
    o a(k client, TurnBasedMatchConfig config);

    /** Leaves a match in my turn, passing it on. */
    o a(k client, String matchId, String pendingParticipantId);

    /** Takes a turn. */
    o a(k client, String matchId, byte[] matchData, String pendingParticipantId);

    /** Finishes a match with results. */
    o a(k client, String matchId, byte[] matchData, ParticipantResult... results);

    /** Loads the matches of these turn statuses. */
    o a(k client, int[] matchTurnStatuses);

    /** Unregisters the match listener. */
    void a(k client);

    /** Registers the match listener. */
    void a(k client, OnTurnBasedMatchUpdateReceivedListener listener);

    /** Declines an invitation. */
    void a(k client, String invitationId);

    /** Confirms a finished match. */
    o b(k client, String matchId);

    /** Leaves a match out of my turn. */
    o c(k client, String matchId);

    /** Cancels a match. */
    o d(k client, String matchId);
}
