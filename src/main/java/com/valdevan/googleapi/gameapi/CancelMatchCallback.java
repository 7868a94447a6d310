/*
 * Receives the outcome of a cancel request for one match. On success it marks the MatchState
 * canceled and reports it with sendMatchCanceled. On failure it sends the match id, the status
 * code and status.c() to sendMatchCancelFailed. The owner's matches map is shared with the other
 * callbacks and listeners, so the entry found there may be newer than the state captured when the
 * request was made.
 */
package com.valdevan.googleapi.gameapi;

import android.util.Log;

import com.google.android.gms.common.api.Status;
import com.google.android.gms.common.api.Result;
import com.google.android.gms.common.api.ResultCallback;
import com.google.android.gms.games.GamesStatusCodes;

class CancelMatchCallback implements ResultCallback
{
	final TurnBasedMultiplayerApi owner;
	final MatchState state;
	
	CancelMatchCallback(TurnBasedMultiplayerApi owner, MatchState state)
	{
		this.owner = owner;
		this.state = state;
	}

	@Override
	public void a(Result result)
	{
		onCancelMatchResult((com.google.android.gms.games.multiplayer.turnbased.h)result);
	}
	
	public void onCancelMatchResult(com.google.android.gms.games.multiplayer.turnbased.h result)
	{
		final Status status = result.o_();
		final int sCode = status.f();
		final String matchId = result.b();
		// The state comes from the map; if a reload removed the id in the meantime, it is the one
		// this call was made for.
		final MatchState match = owner.matches.containsKey(matchId) ? owner.matches.get(matchId) : this.state;
		Log.d("GoogleApi.Api.TurnBasedMultiplayerApi", "Cancel match " + matchId + " status " + status);
		if(sCode == GamesStatusCodes.STATUS_OK)
		{
			// Marking comes first, so whatever sendMatchCanceled notifies already sees the
			// canceled state.
			match.markCanceled();
			TurnBasedCallbacks.sendMatchCanceled(match);
		}
		else
			TurnBasedCallbacks.sendMatchCancelFailed(matchId, sCode, status.c());
	}
}
