/*
 * Reports the end of a finish request. On success the returned match is merged into the owner's
 * map and announced with sendMatchFinished. Otherwise sendMatchFinishFailed gets an id, the status
 * code and status.c(). TurnBasedMultiplayerApi creates one for each finishMatch or
 * finishMatchWithResult request, passing the id that request targeted.
 */
package com.valdevan.googleapi.gameapi;

import android.util.Log;

import com.google.android.gms.common.api.Status;
import com.google.android.gms.common.api.Result;
import com.google.android.gms.common.api.ResultCallback;
import com.google.android.gms.games.GamesStatusCodes;
import com.google.android.gms.games.multiplayer.turnbased.TurnBasedMatch;

/**
 * Handles the result of finishMatch and finishMatchWithResult; matchId is kept since a failed
 * result carries no match.
 */
class FinishMatchCallback implements ResultCallback
{
	final TurnBasedMultiplayerApi owner;
	final String matchId;
	
	FinishMatchCallback(TurnBasedMultiplayerApi owner, String matchId)
	{
		this.owner = owner;
		this.matchId = matchId;
	}

	@Override
	public void a(Result result)
	{
		onFinishMatchResult((com.google.android.gms.games.multiplayer.turnbased.l)result);
	}
	
	public void onFinishMatchResult(com.google.android.gms.games.multiplayer.turnbased.l result)
	{
		final Status status = result.o_();
		final int errorCode = status.f();
		final TurnBasedMatch match = result.b();
		Log.d("GoogleApi.Api.TurnBasedMultiplayerApi", "mOnFinishMatchResult: status = " + status);
		// Only success goes through storeMatch; on failure the stored MatchState is left
		// untouched, whichever id is reported.
		if(errorCode == GamesStatusCodes.STATUS_OK)
			TurnBasedCallbacks.sendMatchFinished(owner.storeMatch(match));
		else
			TurnBasedCallbacks.sendMatchFinishFailed((match == null) ? this.matchId : match.b(), errorCode, status.c());
	}
}
