/*
 * Rebuilds the owner's match map from a match load. The map is cleared, then the my-turn,
 * their-turn and complete buffers of the response are walked in that order, and every match goes
 * through storeMatch. A null buffer is skipped. sendMatchesLoaded fires only after all three are
 * stored. A failed load keeps the old map and sends sendMatchesLoadFailed with the status code.
 */
package com.valdevan.googleapi.gameapi;

import android.util.Log;

import com.google.android.gms.common.api.Status;
import com.google.android.gms.common.api.Result;
import com.google.android.gms.common.api.ResultCallback;
import com.google.android.gms.games.GamesStatusCodes;
import com.google.android.gms.games.multiplayer.turnbased.LoadMatchesResponse;
import com.google.android.gms.games.multiplayer.turnbased.TurnBasedMatch;
import com.google.android.gms.games.multiplayer.turnbased.TurnBasedMatchBuffer;

class LoadMatchesCallback implements ResultCallback
{
	final TurnBasedMultiplayerApi owner;
	
	LoadMatchesCallback(TurnBasedMultiplayerApi owner)
	{
		this.owner = owner;
	}

	@Override
	public void a(Result result)
	{
		onLoadMatchesResult((com.google.android.gms.games.multiplayer.turnbased.k)result);
	}
	
	public void onLoadMatchesResult(com.google.android.gms.games.multiplayer.turnbased.k result)
	{
		final Status status = result.o_();
		final int errorCode = status.f();
		Log.d("GoogleApi.Api.TurnBasedMultiplayerApi", "loadMatches(): Callback status: " + status);
		if(errorCode == GamesStatusCodes.STATUS_OK)
		{
			// Because the map is cleared first, storeMatch builds fresh MatchState objects. States
			// held by pending cancel or leave callbacks then drop out of the map, which is why
			// those callbacks fall back to the state they captured.
			owner.matches.clear();
			LoadMatchesResponse matches = result.b();
			TurnBasedMatchBuffer myTurn = matches.a();
			if(myTurn != null)
			{
				java.util.Iterator<TurnBasedMatch> iterator = myTurn.iterator();
				while(iterator.hasNext())
				{
					TurnBasedMatch item = iterator.next();
					Log.d("GoogleApi.Api.TurnBasedMultiplayerApi", "loadMatches(): Found my turn match: " + item.b() + ", status=" + item.e());
					owner.storeMatch(item);
				}
				myTurn.b();
			}
			// An id that shows up in more than one buffer lands in the same entry through
			// storeMatch, so the data from the later buffer wins.
			TurnBasedMatchBuffer theirTurn = matches.b();
			if(theirTurn != null)
			{
				java.util.Iterator<TurnBasedMatch> iterator = theirTurn.iterator();
				while(iterator.hasNext())
				{
					TurnBasedMatch item = iterator.next();
					Log.d("GoogleApi.Api.TurnBasedMultiplayerApi", "loadMatches(): Found their turn match: " + item.b() + ", status=" + item.e());
					owner.storeMatch(item);
				}
				theirTurn.b();
			}
			TurnBasedMatchBuffer complete = matches.c();
			if(complete != null)
			{
				java.util.Iterator<TurnBasedMatch> iterator = complete.iterator();
				while(iterator.hasNext())
				{
					TurnBasedMatch item = iterator.next();
					Log.d("GoogleApi.Api.TurnBasedMultiplayerApi", "loadMatches(): Found complete match: " + item.b() + ", status=" + item.e());
					owner.storeMatch(item);
				}
				complete.b();
			}
			matches.d();
			TurnBasedCallbacks.sendMatchesLoaded();
		}
		else
			TurnBasedCallbacks.sendMatchesLoadFailed(errorCode, status.c());
		result.d();
	}
}
