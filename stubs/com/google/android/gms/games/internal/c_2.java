// Stands in for Google Play games' GamesClientImpl: the games API's client object for one connected API client.
package com.google.android.gms.games.internal;

import com.google.android.gms.common.api.g;
import com.google.android.gms.common.api.k;

public final class c_2 implements g {
    private final k client;
    private final String playerId;

    public c_2(k client) {
        this.client = client;
        this.playerId = client.getAccountName();
    }

    /** The signed-in player's id. */
    public String getPlayerId() {
        return playerId;
    }

    /** The API client this belongs to. */
    public k getApiClient() {
        return client;
    }

    // Turn-based multiplayer: the calls of the project's games.internal.a.s (Games.k), answered by the turn-based
    // server's stand-in (multiplayer.TurnBasedServer) for the signed-in player. Each sets its call's result.

    /** The opponents screen: its result (500) carries players, min_automatch_players and max_automatch_players. */
    public android.content.Intent a(int minPlayers, int maxPlayers, boolean allowAutoMatch) {
        return new android.content.Intent("com.google.android.gms.games.SELECT_OPPONENTS")
            .setPackage(com.google.android.gms.common.PlayServer.PACKAGE)
            .putExtra("min_players", minPlayers).putExtra("max_players", maxPlayers)
            .putExtra("allow_automatch", allowAutoMatch);
    }

    /** Registers the match listener. */
    public void a(com.google.android.gms.games.multiplayer.turnbased.OnTurnBasedMatchUpdateReceivedListener listener) {
        com.google.android.gms.games.multiplayer.TurnBasedServer.setMatchListener(playerId, listener);
    }

    /** Unregisters the match listener. */
    public void l() {
        com.google.android.gms.games.multiplayer.TurnBasedServer.setMatchListener(playerId, null);
    }

    /** Declines an invitation (type 1: turn-based). */
    public void a(String invitationId, int invitationType) {
        com.google.android.gms.games.multiplayer.TurnBasedServer.decline(playerId, invitationId);
    }

    /** Creates a match. */
    public void a(com.google.android.gms.games.d call, com.google.android.gms.games.multiplayer.turnbased.TurnBasedMatchConfig config) {
        android.os.Bundle criteria = config.getAutoMatchCriteria();
        String matchId = com.google.android.gms.games.multiplayer.TurnBasedServer.create(playerId, config.getInvitedPlayerIds(),
            criteria == null ? 0 : criteria.getInt("min_automatch_players"), config.getVariant());
        answer(call, 0, matchId);
    }

    /** Takes a turn. */
    public void a(com.google.android.gms.games.d call, String matchId, byte[] data, String pendingParticipantId,
            com.google.android.gms.games.multiplayer.ParticipantResult[] results) {
        answer(call, com.google.android.gms.games.multiplayer.TurnBasedServer.takeTurn(playerId, matchId, data,
            pendingParticipantId, results), matchId);
    }

    /** Finishes a match, or confirms a finished one. */
    public void a(com.google.android.gms.games.d call, String matchId, byte[] data,
            com.google.android.gms.games.multiplayer.ParticipantResult[] results) {
        answer(call, com.google.android.gms.games.multiplayer.TurnBasedServer.finish(playerId, matchId, data, results), matchId);
    }

    /** Leaves a match out of my turn. */
    public void b(com.google.android.gms.games.d call, String matchId) {
        answer(call, com.google.android.gms.games.multiplayer.TurnBasedServer.leave(playerId, matchId, false, null), matchId);
    }

    /** Leaves a match in my turn, passing it on. */
    public void a(com.google.android.gms.games.d call, String matchId, String pendingParticipantId) {
        answer(call, com.google.android.gms.games.multiplayer.TurnBasedServer.leave(playerId, matchId, true,
            pendingParticipantId), matchId);
    }

    /** Cancels a match. */
    public void c(com.google.android.gms.games.d call, String matchId) {
        int code = com.google.android.gms.games.multiplayer.TurnBasedServer.cancel(playerId, matchId);
        call.setResult(code == 0 ? new com.google.android.gms.games.multiplayer.turnbased.MatchResults.Cancel(matchId)
            : call.b(new com.google.android.gms.common.api.Status(code)));
    }

    /** Loads the player's matches of these turn statuses. */
    public void a(com.google.android.gms.games.d call, int sortOrder, int[] turnStatuses) {
        // sortOrder is ignored here; Play games uses it to order the loaded invitations.
        android.os.Bundle matches = new android.os.Bundle();
        for (int turnStatus : turnStatuses) {
            matches.putParcelableArrayList(com.google.android.gms.games.internal.b.e.a(turnStatus),
                com.google.android.gms.games.multiplayer.TurnBasedServer.matches(playerId, turnStatus));
        }
        call.setResult(new com.google.android.gms.games.multiplayer.turnbased.MatchResults.Load(
            new com.google.android.gms.games.multiplayer.turnbased.LoadMatchesResponse(matches)));
    }

    /** The match as it now is, or the call's failed result. */
    private void answer(com.google.android.gms.games.d call, int code, String matchId) {
        call.setResult(code == 0 ? new com.google.android.gms.games.multiplayer.turnbased.MatchResults.Match(
            com.google.android.gms.games.multiplayer.TurnBasedServer.match(playerId, matchId))
            : call.b(new com.google.android.gms.common.api.Status(code)));
    }
}
