/*
 * Rebuilds the owner's invitation set from a full load of pending invitations. The set is cleared,
 * and each invitation from the returned buffer is copied in as a frozen copy.
 * sendInvitationsLoaded fires only after that, so listeners read the finished set. A failed load
 * leaves the previous set as it was and sends sendInvitationsLoadFailed with the status code.
 */
package com.valdevan.googleapi.gameapi;

import android.util.Log;

import com.google.android.gms.common.api.Status;
import com.google.android.gms.common.api.Result;
import com.google.android.gms.common.api.ResultCallback;
import com.google.android.gms.games.GamesStatusCodes;
import com.google.android.gms.games.multiplayer.Invitation;
import com.google.android.gms.games.multiplayer.InvitationBuffer;

import java.util.Iterator;

class LoadInvitesCallback implements ResultCallback
{
	final TurnBasedMultiplayerApi owner;
	
	LoadInvitesCallback(TurnBasedMultiplayerApi owner)
	{
		this.owner = owner;
	}

	@Override
	public void a(Result result)
	{
		onLoadInvitesResult((com.google.android.gms.games.multiplayer.e)result);
	}
	
	public void onLoadInvitesResult(com.google.android.gms.games.multiplayer.e result)
	{
		final Status status = result.o_();
		final int sCode = status.f();
		Log.d("GoogleApi.Api.TurnBasedMultiplayerApi", "Load invitation status: " + status);
		if(sCode == GamesStatusCodes.STATUS_OK)
		{
			// Clearing first makes the load replace the set, so an invitation the service no
			// longer lists disappears even if no removal event arrived.
			owner.invitations.clear();
			InvitationBuffer invites = result.b();
			Iterator<Invitation> iterator = invites.iterator();
			while(iterator.hasNext())
			{
				Invitation item = iterator.next();
				if(!owner.invitations.contains(item))
				{
					// Keep a frozen copy, the buffer is released below
					Invitation freezedInvitation = item.h();
					owner.invitations.add(freezedInvitation);
				}
			}
			invites.b();
			Log.d("GoogleApi.Api.TurnBasedMultiplayerApi", "Reading pending invitations : " + owner.invitations.size());
			TurnBasedCallbacks.sendInvitationsLoaded();
		}
		else
			TurnBasedCallbacks.sendInvitationsLoadFailed(sCode, status.c());
		result.d();
	}
}
