/*
 * Applies pushed match events to the owner's shared map. An updated match is merged through
 * storeMatch and reported. A removed match id that is known has its stored state marked canceled
 * and reported through the same sendMatchUpdated call. An unknown id is ignored.
 */
package com.valdevan.googleapi.gameapi;

import com.google.android.gms.games.multiplayer.turnbased.OnTurnBasedMatchUpdateReceivedListener;
import com.google.android.gms.games.multiplayer.turnbased.TurnBasedMatch;

class MatchEventListener implements OnTurnBasedMatchUpdateReceivedListener
{
	final TurnBasedMultiplayerApi owner;
	
	MatchEventListener(TurnBasedMultiplayerApi owner)
	{
		this.owner = owner;
	}

	@Override
	public void a(TurnBasedMatch match)
	{
		final MatchState state = owner.storeMatch(match);
		TurnBasedCallbacks.sendMatchUpdated(state);
	}

	@Override
	public void a(String matchId)
	{
		if(owner.matches.containsKey(matchId))
		{
			final MatchState match = owner.matches.get(matchId);
			match.markCanceled();
			TurnBasedCallbacks.sendMatchUpdated(match);
		}
	}
}
