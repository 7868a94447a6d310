/*
 * Wraps turn-based multiplayer for the app. It opens the player selection and invitation windows,
 * starts, cancels, leaves and finishes matches, uploads turns, and keeps two caches: the
 * invitation set and the match map. Most requests are handed a callback object that later writes
 * into those caches and reports through TurnBasedCallbacks, so the boolean results only say
 * whether a request was sent. Match actions first check the cached MatchState's status and turn,
 * so an id is usable only after loadMatches, storeMatch from a window result or a pushed update
 * has put it in the map.
 */
package com.valdevan.googleapi.gameapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import com.google.android.gms.games.Games;
import com.google.android.gms.games.multiplayer.Invitation;
import com.google.android.gms.games.multiplayer.OnInvitationReceivedListener;
import com.google.android.gms.games.multiplayer.ParticipantResult;
import com.google.android.gms.games.multiplayer.realtime.RoomConfig;
import com.google.android.gms.games.multiplayer.turnbased.OnTurnBasedMatchUpdateReceivedListener;
import com.google.android.gms.games.multiplayer.turnbased.TurnBasedMatch;
import com.google.android.gms.games.multiplayer.turnbased.TurnBasedMatchConfig;
import com.valdevan.googleapi.GoogleApiConnection;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Map;

public class TurnBasedMultiplayerApi extends BaseApi
{
	/**
	 * Set by startConnect and cleared by stopConnect; while set, sendSelfData sends nothing.
	 */
	private boolean paused = false;
	// Service variables:
	private OnTurnBasedMatchUpdateReceivedListener turnBasedCallback = new MatchEventListener(this);
	/**
	 * Both listener objects are created once, so the same instances are registered in onConnected
	 * and stopConnect and removed later.
	 */
	private OnInvitationReceivedListener invitationCallback = new InvitationEventListener(this);
	/**
	 * Kept between startNewMatch and the selection window's result, which builds the match config
	 * from it.
	 */
	private int variantGroup;
	// Server data:
	String serverUrl = null;
	/**
	 * Replaced wholesale by LoadInvitesCallback and edited in place by the invitation listener and
	 * by removeInviteById.
	 */
	HashSet<Invitation> invitations = new HashSet<Invitation>();
	/**
	 * Keyed by match id. Entries are added or updated only through storeMatch and emptied by
	 * LoadMatchesCallback. Their MatchState objects are shared with callbacks that captured them.
	 */
	HashMap<String, MatchState> matches = new HashMap<String, MatchState>();

	// Constructor:
	public TurnBasedMultiplayerApi(Activity activity, GoogleApiConnection apiConnection)
	{
		super(activity, apiConnection);
	}
	
	/**
	 * Only win or loss can be expressed, with an uninitialized placing, so isWin false always
	 * records a loss.
	 */
	private ParticipantResult createParticipantResult(String participantId, boolean isWin)
	{
		return new ParticipantResult(participantId, isWin ? ParticipantResult.MATCH_RESULT_WIN : ParticipantResult.MATCH_RESULT_LOSS,
									 ParticipantResult.PLACING_UNINITIALIZED);
	}
	/**
	 * An existing id keeps its MatchState object and is updated in place, so references held
	 * elsewhere see the new data. A new id gets a fresh state built with the own player id. Both
	 * cases return the entry now in the map.
	 */
	MatchState storeMatch(TurnBasedMatch match)
	{
		final String matchId = match.b();
		if(matches.containsKey(matchId))
			matches.get(matchId).updateState(match);
		else
			matches.put(matchId, new MatchState(match, getSelfPlayerId()));
		return matches.get(matchId);
	}
	
	// Handle activity results:
	private void handleNewMatchActivityResult(int resultCode, Intent intent)
	{
		// RESULT_OK reports the selection itself with sendPlayerSelectedOk first; the creation
		// result follows later through CreateMatchCallback.
		if(resultCode == Activity.RESULT_OK)
		{
			Log.d("GoogleApi.Api.TurnBasedMultiplayerApi", "Starting match...");
			TurnBasedCallbacks.sendPlayerSelectedOk();
			// Extract the array of invitee players' ids
			final ArrayList<String> players = intent.getStringArrayListExtra("players");
			// Extract the min/max number of automatch invitees
			final int minAutoMatchPlayers = intent.getIntExtra("min_automatch_players", 0);
			final int maxAutoMatchPlayers = intent.getIntExtra("max_automatch_players", 1);
			Log.d("GoogleApi.Api.TurnBasedMultiplayerApi", "createAutoMatchCriteria, _variantGroup = " + variantGroup);
			// Auto-match criteria are built only when the window asked for at least one auto-match
			// player. For example, min 1 and max 1 builds criteria from those counts, while min 0
			// sends null and the match uses only the invited ids.
			final Bundle autoMatchCriteria = (minAutoMatchPlayers > 0) ?
						RoomConfig.a(minAutoMatchPlayers, maxAutoMatchPlayers, 0L) :
						null;
			final TurnBasedMatchConfig matchConfig = TurnBasedMatchConfig.e()
											.a(players)
											.a(autoMatchCriteria)
											.a(variantGroup)
											.a();
			// Create the match.
			Games.k.a(getGoogleApiClient(), matchConfig).a(new CreateMatchCallback(this));
		}
		else
			TurnBasedCallbacks.sendPlayerSelectedFailed(resultCode);
	}
	/**
	 * Removes at most one invitation matching invId by string content. An entry that throws during
	 * the comparison is logged and skipped, and an unknown id changes nothing.
	 */
	void removeInviteById(String invId)
	{
		Invitation invite = null;
		for(Invitation item : invitations)
		{
			try
			{
				if(item.d().contentEquals(invId))
				{
					invite = item;
					// Removal waits until after the loop, so the set is not changed while it is
					// being iterated.
					break;
				}
			}
			catch(Exception e)
			{
				Log.w("GoogleApi.Api.TurnBasedMultiplayerApi", "removeInviteById(" + invId + "):  Error " + e.getMessage());
			}
		}
		if(invite != null)
			invitations.remove(invite);
	}
	void inviteUserById(String userId, int level)
	{
		// A null or empty id, as RandomOpponentThread produces from an empty server reply, fails
		// the selection at once instead of sending a request.
		if((userId == null) || userId.isEmpty())
		{
			Log.d("GoogleApi.Api.TurnBasedMultiplayerApi", "inviteUserById(): bad id, cancelling");
			TurnBasedCallbacks.sendPlayerSelectedFailed(0);
			return;
		}
		// Invite one player by id:
		final ArrayList<String> playerIds = new ArrayList<String>();
		playerIds.add(userId);
		// The config is built from the one-id list alone, without auto-match criteria or
		// variantGroup.
		final TurnBasedMatchConfig autoMatchConfig = TurnBasedMatchConfig.e().a(playerIds).a();
		Games.k.a(getGoogleApiClient(), autoMatchConfig).a(new NewMatchCallback(this));
	}
	/**
	 * Returns true only for a known, active match whose turn status is My; every other case logs
	 * why and returns false.
	 */
	private boolean isMyTurn(String actionName, String matchId)
	{
		if(checkMatchActive(actionName, matchId))
		{
			final MatchState currentMatch = matches.get(matchId);
			if(currentMatch.getTurnStatus() == MatchCategory.My)
				return true;
			else
				Log.e("GoogleApi.Api.TurnBasedMultiplayerApi", actionName + ": Current turn is not your");
		}
		return false;
	}
	private boolean sendTurnData(byte[] turnData, boolean forOpponent, String matchId)
	{
		if(isMyTurn("takeTurnToParticipant(data)", matchId))
		{
			final MatchState currentMatch = matches.get(matchId);
			// forOpponent picks the next participant: the opponent for takeTurn, the own
			// participant for storeTurn, so storeTurn uploads data while the turn stays with the
			// player.
			final String nextParticipantId = forOpponent ? currentMatch.getOpponentId() : currentMatch.getSelfParticipantId();
			Games.k.a(getGoogleApiClient(), matchId, turnData, nextParticipantId)
					.a(new TakeTurnCallback(this, matchId));
			return true;
		}
		return false;
	}
	private void handleInvitationActivityResult(int resultCode, Intent intent)
	{
		if(resultCode == Activity.RESULT_OK)
		{
			Log.d("GoogleApi.Api.TurnBasedMultiplayerApi", "Accepted invition, start game...");
			// The accepted invitation is dropped through removeInviteById. When the intent carries
			// none, the whole set is reloaded instead.
			Invitation inv = intent.getParcelableExtra("invitation");
			if(inv != null)
				removeInviteById(inv.d());
			else
				loadInvites();
			TurnBasedMatch match = intent.getParcelableExtra("turn_based_match");
			// The match from the intent goes straight into the map, so match calls can find it
			// before any reload.
			MatchState state = storeMatch(match);
			TurnBasedCallbacks.sendInvitationAccepted(state);
		}
		else
			TurnBasedCallbacks.sendInvitationAcceptFailed(resultCode);
	}
	private boolean checkMatchActive(String actionName, String matchId)
	{
		if(matches.containsKey(matchId))
		{
			final MatchState currentMatch = matches.get(matchId);
			if(currentMatch.getStatus() == MatchStatus.Active)
				return true;
			else
				Log.e("GoogleApi.Api.TurnBasedMultiplayerApi", actionName + ": Match with id \"" + matchId + "\" not in active state");
		}
		else
			Log.e("GoogleApi.Api.TurnBasedMultiplayerApi", actionName + ": Match with id \"" + matchId + "\" not found!");
		return false;
	}
	
	@Override
	protected void onDisconnected()
	{
		Log.d("GoogleApi.Api.TurnBasedMultiplayerApi", "onConnectionDisconnected(): Do nothing");
	}
	@Override
	public void onActivityResult(int request, int response, Intent data)
	{
		// Other request codes are ignored, so both windows must be opened with 500 and 501, as
		// startNewMatch and selectInvite do.
		switch(request)
		{
			// Player selection window
			case 500:
				handleNewMatchActivityResult(response, data);
				break;
			// Invitation inbox window
			case 501:
				handleInvitationActivityResult(response, data);
				break;
		}
	}
	@Override
	protected void onConnectionFailed(int errorCode, String reason)
	{
		Log.d("GoogleApi.Api.TurnBasedMultiplayerApi", "onConnectionSuspended(" + errorCode + "): By " + reason + ": Do nothing");
	}
	@Override
	protected void onConnected(Bundle connectionHint)
	{
		// Listeners are registered before the first loads; a load result that arrives later still
		// replaces both caches.
		Log.d("GoogleApi.Api.TurnBasedMultiplayerApi", "onConnected(): Register callbacks, load invites and matches");
		// Register listeners:
		Games.j.a(getGoogleApiClient(), invitationCallback);
		Games.k.a(getGoogleApiClient(), turnBasedCallback);
		// Get our active invitations:
		loadInvites();
		loadMatches();
	}
	
	public boolean cancelMatch(String matchId)
	{
		Log.d("GoogleApi.Api.TurnBasedMultiplayerApi", "cancelMatch(): Cancel active match...");
		// Canceling needs My turn in an active match; the current MatchState is captured for the
		// callback to fall back on.
		if(isMyTurn("cancelMatch()", matchId))
		{
			Games.k.d(getGoogleApiClient(), matchId).a(new CancelMatchCallback(this, matches.get(matchId)));
			return true;
		}
		else
			return false;
	}
	/**
	 * Returns true without waiting for the service. The local set is pruned at once and then
	 * reloaded, so listeners get sendInvitationsLoaded when that reload completes.
	 */
	public boolean declineInvitation(String invitationId)
	{
		Games.k.a(getGoogleApiClient(), invitationId);
		removeInviteById(invitationId);
		loadInvites();
		return true;
	}
	/**
	 * Unlike the other match actions, this one requires Finished status rather than Active, and
	 * still requires My turn.
	 */
	public boolean finishMatch(String matchId)
	{
		Log.d("GoogleApi.Api.TurnBasedMultiplayerApi", "finishMatch(): Confirm finished match...");
		if(matches.containsKey(matchId))
		{
			final MatchState match = matches.get(matchId);
			if(match.getStatus() == MatchStatus.Finished)
			{
				if(match.getTurnStatus() == MatchCategory.My)
				{
					Games.k.b(getGoogleApiClient(), matchId)
						.a(new FinishMatchCallback(this, matchId));
					return true;
				}
				else
					Log.e("GoogleApi.Api.TurnBasedMultiplayerApi", "finishMatch(): Current turn is not your");
			}
			else
				Log.e("GoogleApi.Api.TurnBasedMultiplayerApi", "finishMatch(): Current match is not in completed state");
		}
		else
			Log.e("GoogleApi.Api.TurnBasedMultiplayerApi", "finishMatch(): No match witch id = \"" + matchId + "\" found");
		return false;
	}
	public boolean finishMatchWithResult(String matchId, byte[] messageData, boolean isSelfWin, boolean isOpponentWin)
	{
		Log.d("GoogleApi.Api.TurnBasedMultiplayerApi", "finishMatchWithResult(data, " + isSelfWin + ", " + isOpponentWin + "): Upload data and finish match...");
		// For example, isSelfWin true and isOpponentWin false records the own participant as a win
		// and the opponent as a loss, sent together with messageData in one request.
		if(isMyTurn("finishMatchWithResult(data, " + isSelfWin + ", " + isOpponentWin + ")", matchId))
		{
			final MatchState currentMatch = matches.get(matchId);
			// Set the participants' results
			final ParticipantResult selfParticipant = createParticipantResult(currentMatch.getSelfParticipantId(), isSelfWin);
			final ParticipantResult opponentParticipant = createParticipantResult(currentMatch.getOpponentId(), isOpponentWin);
			// Finish game.
			Games.k.a(getGoogleApiClient(), matchId, messageData, selfParticipant, opponentParticipant)
					.a(new FinishMatchCallback(this, matchId));
			return true;
		}
		return false;
	}
	/**
	 * Returns null if PendingInvitations throws IOException while serializing the current set.
	 */
	public byte[] getInvitations()
	{
		byte[] result = null;
		final PendingInvitations serializator = new PendingInvitations(invitations);
		try
		{
			result = serializator.serializeToBytes();
		}
		catch(IOException e)
		{
			Log.e("GoogleApi.Api.TurnBasedMultiplayerApi", "getInvitations(): Serialize exception = " + e.getLocalizedMessage());
			e.printStackTrace();
		}
		return result;
	}
	public int getInvitationsCount()
	{
		return invitations.size();
	}
	/**
	 * Keys come out in HashMap iteration order, which has no defined order; an empty map yields a
	 * zero-length array, never null.
	 */
	public String[] getLoadedMatchesIds()
	{
		String[] result;
		if(matches.size() > 0)
		{
			result = new String[matches.size()];
			int index = 0;
			Iterator it = matches.entrySet().iterator();
			while(it.hasNext())
			{
				Map.Entry item = (Map.Entry)it.next();
				result[index] = (String) item.getKey();
				index++;
			}
		}
		else
			result = new String[0];
		return result;
	}
	public byte[] getMatchInfo(String matchId)
	{
		byte[] result = null;
		if(matches.containsKey(matchId))
			result = matches.get(matchId).serializeToBytesOrNull();
		return result;
	}
	public String getSelfPlayerId()
	{
		return Games.n.a(getGoogleApiClient());
	}
	public boolean hasMatches()
	{
		return matches.size() > 0;
	}
	/**
	 * On My turn the opponent id is passed with the request; on Others turn no participant is
	 * named. Any other turn status sends nothing and returns false.
	 */
	public boolean leaveMatch(String matchId)
	{
		if(checkMatchActive("leaveMatch()", matchId))
		{
			MatchState match = matches.get(matchId);
			final MatchCategory turnStatus = match.getTurnStatus();
			final LeaveMatchCallback callback = new LeaveMatchCallback(this, matchId, match);
			if(turnStatus == MatchCategory.My)
				Games.k.a(getGoogleApiClient(), matchId, match.getOpponentId()).a(callback);
			else
			if(turnStatus == MatchCategory.Others)
				Games.k.c(getGoogleApiClient(), matchId).a(callback);
			else
			{
				Log.e("GoogleApi.Api.TurnBasedMultiplayerApi", "leaveMatch(): Wrong turn status: " + turnStatus);
				return false;
			}
			return true;
		}
		return false;
	}
	public void loadInvites()
	{
		Log.d("GoogleApi.Api.TurnBasedMultiplayerApi", "Load pending invitations...");
		Games.j.c(getGoogleApiClient())
		  .a(new LoadInvitesCallback(this));
	}
	public void loadMatches()
	{
		Log.d("GoogleApi.Api.TurnBasedMultiplayerApi", "loadMatches(): Start loading...");
		// LoadMatchesCallback still walks the complete buffer whenever the response carries one,
		// even though only two turn statuses are listed here.
		Games.k.a(getGoogleApiClient(), new int[]{ TurnBasedMatch.MATCH_TURN_STATUS_MY_TURN, TurnBasedMatch.MATCH_TURN_STATUS_THEIR_TURN })
				.a(new LoadMatchesCallback(this));
	}
	public void selectInvite()
	{
		Log.d("GoogleApi.Api.TurnBasedMultiplayerApi", "selectInvite(): Open invite selection window...");
		activity.startActivityForResult(Games.j.a(getGoogleApiClient()), 501);
	}
	/**
	 * Does nothing while paused, disconnected or without a server URL, and reports no failure in
	 * those cases.
	 */
	public void sendSelfData(int level)
	{
		if(!paused && client.isConnected() && (serverUrl != null))
		{
			final SendIdThread thread = new SendIdThread(this, level);
			thread.start();
		}
	}
	public void setPvPServerUrl(String url)
	{
		serverUrl = url;
	}
	public void startNewMatch(int variant)
	{
		Log.d("GoogleApi.Api.TurnBasedMultiplayerApi", "startNewMatch(): Open player selection window...");
		// A variant of 0 is stored as -1. Any other value, for example 2, is stored unchanged and
		// applied when the selection window returns.
		variantGroup = (variant == 0) ? -1 : variant;
		activity.startActivityForResult(Games.k.a(getGoogleApiClient(), 1, 1, true), 500);
	}
	public void startNewMatchRandom(int level)
	{
		// Disconnection is reported at once; the server URL is only checked later, on the thread.
		if(!client.isConnected())
			TurnBasedCallbacks.sendPlayerSelectedFailed(0);
		else
		{
			RandomOpponentThread thread = new RandomOpponentThread(this, level);
			thread.start();
		}
	}
	public boolean storeTurn(String matchId, byte[] messageData)
	{
		Log.d("GoogleApi.Api.TurnBasedMultiplayerApi", "storeTurn(): Upload data and continue...");
		return sendTurnData(messageData, false, matchId);
	}
	public boolean takeTurn(String matchId, byte[] messageData)
	{
		Log.d("GoogleApi.Api.TurnBasedMultiplayerApi", "takeTurn(): Send turn to next player...");
		return sendTurnData(messageData, true, matchId);
	}
	public void writeDebug(String message)
	{
		Log.d("GoogleApi.Api.TurnBasedMultiplayerApi", "[U] " + message);
	}
	@Override
	public void unregister()
	{
		// Listeners are removed only while connected; an exception there is logged so
		// super.unregister still runs.
		if(client.isConnected())
		{
			try
			{
				Games.j.b(getGoogleApiClient());
				Games.k.a(getGoogleApiClient());
			}
			catch(Exception e)
			{
				Log.e("GoogleApi.Api.TurnBasedMultiplayerApi", "Error: release(), " + e.getMessage());
			}
		}
		super.unregister();
	}

	@Override
	public void startConnect()
	{
		// paused is set before the connection check, so sendSelfData stops even when the listeners
		// could not be removed.
		paused = true;
		// Unregister listeners:
		if(client.isConnected())
		{
			Log.d("GoogleApi.Api.TurnBasedMultiplayerApi", "onPause - connected - unregister listeners");
			Games.j.b(getGoogleApiClient());
			Games.k.a(getGoogleApiClient());
		}
		else
			Log.d("GoogleApi.Api.TurnBasedMultiplayerApi", "onPause - disconnected - can't unregister listeners");
	}

	@Override
	public void stopConnect()
	{
		// Mirrors startConnect. Both caches are reloaded so that changes made while the listeners
		// were removed are picked up.
		paused = false;
		if(client.isConnected())
		{
			Log.d("GoogleApi.Api.TurnBasedMultiplayerApi", "onResume - connected - register listeners!");
			Games.j.a(getGoogleApiClient(), invitationCallback);
			Games.k.a(getGoogleApiClient(), turnBasedCallback);
			// Get our active invitations:
			loadInvites();
			loadMatches();
		}
		else
			Log.d("GoogleApi.Api.TurnBasedMultiplayerApi", "onResume - disconnected - wait connection!");
	}
}
