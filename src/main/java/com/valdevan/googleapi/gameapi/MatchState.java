/*
 * Snapshot of a turn-based match that can be carried as ArgsBuffer data. The constructor copies
 * id, status, turn category, version, variant, raw data and participants from a TurnBasedMatch.
 * updateState and updateParticipants later refresh parts of the snapshot. Participants live in a
 * map from id to ParticipantData. writeFields and readFields share one layout that ends with an
 * int written as 0 and discarded on read.
 */
package com.valdevan.googleapi.gameapi;

import com.google.android.gms.games.multiplayer.Participant;
import com.google.android.gms.games.multiplayer.turnbased.TurnBasedMatch;
import com.valdevan.serialization.ArgsBuffer;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

public class MatchState extends ArgsBuffer {
	private String matchId;
	private MatchStatus status;
	private MatchCategory turnStatus;
	private int version;
	private HashMap participants;
	private byte[] matchData;
	private String selfParticipantId;
	private String opponentId;
	private int variant;

	public MatchState(TurnBasedMatch match, String selfId) {
		this.participants = new HashMap();
		this.matchId = match.b();
		this.status = MatchStatus.fromMatch(match);
		this.turnStatus = MatchCategory.fromMatch(match);
		this.version = match.o();
		this.variant = match.j_();
		byte[] rawData = match.n();
		// The raw data is copied into an array the snapshot owns; a null array stays null and goes
		// to writeBytes as is.
		if (rawData != null) {
			this.matchData = new byte[rawData.length];
			System.arraycopy(rawData, 0, this.matchData, 0, rawData.length);
		} else {
			this.matchData = null;
		}

		// selfParticipantId must not be null, because contentEquals is called on it for every
		// participant below.
		this.selfParticipantId = match.a_(selfId);

		ArrayList participantIds = match.v();
		Iterator iterator = participantIds.iterator();

		while (iterator.hasNext()) {
			String participantId = (String) iterator.next();
			Participant participant = match.b_(participantId);
			this.participants.put(participantId, new ParticipantData(participant));
			// With self A and one other participant B, opponentId becomes B. With several others,
			// the last non-self id in v() order wins. With none, it stays null.
			if (!this.selfParticipantId.contentEquals(participantId)) {
				this.opponentId = participantId;
			}
		}
	}

	/**
	 * Participants, variant and match id are left as they were; only status, turn category,
	 * version and data are replaced.
	 */
	public void updateState(TurnBasedMatch match) {
		this.status = MatchStatus.fromMatch(match);
		this.turnStatus = MatchCategory.fromMatch(match);
		this.version = match.o();
		byte[] rawData = match.n();
		if (rawData != null) {
			this.matchData = new byte[rawData.length];
			System.arraycopy(rawData, 0, this.matchData, 0, rawData.length);
		} else {
			this.matchData = null;
		}
	}

	public void updateParticipants(TurnBasedMatch match) {
		ArrayList participantIds = match.v();
		Iterator iterator = participantIds.iterator();

		while (iterator.hasNext()) {
			String participantId = (String) iterator.next();
			Participant participant = match.b_(participantId);
			// Existing entries are kept, not refreshed, so a changed name or icon is not picked
			// up; new ids are added and none are removed.
			if (!this.participants.containsKey(participantId)) {
				this.participants.put(participantId, new ParticipantData(participant));
			}

			if (!this.selfParticipantId.contentEquals(participantId)) {
				this.opponentId = participantId;
			}
		}

	}

	public String getSelfParticipantId() {
		return this.selfParticipantId;
	}

	public String getOpponentId() {
		return this.opponentId;
	}

	public MatchStatus getStatus() {
		return this.status;
	}

	public MatchCategory getTurnStatus() {
		return this.turnStatus;
	}


	/**
	 * Changes only this snapshot's status field.
	 */
	public void markCanceled() {
		this.status = MatchStatus.Canceled;
	}

	@Override
	protected void writeFields() throws IOException {
		this.writeString(this.matchId);
		this.writeInt(this.status.getValue());
		this.writeInt(this.turnStatus.getValue());
		this.writeInt(this.version);
		this.writeInt(this.variant);
		this.writeInt(this.participants.size());
		Iterator iterator = this.participants.entrySet().iterator();

		while (iterator.hasNext()) {
			Map.Entry entry = (Map.Entry) iterator.next();
			this.writeString((String) entry.getKey());
			((ParticipantData) entry.getValue()).writeToStream(this.getOutput());
		}

		this.writeBytes(this.matchData);
		this.writeString(this.selfParticipantId);
		this.writeString(this.opponentId);
		// This trailing int must stay in both writeFields and readFields, or every field after the
		// participants shifts.
		this.writeInt(0);
	}

	@Override
	protected void readFields() throws IOException {
		// A fresh map means a read replaces the participants rather than merging them.
		this.participants = new HashMap();
		this.matchId = this.readString();
		// fromValue turns back the getValue ints that writeFields stores.
		this.status = MatchStatus.fromValue(this.readInt());
		this.turnStatus = MatchCategory.fromValue(this.readInt());
		this.version = this.readInt();
		this.variant = this.readInt();
		int count = this.readInt();

		for (int i = 0; i < count; ++i) {
			String id = this.readString();
			this.participants.put(id, new ParticipantData(this.getInput()));
		}

		this.matchData = this.readBytes();
		this.selfParticipantId = this.readString();
		this.opponentId = this.readString();
		this.readInt();
	}
}
