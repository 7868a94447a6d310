package com.google.android.gms.games.internal.a;

import android.content.Intent;

import com.google.android.gms.games.multiplayer.ParticipantResult;

public final class s implements com.google.android.gms.games.multiplayer.turnbased.g {
    @Override
    public Intent a(com.google.android.gms.common.api.k gamesClient, int minPlayers, int maxPlayers, boolean allowAutoMatch) {
        return com.google.android.gms.games.Games.a(gamesClient).a(minPlayers, maxPlayers, allowAutoMatch);
    }

    /**
     * Only this overload builds the match-list load, and it does so through gamesClient.a, while
     * every other call here uses gamesClient.b.
     */
    public com.google.android.gms.common.api.o a(com.google.android.gms.common.api.k gamesClient, int invitationSortOrder, int[] turnStatuses) {
        return gamesClient.a(new s$7(this, invitationSortOrder, turnStatuses));
    }

    @Override
    public com.google.android.gms.common.api.o a(com.google.android.gms.common.api.k gamesClient, com.google.android.gms.games.multiplayer.turnbased.TurnBasedMatchConfig config) {
        return gamesClient.b(new s$1(this, config));
    }

    @Override
    public com.google.android.gms.common.api.o a(com.google.android.gms.common.api.k gamesClient, String matchId, String participantId) {
        return gamesClient.b(new s$5(this, matchId, participantId));
    }

    @Override
    public com.google.android.gms.common.api.o a(com.google.android.gms.common.api.k gamesClient, String matchId, byte[] matchData, String pendingParticipantId) {
        // Delegates with a null results array, so this call adds no participant results.
        return a(gamesClient, matchId, matchData, pendingParticipantId, (ParticipantResult[]) null);
    }

    public com.google.android.gms.common.api.o a(com.google.android.gms.common.api.k gamesClient, String matchId, byte[] matchData, String pendingParticipantId, ParticipantResult... results) {
        return gamesClient.b(new s$2(this, matchId, matchData, pendingParticipantId, results));
    }

    @Override
    public com.google.android.gms.common.api.o a(com.google.android.gms.common.api.k gamesClient, String matchId, byte[] matchData, ParticipantResult... results) {
        return gamesClient.b(new s$3(this, matchId, matchData, results));
    }

    @Override
    public com.google.android.gms.common.api.o a(com.google.android.gms.common.api.k gamesClient, int[] matchTurnStatuses) {
        // Passes 0 as the invitation sort order, so callers of this overload cannot choose one.
        return a(gamesClient, 0, matchTurnStatuses);
    }

    @Override
    public void a(com.google.android.gms.common.api.k gamesClient) {
        com.google.android.gms.games.Games.a(gamesClient).l();
    }

    @Override
    public void a(com.google.android.gms.common.api.k gamesClient, com.google.android.gms.games.multiplayer.turnbased.OnTurnBasedMatchUpdateReceivedListener listener) {
        com.google.android.gms.games.Games.a(gamesClient).a(listener);
    }

    @Override
    public void a(com.google.android.gms.common.api.k gamesClient, String matchId) {
        // The match id goes to the games client together with a fixed 1.
        com.google.android.gms.games.Games.a(gamesClient).a(matchId, 1);
    }

    @Override
    public com.google.android.gms.common.api.o b(com.google.android.gms.common.api.k gamesClient, String matchId) {
        // Null match data and null results are forwarded to the four-argument overload.
        return a(gamesClient, matchId, null, (ParticipantResult[]) null);
    }

    @Override
    public com.google.android.gms.common.api.o c(com.google.android.gms.common.api.k gamesClient, String matchId) {
        return gamesClient.b(new s$4(this, matchId));
    }

    @Override
    public com.google.android.gms.common.api.o d(com.google.android.gms.common.api.k gamesClient, String matchId) {
        // matchId is passed twice; the first copy becomes the id held by t, which t$1 later
        // returns from b().
        return gamesClient.b(new s$6(this, matchId, matchId));
    }
}
