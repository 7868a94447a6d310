// Stands in for Google Play games' turn-based multiplayer server: matches with their seats, turns, data and results,
// the invitations they make, and the listeners of the players' devices. Kept in memory for the process. The games
// client (c_2) calls it for the signed-in player; the host (the start, tests) makes what other players do (and the
// invitation inbox's accept) through the same plain calls. Listeners hear of others' changes on the main thread.
// Each change is one log line, tag "TurnBasedServer".
package com.google.android.gms.games.multiplayer;

import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.google.android.gms.games.multiplayer.turnbased.OnTurnBasedMatchUpdateReceivedListener;
import com.google.android.gms.games.multiplayer.turnbased.TurnBasedMatch;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;

public final class TurnBasedServer {
    /** Log tag: each change is one line. */
    public static final String TAG = "TurnBasedServer";
    /** Refusals, as Google Play games answers them. */
    public static final int STATUS_MATCH_ERROR_INVALID_PARTICIPANT_STATE = 6002;
    public static final int STATUS_MATCH_ERROR_INACTIVE_MATCH = 6500;
    public static final int STATUS_MATCH_ERROR_INVALID_MATCH_STATE = 6502;
    public static final int STATUS_MATCH_NOT_FOUND = 6506;

    /** Seat states. */
    private static final int INVITED = 0;
    private static final int JOINED = 1;
    private static final int DECLINED = 2;
    private static final int LEFT = 3;

    private static final class Seat {
        final String participantId;
        final String playerId;
        int state;
        Integer result;
        boolean finished;

        Seat(String participantId, String playerId, int state) {
            this.participantId = participantId;
            this.playerId = playerId;
            this.state = state;
        }
    }

    private static final class Match {
        final String id;
        final int variant;
        final ArrayList<Seat> seats = new ArrayList<>();
        int status;
        int version = 1;
        byte[] data;
        /** Participant id whose turn it is; null while it waits for an auto-matched player or has ended. */
        String pending;

        Match(String id, int variant) {
            this.id = id;
            this.variant = variant;
        }

        Seat seat(String playerId) {
            for (Seat seat : seats) {
                if (seat.playerId.equals(playerId)) {
                    return seat;
                }
            }
            return null;
        }

        boolean active() {
            return status == TurnBasedMatch.MATCH_STATUS_AUTO_MATCHING || status == TurnBasedMatch.MATCH_STATUS_ACTIVE;
        }

        /** Players still in it (invited or joined). */
        int players() {
            int count = 0;
            for (Seat seat : seats) {
                count += (seat.state == INVITED || seat.state == JOINED) ? 1 : 0;
            }
            return count;
        }
    }

    private static final LinkedHashMap<String, Match> matches = new LinkedHashMap<>();
    private static final HashMap<String, OnTurnBasedMatchUpdateReceivedListener> matchListeners = new HashMap<>();
    private static final HashMap<String, OnInvitationReceivedListener> invitationListeners = new HashMap<>();
    private static int lastId;

    private TurnBasedServer() {
    }

    /** Forgets everything. */
    public static synchronized void reset() {
        matches.clear();
        matchListeners.clear();
        invitationListeners.clear();
        lastId = 0;
    }

    /** (Un)registers (null) a player's match listener. */
    public static synchronized void setMatchListener(String player, OnTurnBasedMatchUpdateReceivedListener listener) {
        if (listener == null) {
            matchListeners.remove(player);
        } else {
            matchListeners.put(player, listener);
        }
    }

    /** (Un)registers (null) a player's invitation listener. */
    public static synchronized void setInvitationListener(String player, OnInvitationReceivedListener listener) {
        if (listener == null) {
            invitationListeners.remove(player);
        } else {
            invitationListeners.put(player, listener);
        }
    }

    /** Creates the creator's match, with the first turn theirs, and invites the players; returns its id. */
    public static synchronized String create(String creator, List<String> invitees, int autoMatchPlayers, int variant) {
        Match match = new Match("match-" + (++lastId), variant);
        match.status = autoMatchPlayers > 0 ? TurnBasedMatch.MATCH_STATUS_AUTO_MATCHING : TurnBasedMatch.MATCH_STATUS_ACTIVE;
        match.seats.add(new Seat("p_1", creator, JOINED));
        for (String invitee : invitees) {
            match.seats.add(new Seat("p_" + (match.seats.size() + 1), invitee, INVITED));
        }
        match.pending = "p_1";
        matches.put(match.id, match);
        Log.i(TAG, creator + ": created " + match.id + " inviting " + invitees);
        for (Seat seat : match.seats) {
            final OnInvitationReceivedListener listener = invitationListeners.get(seat.playerId);
            if (seat.state == INVITED && listener != null) {
                final Invitation invitation = invitation(match);
                post(() -> listener.a(invitation));
            }
        }
        return match.id;
    }

    /** The player's turn: new data (null keeps it), results, and the turn passed to next (null: the auto-match seat). */
    public static synchronized int takeTurn(String player, String matchId, byte[] data, String next, ParticipantResult[] results) {
        Match match = matches.get(matchId);
        Seat seat = match == null ? null : match.seat(player);
        int code = check(match, seat, Boolean.TRUE);
        if (code == 0 && !canTakeTurn(match, next)) {
            code = STATUS_MATCH_ERROR_INVALID_PARTICIPANT_STATE;
        }
        if (code != 0) {
            return code;
        }
        update(match, data, results);
        // A null next leaves the turn with no one, and nothing in this stub seats an auto-matched
        // player. Google Play games instead fills the open seat with a matched player and gives
        // that player the turn.
        match.pending = next;
        Log.i(TAG, player + ": turn in " + matchId + " to " + next);
        changed(match, player);
        return 0;
    }

    /** Finishes the match in the player's turn, or confirms a finished one: data (null keeps it) and results. */
    public static synchronized int finish(String player, String matchId, byte[] data, ParticipantResult[] results) {
        Match match = matches.get(matchId);
        Seat seat = match == null ? null : match.seat(player);
        int code;
        if (seat != null && seat.state == JOINED && match.status == TurnBasedMatch.MATCH_STATUS_COMPLETE) {
            code = seat.finished ? STATUS_MATCH_ERROR_INVALID_MATCH_STATE : 0;
        } else {
            code = check(match, seat, Boolean.TRUE);
        }
        if (code != 0) {
            return code;
        }
        update(match, data, results);
        match.status = TurnBasedMatch.MATCH_STATUS_COMPLETE;
        match.pending = null;
        seat.finished = true;
        Log.i(TAG, player + ": finished " + matchId);
        changed(match, player);
        return 0;
    }

    /** The player leaves: in their turn (passing it to next) or out of it. Fewer than two players left cancel it. */
    public static synchronized int leave(String player, String matchId, boolean inTurn, String next) {
        Match match = matches.get(matchId);
        Seat seat = match == null ? null : match.seat(player);
        int code = check(match, seat, inTurn);
        if (code == 0 && inTurn && !canTakeTurn(match, next)) {
            code = STATUS_MATCH_ERROR_INVALID_PARTICIPANT_STATE;
        }
        if (code != 0) {
            return code;
        }
        seat.state = LEFT;
        Log.i(TAG, player + ": left " + matchId + (inTurn ? ", turn to " + next : ""));
        if (inTurn) {
            match.pending = next;
        }
        if (match.players() < 2) {
            match.status = TurnBasedMatch.MATCH_STATUS_CANCELED;
        }
        changed(match, player);
        return 0;
    }

    /** Cancels the match: it is removed from the others' devices (their invitation too). */
    public static synchronized int cancel(String player, String matchId) {
        Match match = matches.get(matchId);
        Seat seat = match == null ? null : match.seat(player);
        int code = check(match, seat, null);
        if (code != 0) {
            return code;
        }
        match.status = TurnBasedMatch.MATCH_STATUS_CANCELED;
        match.pending = null;
        Log.i(TAG, player + ": cancelled " + matchId);
        match.version++;
        for (Seat other : match.seats) {
            final OnTurnBasedMatchUpdateReceivedListener matchListener = matchListeners.get(other.playerId);
            final OnInvitationReceivedListener invitationListener = invitationListeners.get(other.playerId);
            if (other == seat) {
                continue;
            } else if (other.state == JOINED && matchListener != null) {
                post(() -> matchListener.a(matchId));
            } else if (other.state == INVITED && invitationListener != null) {
                post(() -> invitationListener.a(matchId));
            }
        }
        return 0;
    }

    /** The player declines an invitation. Fewer than two players left cancel its match. */
    public static synchronized int decline(String player, String invitationId) {
        Match match = matches.get(invitationId);
        Seat seat = match == null ? null : match.seat(player);
        if (seat == null || seat.state != INVITED || !match.active()) {
            return STATUS_MATCH_NOT_FOUND;
        }
        seat.state = DECLINED;
        Log.i(TAG, player + ": declined " + invitationId);
        if (match.players() < 2) {
            match.status = TurnBasedMatch.MATCH_STATUS_CANCELED;
        }
        changed(match, player);
        return 0;
    }

    /**
     * The invitation inbox's part: the player accepts an invitation there. Returns the screen's result data
     * (with RESULT_OK): extras "invitation" and "turn_based_match"; null when there is no such invitation.
     */
    public static synchronized Intent accept(String player, String invitationId) {
        Match match = matches.get(invitationId);
        Seat seat = match == null ? null : match.seat(player);
        if (seat == null || seat.state != INVITED || !match.active()) {
            return null;
        }
        Invitation invitation = invitation(match);
        seat.state = JOINED;
        Log.i(TAG, player + ": accepted " + invitationId);
        changed(match, player);
        return new Intent().putExtra("invitation", invitation).putExtra("turn_based_match", snapshot(match, seat));
    }

    /** The match as the player sees it, or null. */
    public static synchronized TurnBasedMatch match(String player, String matchId) {
        Match match = matches.get(matchId);
        Seat seat = match == null ? null : match.seat(player);
        return seat == null ? null : snapshot(match, seat);
    }

    /** The player's matches of one turn status (declined ones left out). */
    public static synchronized ArrayList<TurnBasedMatch> matches(String player, int turnStatus) {
        ArrayList<TurnBasedMatch> list = new ArrayList<>();
        for (Match match : matches.values()) {
            Seat seat = match.seat(player);
            if (seat != null && seat.state != DECLINED && turnStatus(match, seat) == turnStatus) {
                list.add(snapshot(match, seat));
            }
        }
        return list;
    }

    /** The player's open invitations. */
    public static synchronized ArrayList<Invitation> invitations(String player) {
        ArrayList<Invitation> list = new ArrayList<>();
        for (Match match : matches.values()) {
            Seat seat = match.seat(player);
            if (seat != null && seat.state == INVITED && match.active()) {
                list.add(invitation(match));
            }
        }
        return list;
    }

    /** The player's result in the match (ParticipantResult.MATCH_RESULT_*), or null. */
    public static synchronized Integer result(String matchId, String player) {
        Match match = matches.get(matchId);
        Seat seat = match == null ? null : match.seat(player);
        return seat == null ? null : seat.result;
    }

    /** 0, or why the player may not act on the match (myTurn: whether it must, or must not, be their turn). */
    private static int check(Match match, Seat seat, Boolean myTurn) {
        if (seat == null) {
            return STATUS_MATCH_NOT_FOUND;
        }
        if (seat.state != JOINED) {
            return STATUS_MATCH_ERROR_INVALID_PARTICIPANT_STATE;
        }
        if (!match.active()) {
            return STATUS_MATCH_ERROR_INACTIVE_MATCH;
        }
        if (myTurn != null && myTurn != seat.participantId.equals(match.pending)) {
            return STATUS_MATCH_ERROR_INVALID_MATCH_STATE;
        }
        return 0;
    }

    /** Whether the turn can go to this participant (null: the auto-match seat). */
    private static boolean canTakeTurn(Match match, String participantId) {
        if (participantId == null) {
            return match.status == TurnBasedMatch.MATCH_STATUS_AUTO_MATCHING;
        }
        for (Seat seat : match.seats) {
            if (seat.participantId.equals(participantId)) {
                return seat.state == INVITED || seat.state == JOINED;
            }
        }
        return false;
    }

    private static void update(Match match, byte[] data, ParticipantResult[] results) {
        if (data != null) {
            match.data = data.clone();
        }
        if (results != null) {
            for (ParticipantResult result : results) {
                for (Seat seat : match.seats) {
                    if (seat.participantId.equals(result.participantId)) {
                        seat.result = result.result;
                    }
                }
            }
        }
    }

    /** A new version: the other joined players' listeners get the match. */
    private static void changed(Match match, String actor) {
        match.version++;
        for (Seat seat : match.seats) {
            final OnTurnBasedMatchUpdateReceivedListener listener = matchListeners.get(seat.playerId);
            if (!seat.playerId.equals(actor) && seat.state == JOINED && listener != null) {
                final TurnBasedMatch snapshot = snapshot(match, seat);
                post(() -> listener.a(snapshot));
            }
        }
    }

    private static int turnStatus(Match match, Seat seat) {
        if (match.status == TurnBasedMatch.MATCH_STATUS_COMPLETE && seat.state == JOINED && !seat.finished) {
            return TurnBasedMatch.MATCH_TURN_STATUS_MY_TURN;
        }
        if (!match.active() || (seat.state != INVITED && seat.state != JOINED)) {
            return TurnBasedMatch.MATCH_TURN_STATUS_COMPLETE;
        }
        if (seat.state == INVITED) {
            return TurnBasedMatch.MATCH_TURN_STATUS_INVITED;
        }
        return seat.participantId.equals(match.pending) ? TurnBasedMatch.MATCH_TURN_STATUS_MY_TURN
            : TurnBasedMatch.MATCH_TURN_STATUS_THEIR_TURN;
    }

    private static TurnBasedMatch snapshot(Match match, Seat seat) {
        ArrayList<Participant> participants = new ArrayList<>();
        for (Seat each : match.seats) {
            participants.add(participant(each));
        }
        return new TurnBasedMatch(match.id, match.status, turnStatus(match, seat), match.version, match.variant,
            match.data == null ? null : match.data.clone(), participants);
    }

    /** A player's seat; the player id serves as display name, there is no icon. */
    private static Participant participant(Seat seat) {
        return new Participant(seat.participantId, seat.playerId, seat.playerId, null);
    }

    /** The invitation of a match: its id, from its creator. */
    private static Invitation invitation(Match match) {
        return new Invitation(match.id, participant(match.seats.get(0)));
    }

    private static void post(Runnable delivery) {
        new Handler(Looper.getMainLooper()).post(delivery);
    }
}
