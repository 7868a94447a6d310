/*
 * Id, display name and icon URL of one participant, written as three strings. MatchState writes
 * and reads these inline in its own stream.
 */
package com.valdevan.googleapi.gameapi;

import com.google.android.gms.games.multiplayer.Participant;
import com.valdevan.serialization.ArgsBuffer;

import java.io.ByteArrayInputStream;
import java.io.IOException;

class ParticipantData extends ArgsBuffer {

	public String id;
	public String displayName;
	public String iconUrl;

	public ParticipantData(Participant participant) {
		// A null participant gives three empty strings rather than nulls.
		if (participant != null) {
			id = participant.e();
			displayName = participant.g();
			iconUrl = participant.j();
		} else {
			id = "";
			displayName = "";
			iconUrl = "";
		}
	}

	/**
	 * Fills the fields through readFromStream; MatchState passes its own input here, so reading
	 * continues from that stream's current position.
	 */
	public ParticipantData(ByteArrayInputStream stream) throws IOException {
		readFromStream(stream);
	}

	@Override
	protected void writeFields() throws IOException {
		writeString(id);
		writeString(displayName);
		writeString(iconUrl);
	}

	@Override
	protected void readFields() throws IOException {
		id = readString();
		displayName = readString();
		iconUrl = readString();
	}
}
