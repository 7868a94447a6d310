// Stands in for Google Play games' Participant: a player's seat in a match, as the server reports it.
package com.google.android.gms.games.multiplayer;

import android.os.Parcel;
import android.os.Parcelable;

public final class Participant implements Parcelable {
    private final String participantId;
    private final String playerId;
    private final String displayName;
    private final String iconUrl;

    public Participant(String participantId, String playerId, String displayName, String iconUrl) {
        this.participantId = participantId;
        this.playerId = playerId;
        this.displayName = displayName;
        this.iconUrl = iconUrl;
    }

    /** Participant id (unique in its match). */
    public String e() {
        return participantId;
    }

    /** Display name. */
    public String g() {
        return displayName;
    }

    /** Icon image url, or null. */
    public String j() {
        return iconUrl;
    }

    /** The player in this seat. */
    public String getPlayerId() {
        return playerId;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel out, int flags) {
        out.writeString(participantId);
        out.writeString(playerId);
        out.writeString(displayName);
        out.writeString(iconUrl);
    }

    public static final Creator<Participant> CREATOR = new Creator<Participant>() {
        @Override
        public Participant createFromParcel(Parcel in) {
            return new Participant(in.readString(), in.readString(), in.readString(), in.readString());
        }

        @Override
        public Participant[] newArray(int size) {
            return new Participant[size];
        }
    };
}
