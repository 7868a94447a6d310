package com.valdevan.googleapi.gameapi;

import com.google.android.gms.games.multiplayer.Invitation;
import com.google.android.gms.games.multiplayer.Participant;

/**
 * Snapshot of one incoming invitation, copied out of the Invitation when it is built so it no
 * longer depends on the Invitation object.
 */
class PendingInvitation {
	final PendingInvitations owner;
	String invitationId;
	String inviterId;
	String inviterName;
	String iconUrl;
	
	/**
	 * owner is the list that holds this entry; the other fields are read once here and never
	 * refreshed.
	 */
	PendingInvitation (PendingInvitations owner, Invitation invite) {
		this.owner = owner;
		Participant inviter = invite.e ();
		invitationId = invite.d ();
		inviterId = inviter.e ();
		inviterName = inviter.g ();
		iconUrl = inviter.j ();
	}
}
