/*
 * Forwards outcomes of turn-based multiplayer actions to Unity by calling UnitySendMessage on the
 * Tools.GoogleApi.ApiCallbackHandler object, with one handler method name per event. Successful
 * match actions go through sendCommonMatchActionOk, which sends the match's base64 form. Failures
 * go through sendCommonMatchActionFailed, which packs the match id, status code and message with
 * MessagePacket. Plain events send an empty string. Each call also writes a debug log line, and
 * the method-name strings must match the Unity handler's methods exactly, because Unity dispatches
 * by name.
 */
package com.valdevan.googleapi.gameapi;

import android.util.Log;

import com.unity3d.player.UnityPlayer;

public class TurnBasedCallbacks {

    /**
     * match must be non-null: the log line tolerates null, but serialization dereferences it. If
     * serialization yields null, that null is what Unity receives.
     */
    private static void sendCommonMatchActionOk (String method, MatchState match) {
    	Log.d ("GoogleApi.Api.TurnBasedMultiplayerApiCallbacks", "onCommonMatchActionOk(" + method + ", " + match + ")");
    	UnityPlayer.UnitySendMessage ("Tools.GoogleApi.ApiCallbackHandler", method, match.serializeToBase64OrNull ());
    }

    /**
     * List-level failures pass null for matchId, and player-selection and invite-accept failures
     * also pass null for statusMessage; MessagePacket receives those nulls as given.
     */
    private static void sendCommonMatchActionFailed (String method, String matchId, int statusCode, String statusMessage) {
    	Log.d ("GoogleApi.Api.TurnBasedMultiplayerApiCallbacks", "onCommonMatchActionFailed(" + method + ", " + matchId + ", " + statusCode + ", " + statusMessage + ")");
    	UnityPlayer.UnitySendMessage ("Tools.GoogleApi.ApiCallbackHandler", method, MessagePacket.serialize (matchId, statusCode, statusMessage));
    }

    public static void sendInvitationsLoaded () {
    	Log.d ("GoogleApi.Api.TurnBasedMultiplayerApiCallbacks", "onInvitationsLoaded()");
    	// The empty payload only signals that invitations finished loading; no invitation data
    	// travels with it.
    	UnityPlayer.UnitySendMessage ("Tools.GoogleApi.ApiCallbackHandler", "OnTurnBasedMultiplayerInvitationLoaded", "");
    }

    public static void sendInvitationsLoadFailed (int statusCode, String statusMessage) {
    	sendCommonMatchActionFailed ("OnTurnBasedMultiplayerInvitationLoadFailed", null, statusCode, statusMessage);
    }

    public static void sendInvitationReceived () {
    	Log.d ("GoogleApi.Api.TurnBasedMultiplayerApiCallbacks", "onNewInvite()");
    	UnityPlayer.UnitySendMessage ("Tools.GoogleApi.ApiCallbackHandler", "OnTurnBasedMultiplayerApiNewInvite", "");
    }

    public static void sendPlayerSelectedOk () {
    	Log.d ("GoogleApi.Api.TurnBasedMultiplayerApiCallbacks", "onPlayerSelectedOk()");
    	UnityPlayer.UnitySendMessage ("Tools.GoogleApi.ApiCallbackHandler", "OnTurnBasedMultiplayerSelectPlayerOk", "");
    }

    public static void sendPlayerSelectedFailed (int statusCode) {
    	// Only a status code is known here, so the message slot is null.
    	sendCommonMatchActionFailed ("OnTurnBasedMultiplayerSelectPlayerFailed", null, statusCode, null);
    }

    public static void sendMatchLeft (MatchState match) {
    	sendCommonMatchActionOk ("OnTurnBasedMatchLeaveOk", match);
    }

    /**
     * Leave, finish, update-turn and cancel failures carry the match id, so Unity can tell which
     * match failed.
     */
    public static void sendMatchLeaveFailed (String matchId, int statusCode, String statusMessage) {
    	sendCommonMatchActionFailed ("OnTurnBasedMatchLeaveFailed", matchId, statusCode, statusMessage);
    }

    public static void sendMatchFinished (MatchState match) {
    	sendCommonMatchActionOk ("OnTurnBasedMatchFinishOk", match);
    }

    public static void sendMatchFinishFailed (String matchId, int statusCode, String statusMessage) {
    	sendCommonMatchActionFailed ("OnTurnBasedMatchFinishFailed", matchId, statusCode, statusMessage);
    }

    public static void sendTurnUpdated (MatchState match) {
    	sendCommonMatchActionOk ("OnTurnBasedMatchUpdateTurnOk", match);
    }

    public static void sendTurnUpdateFailed (String matchId, int statusCode, String statusMessage) {
    	sendCommonMatchActionFailed ("OnTurnBasedMatchUpdateTurnFailed", matchId, statusCode, statusMessage);
    }

    public static void sendMatchesLoaded () {
    	Log.d ("GoogleApi.Api.TurnBasedMultiplayerApiCallbacks", "onMatchesLoaded()");
    	// As with invitations, only completion is signalled; no match data travels with it.
    	UnityPlayer.UnitySendMessage ("Tools.GoogleApi.ApiCallbackHandler", "OnTurnBasedMultiplayerMatchesLoaded", "");
    }

    public static void sendMatchesLoadFailed (int statusCode, String statusMessage) {
    	sendCommonMatchActionFailed ("OnTurnBasedMultiplayerMatchesLoadFailed", null, statusCode, statusMessage);
    }

    public static void sendMatchCreated (MatchState match) {
    	sendCommonMatchActionOk ("OnTurnBasedMultiplayerNewMatchStarted", match);
    }

    /**
     * A failed creation has no match yet, so matchId is null while the code and message are
     * forwarded.
     */
    public static void sendMatchCreateFailed (int statusCode, String statusMessage) {
    	sendCommonMatchActionFailed ("OnTurnBasedMultiplayerNewMatchStartFailed", null, statusCode, statusMessage);
    }

    /**
     * Shares the success path, so the same non-null match requirement applies.
     */
    public static void sendMatchUpdated (MatchState match) {
    	sendCommonMatchActionOk ("OnTurnBasedMultiplayerApiMatchUpdate", match);
    }
    
    public static void sendInvitationAccepted (MatchState match) {
    	sendCommonMatchActionOk ("OnTurnBasedMultiplayerAcceptInviteOk", match);
    }

    public static void sendInvitationAcceptFailed (int statusCode) {
    	sendCommonMatchActionFailed ("OnTurnBasedMultiplayerAcceptInviteFailed", null, statusCode, null);
    }

    public static void sendMatchCanceled (MatchState match) {
    	sendCommonMatchActionOk ("OnTurnBasedMultiplayerMatchCancelOk", match);
    }

    public static void sendMatchCancelFailed (String matchId, int statusCode, String statusMessage) {
    	sendCommonMatchActionFailed ("OnTurnBasedMultiplayermatchCancelFailed", matchId, statusCode, statusMessage);
    }

}
