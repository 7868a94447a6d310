/*
 * Keeps the owner's invitation set in step with pushed invitation events. A new invitation is
 * added and announced only if the set does not already hold it. A removal drops the matching entry
 * through removeInviteById and then reloads the whole set from the service.
 */
package com.valdevan.googleapi.gameapi;

import com.google.android.gms.games.multiplayer.Invitation;
import com.google.android.gms.games.multiplayer.OnInvitationReceivedListener;

class InvitationEventListener implements OnInvitationReceivedListener
{
	final TurnBasedMultiplayerApi owner;
	
	InvitationEventListener(TurnBasedMultiplayerApi owner)
	{
		this.owner = owner;
	}

	@Override
	public void a(Invitation invitation)
	{
		if(!owner.invitations.contains(invitation))
		{
			owner.invitations.add(invitation);
			TurnBasedCallbacks.sendInvitationReceived();
		}
	}

	@Override
	public void a(String invitationId)
	{
		owner.removeInviteById(invitationId);
		owner.loadInvites();
	}
}
