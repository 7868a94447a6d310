/*
 * Implements the turn-based match interface g on top of a client k. Some methods call the object
 * returned by Games.a directly and return either an Intent or nothing. Every other operation wraps
 * its arguments in a nested request object and submits it to the client. Each request's a(g) casts
 * the g it receives to c_2 and passes itself plus its stored arguments to one c_2 method. The base
 * class a request extends (t, u, v, w or x) decides what result is built when it fails. Shorter
 * overloads delegate to longer ones with null or zero defaults.
 */
package com.google.android.gms.games.internal.a;

import android.content.Intent;

import com.google.android.gms.games.internal.c_2;
import com.google.android.gms.games.multiplayer.ParticipantResult;

public final class s implements com.google.android.gms.games.multiplayer.turnbased.g {
    @Override
    public Intent a(com.google.android.gms.common.api.k gamesClient, int minPlayers, int maxPlayers, boolean allowAutoMatch) {
        return com.google.android.gms.games.Games.a(gamesClient).a(minPlayers, maxPlayers, allowAutoMatch);
    }

    /**
     * This is the only method that submits through k.a; every other request in this class goes
     * through k.b. LoadMatches keeps the turnStatuses array as passed, without copying it.
     */
    public com.google.android.gms.common.api.o a(com.google.android.gms.common.api.k gamesClient, int invitationSortOrder, int[] turnStatuses) {
        return gamesClient.a(new LoadMatches(this, invitationSortOrder, turnStatuses));
    }

    @Override
    public com.google.android.gms.common.api.o a(com.google.android.gms.common.api.k gamesClient, com.google.android.gms.games.multiplayer.turnbased.TurnBasedMatchConfig config) {
        return gamesClient.b(new CreateMatch(this, config));
    }

    @Override
    public com.google.android.gms.common.api.o a(com.google.android.gms.common.api.k gamesClient, String matchId, String participantId) {
        return gamesClient.b(new LeaveMatchDuringTurn(this, matchId, participantId));
    }

    @Override
    public com.google.android.gms.common.api.o a(com.google.android.gms.common.api.k gamesClient, String matchId, byte[] matchData, String pendingParticipantId) {
        // The typed null binds this call to the five-argument take-turn overload, so TakeTurn
        // receives a null results array rather than an empty one.
        return a(gamesClient, matchId, matchData, pendingParticipantId, (ParticipantResult[]) null);
    }

    public com.google.android.gms.common.api.o a(com.google.android.gms.common.api.k gamesClient, String matchId, byte[] matchData, String pendingParticipantId, ParticipantResult... results) {
        return gamesClient.b(new TakeTurn(this, matchId, matchData, pendingParticipantId, results));
    }

    @Override
    public com.google.android.gms.common.api.o a(com.google.android.gms.common.api.k gamesClient, String matchId, byte[] matchData, ParticipantResult... results) {
        return gamesClient.b(new FinishMatch(this, matchId, matchData, results));
    }

    @Override
    public com.google.android.gms.common.api.o a(com.google.android.gms.common.api.k gamesClient, int[] matchTurnStatuses) {
        // Delegates to the three-argument load with 0 as the invitation sort order.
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
        // Forwards the match id together with a fixed 1 to the Games.a object; nothing is returned
        // to the caller.
        com.google.android.gms.games.Games.a(gamesClient).a(matchId, 1);
    }

    @Override
    public com.google.android.gms.common.api.o b(com.google.android.gms.common.api.k gamesClient, String matchId) {
        // Because the last argument is typed ParticipantResult[], this resolves to the
        // finish-match overload rather than take-turn. It therefore sends a FinishMatch with both
        // matchData and results null.
        return a(gamesClient, matchId, null, (ParticipantResult[]) null);
    }

    @Override
    public com.google.android.gms.common.api.o c(com.google.android.gms.common.api.k gamesClient, String matchId) {
        // Unlike LeaveMatchDuringTurn, no pending participant is given, and the request ends in
        // c_2.b instead of c_2.a.
        return gamesClient.b(new LeaveMatch(this, matchId));
    }

    @Override
    public com.google.android.gms.common.api.o d(com.google.android.gms.common.api.k gamesClient, String matchId) {
        // matchId is passed twice; the first copy becomes the id held by t, which
        // t.FailedResult later returns from b().
        return gamesClient.b(new CancelMatch(this, matchId, matchId));
    }

    /**
     * Extends u, so a failure yields a result whose match is null. On execution it passes itself
     * and the config to c_2.
     */
    static class CreateMatch extends u {
        final s owner;
        final com.google.android.gms.games.multiplayer.turnbased.TurnBasedMatchConfig config;

        CreateMatch(s turnBasedClientImpl, com.google.android.gms.games.multiplayer.turnbased.TurnBasedMatchConfig config) {
            this.owner = turnBasedClientImpl;
            this.config = config;
        }

        @Override
        protected void a(com.google.android.gms.common.api.g client) {
            // A g that is not a c_2 throws ClassCastException here; every request class below
            // casts the same way.
            a((c_2) client);
        }

        protected void a(c_2 gamesClient) {
            gamesClient.a(this, this.config);
        }
    }

    /**
     * Extends x. Its arguments reach c_2 in the order id, data, pending participant, results, and
     * results may be null when reached through the four-argument overload.
     */
    static class TakeTurn extends x {
        final s owner;
        final String matchId;
        final byte[] matchData;
        final String pendingParticipantId;
        final ParticipantResult[] results;

        TakeTurn(s turnBasedClientImpl, String matchId, byte[] matchData, String pendingParticipantId, ParticipantResult[] results) {
            this.owner = turnBasedClientImpl;
            this.matchId = matchId;
            this.matchData = matchData;
            this.pendingParticipantId = pendingParticipantId;
            this.results = results;
        }

        @Override
        protected void a(com.google.android.gms.common.api.g client) {
            a((c_2) client);
        }

        protected void a(c_2 gamesClient) {
            gamesClient.a(this, this.matchId, this.matchData, this.pendingParticipantId, this.results);
        }
    }

    /**
     * Both matchData and results are null when this is created through b(client, matchId).
     */
    static class FinishMatch extends x {
        final s owner;
        final String matchId;
        final byte[] matchData;
        final ParticipantResult[] results;

        FinishMatch(s turnBasedClientImpl, String matchId, byte[] matchData, ParticipantResult[] results) {
            this.owner = turnBasedClientImpl;
            this.matchId = matchId;
            this.matchData = matchData;
            this.results = results;
        }

        @Override
        protected void a(com.google.android.gms.common.api.g client) {
            a((c_2) client);
        }

        protected void a(c_2 gamesClient) {
            gamesClient.a(this, this.matchId, this.matchData, this.results);
        }
    }

    /**
     * Extends v, so its failure result, like LeaveMatchDuringTurn's, reports a null match.
     */
    static class LeaveMatch extends v {
        final s owner;
        final String matchId;

        LeaveMatch(s turnBasedClientImpl, String matchId) {
            this.owner = turnBasedClientImpl;
            this.matchId = matchId;
        }

        @Override
        protected void a(com.google.android.gms.common.api.g client) {
            a((c_2) client);
        }

        protected void a(c_2 gamesClient) {
            gamesClient.b(this, this.matchId);
        }
    }

    /**
     * Carries the participant id that s's three-argument a(k, String, String) received as
     * participantId.
     */
    static class LeaveMatchDuringTurn extends v {
        final s owner;
        final String matchId;
        final String pendingParticipantId;

        LeaveMatchDuringTurn(s turnBasedClientImpl, String matchId, String pendingParticipantId) {
            this.owner = turnBasedClientImpl;
            this.matchId = matchId;
            this.pendingParticipantId = pendingParticipantId;
        }

        @Override
        protected void a(com.google.android.gms.common.api.g client) {
            a((c_2) client);
        }

        protected void a(c_2 gamesClient) {
            gamesClient.a(this, this.matchId, this.pendingParticipantId);
        }
    }

    /**
     * The requestId goes to t and is what a failure result reports from b(). matchId is what c_2.c
     * receives. s.d supplies the same value for both.
     */
    static class CancelMatch extends t {
        final s owner;
        final String matchId;

        CancelMatch(s turnBasedClientImpl, String requestId, String matchId) {
            super(requestId);
            this.owner = turnBasedClientImpl;
            this.matchId = matchId;
        }

        @Override
        protected void a(com.google.android.gms.common.api.g client) {
            a((c_2) client);
        }

        protected void a(c_2 gamesClient) {
            gamesClient.c(this, this.matchId);
        }
    }

    /**
     * Extends w, so a failed load yields an empty LoadMatchesResponse instead of a null one.
     */
    static class LoadMatches extends w {
        final s owner;
        final int sortOrder;
        final int[] turnStatuses;

        LoadMatches(s turnBasedClientImpl, int sortOrder, int[] matchTurnStatus) {
            this.owner = turnBasedClientImpl;
            this.sortOrder = sortOrder;
            this.turnStatuses = matchTurnStatus;
        }

        @Override
        protected void a(com.google.android.gms.common.api.g client) {
            a((c_2) client);
        }

        protected void a(c_2 gamesClient) {
            gamesClient.a(this, this.sortOrder, this.turnStatuses);
        }
    }
}
