package com.valdevan.googleapi.gameapi;

import android.util.Log;

import com.google.android.gms.common.api.Status;
import com.google.android.gms.common.api.Result;
import com.google.android.gms.common.api.ResultCallback;
import com.google.android.gms.games.GamesStatusCodes;
import com.google.android.gms.games.multiplayer.turnbased.TurnBasedMatch;

/**
 * Shared by finishMatch and finishMatchWithResult, since both report the same way.
 */
class FinishMatchCallback implements ResultCallback
{
	final TurnBasedMultiplayerApi owner;
	
	FinishMatchCallback(TurnBasedMultiplayerApi owner)
	{
		this.owner = owner;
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
		if(errorCode == GamesStatusCodes.STATUS_OK)
			TurnBasedCallbacks.sendMatchFinished(owner.storeMatch(match));
		else
			TurnBasedCallbacks.sendMatchFinishFailed(match.b(), errorCode, status.c());
	}
}
