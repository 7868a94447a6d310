/*
 * Turns a set of invitations into PendingInvitation records and serializes them as a count
 * followed by four strings each: invitation id, inviter id, inviter name and icon URL. readFields
 * is empty, so the type is only written.
 */
package com.valdevan.googleapi.gameapi;

import android.util.Log;

import com.google.android.gms.games.multiplayer.Invitation;
import com.valdevan.serialization.ArgsBuffer;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;

public class PendingInvitations extends ArgsBuffer {

	private ArrayList invitations = new ArrayList();

	public PendingInvitations(HashSet invitationsSet) {
		// Order follows the HashSet iterator, so the written order is not fixed between runs.
		Iterator iterator = invitationsSet.iterator();
		while (iterator.hasNext()) {
			Invitation invitation = (Invitation) iterator.next();
			// An invitation whose record throws during construction is logged at warn level and
			// left out, so the written count covers only the invitations that converted.
			try {
				invitations.add(new PendingInvitation(this, invitation));
			} catch (Exception e) {
				Log.w("PendingInvitation", "PendingInvitations(HashSet<Invitation> invitations) error = " + e.getMessage());
			}
		}
	}

	@Override
	protected void writeFields() throws IOException {
		writeInt(invitations.size());
		Iterator iterator = invitations.iterator();
		do {
			if (!iterator.hasNext()) {
				break;
			}
			PendingInvitation pendingInvitation = (PendingInvitation) iterator.next();
			writeString(pendingInvitation.invitationId);
			writeString(pendingInvitation.inviterId);
			writeString(pendingInvitation.inviterName);
			writeString(pendingInvitation.iconUrl);
		} while (true);
	}

	@Override
	protected void readFields() {

	}
}
