/*
 * Completes a leave request from leaveMatch, which uses it for both the my-turn and the their-turn
 * path. On success a returned match is merged through storeMatch. With no returned match, the
 * stored state is looked up again and marked canceled directly. Either way sendMatchLeft reports
 * it. On failure sendMatchLeaveFailed gets an id, the status code and status.c().
 */
package com.valdevan.googleapi.gameapi;

import android.util.Log;

import com.google.android.gms.common.api.Status;
import com.google.android.gms.common.api.Result;
import com.google.android.gms.common.api.ResultCallback;
import com.google.android.gms.games.GamesStatusCodes;
import com.google.android.gms.games.multiplayer.turnbased.TurnBasedMatch;

class LeaveMatchCallback implements ResultCallback
{
	final TurnBasedMultiplayerApi owner;
	final String matchId;
	final MatchState state;
	
	LeaveMatchCallback(TurnBasedMultiplayerApi owner, String matchId, MatchState state)
	{
		this.owner = owner;
		this.matchId = matchId;
		this.state = state;
	}

	@Override
	public void a(Result result)
	{
		onLeaveMatchResult((com.google.android.gms.games.multiplayer.turnbased.j)result);
	}
	
	public void onLeaveMatchResult(com.google.android.gms.games.multiplayer.turnbased.j result)
	{
		final Status status = result.o_();
		final int sCode = status.f();
		// match may be null on either branch; failure then falls back to the captured matchId so
		// the report can still be tied to its match.
		final TurnBasedMatch match = result.b();
		Log.d("GoogleApi.Api.TurnBasedMultiplayerApi", "leaveMatch(): result status = " + status);
		if(sCode == GamesStatusCodes.STATUS_OK)
		{
			final MatchState state;
			// With no match in the result, the stored state is marked canceled; if a reload removed
			// the id, that is the state this call was made for.
			if(match != null)
				state = owner.storeMatch(match);
			else
			{
				state = owner.matches.containsKey(this.matchId) ? owner.matches.get(this.matchId) : this.state;
				state.markCanceled();
			}
			TurnBasedCallbacks.sendMatchLeft(state);
		}
		else
			TurnBasedCallbacks.sendMatchLeaveFailed((match == null) ? this.matchId : match.b(), sCode, status.c());
	}
}
