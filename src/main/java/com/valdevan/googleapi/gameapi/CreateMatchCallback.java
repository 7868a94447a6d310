/*
 * Turns the result of a match-creation request into either a stored MatchState announced with
 * sendMatchCreated, or a sendMatchCreateFailed report with the status code. The selection window's
 * result creates one of these in handleNewMatchActivityResult. On success the match passes through
 * owner.storeMatch, so an id already in the shared map updates that entry instead of adding a
 * second one.
 */
package com.valdevan.googleapi.gameapi;

import android.util.Log;

import com.google.android.gms.common.api.Status;
import com.google.android.gms.common.api.Result;
import com.google.android.gms.common.api.ResultCallback;
import com.google.android.gms.games.GamesStatusCodes;
import com.google.android.gms.games.multiplayer.turnbased.TurnBasedMatch;

class CreateMatchCallback implements ResultCallback
{
	final TurnBasedMultiplayerApi owner;
	
	CreateMatchCallback(TurnBasedMultiplayerApi owner)
	{
		this.owner = owner;
	}

	@Override
	public void a(Result result)
	{
		onCreateMatchResult((com.google.android.gms.games.multiplayer.turnbased.i)result);
	}
	
	public void onCreateMatchResult(com.google.android.gms.games.multiplayer.turnbased.i result)
	{
		final Status status = result.o_();
		final int sCode = status.f();
		if(sCode == GamesStatusCodes.STATUS_OK)
		{
			final TurnBasedMatch match = result.b();
			final MatchState state = owner.storeMatch(match);
			Log.d("GoogleApi.Api.TurnBasedMultiplayerApi", "MatchCreateResultCallback: status = " + status + ", id=" + match.b() + ", state=" + match.e());
			TurnBasedCallbacks.sendMatchCreated(state);
		}
		else
		{
			Log.d("GoogleApi.Api.TurnBasedMultiplayerApi", "MatchCreateResultCallback: status = " + status);
			// No match id is reported on failure, since none is read from a failed result here.
			TurnBasedCallbacks.sendMatchCreateFailed(sCode, status.c());
		}
	}
}
