// Stands in for Google Play games' TurnBasedMatch: a match as the server reports it to one player.
package com.google.android.gms.games.multiplayer.turnbased;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.games.multiplayer.Participant;

import java.util.ArrayList;

/**
 * A final class with a public constructor in this stub, whereas Google Play games declares
 * TurnBasedMatch as an interface that apps do not construct themselves.
 */
public final class TurnBasedMatch implements Parcelable {
    public static final int MATCH_STATUS_AUTO_MATCHING = 0;
    public static final int MATCH_STATUS_ACTIVE = 1;
    public static final int MATCH_STATUS_COMPLETE = 2;
    public static final int MATCH_STATUS_EXPIRED = 3;
    public static final int MATCH_STATUS_CANCELED = 4;

    public static final int MATCH_TURN_STATUS_INVITED = 0;
    public static final int MATCH_TURN_STATUS_MY_TURN = 1;
    public static final int MATCH_TURN_STATUS_THEIR_TURN = 2;
    public static final int MATCH_TURN_STATUS_COMPLETE = 3;

    private final String id;
    private final int status;
    private final int turnStatus;
    private final int version;
    private final int variant;
    private final byte[] data;
    private final ArrayList<Participant> participants;

    public TurnBasedMatch(String id, int status, int turnStatus, int version, int variant, byte[] data,
            ArrayList<Participant> participants) {
        this.id = id;
        this.status = status;
        this.turnStatus = turnStatus;
        this.version = version;
        this.variant = variant;
        this.data = data;
        this.participants = participants;
    }

    /** Match id. */
    public String b() {
        return id;
    }

    /** Match status (MATCH_STATUS_*). */
    public int e() {
        return status;
    }

    /** Turn status for this player (MATCH_TURN_STATUS_*). */
    public int f() {
        return turnStatus;
    }

    /** Version, raised by each change. */
    public int o() {
        return version;
    }

    /** Variant, -1 for none. */
    public int j_() {
        return variant;
    }

    /** The match data, or null. */
    public byte[] n() {
        return data;
    }

    /** That player's participant id, or null. */
    public String a_(String playerId) {
        for (Participant participant : participants) {
            if (participant.getPlayerId().equals(playerId)) {
                return participant.e();
            }
        }
        return null;
    }

    /** Participant ids. */
    public ArrayList<String> v() {
        ArrayList<String> ids = new ArrayList<>();
        for (Participant participant : participants) {
            ids.add(participant.e());
        }
        return ids;
    }

    /** The participant with this id, or null. */
    public Participant b_(String participantId) {
        for (Participant participant : participants) {
            if (participant.e().equals(participantId)) {
                return participant;
            }
        }
        return null;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel out, int flags) {
        out.writeString(id);
        out.writeInt(status);
        out.writeInt(turnStatus);
        out.writeInt(version);
        out.writeInt(variant);
        out.writeByteArray(data);
        out.writeTypedList(participants);
    }

    public static final Creator<TurnBasedMatch> CREATOR = new Creator<TurnBasedMatch>() {
        @Override
        public TurnBasedMatch createFromParcel(Parcel in) {
            return new TurnBasedMatch(in.readString(), in.readInt(), in.readInt(), in.readInt(), in.readInt(),
                in.createByteArray(), in.createTypedArrayList(Participant.CREATOR));
        }

        @Override
        public TurnBasedMatch[] newArray(int size) {
            return new TurnBasedMatch[size];
        }
    };
}
