/*
 * Completes a turn upload from storeTurn or takeTurn. On success the returned match is merged
 * through storeMatch and reported with sendTurnUpdated. On failure sendTurnUpdateFailed gets an
 * id, the status code and status.c(), using the captured matchId when the result has no match.
 */
package com.valdevan.googleapi.gameapi;

import android.util.Log;

import com.google.android.gms.common.api.Status;
import com.google.android.gms.common.api.Result;
import com.google.android.gms.common.api.ResultCallback;
import com.google.android.gms.games.GamesStatusCodes;
import com.google.android.gms.games.multiplayer.turnbased.TurnBasedMatch;

class TakeTurnCallback implements ResultCallback
{
	final TurnBasedMultiplayerApi owner;
	final String matchId;
	
	TakeTurnCallback(TurnBasedMultiplayerApi owner, String matchId)
	{
		this.owner = owner;
		this.matchId = matchId;
	}

	@Override
	public void a(Result result)
	{
		onTakeTurnResult((com.google.android.gms.games.multiplayer.turnbased.l)result);
	}
	
	public void onTakeTurnResult(com.google.android.gms.games.multiplayer.turnbased.l result)
	{
		final Status status = result.o_();
		final int sCode = status.f();
		final TurnBasedMatch match = result.b();
		Log.d("GoogleApi.Api.TurnBasedMultiplayerApi", "Update turn: status = " + status + ((match == null) ? "" : ", id=" + match.b() + ", state=" + match.e()));
		if(sCode == GamesStatusCodes.STATUS_OK)
		{
			final MatchState state = owner.storeMatch(match);
			// A state still lacking an opponent id has its participants read again from this
			// match, since takeTurn, leaveMatch and finishMatchWithResult all rely on
			// getOpponentId().
			if(state.getOpponentId() == null)
				state.updateParticipants(match);
			TurnBasedCallbacks.sendTurnUpdated(state);
		}
		else
			TurnBasedCallbacks.sendTurnUpdateFailed((match == null) ? this.matchId : match.b(), sCode, status.c());
	}
}
