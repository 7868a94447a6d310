// Stands in for Google Play games' Invitation: another player's invitation to a turn-based match (its id is the match's).
package com.google.android.gms.games.multiplayer;

import android.os.Parcel;
import android.os.Parcelable;

public final class Invitation implements Parcelable {
    private final String id;
    private final Participant inviter;

    public Invitation(String id, Participant inviter) {
        this.id = id;
        this.inviter = inviter;
    }

    /** Invitation id. */
    public String d() {
        return id;
    }

    /** The inviting participant. */
    public Participant e() {
        return inviter;
    }

    /** A copy that outlives its buffer (this one already does). */
    public Invitation h() {
        return this;
    }

    @Override
    public boolean equals(Object other) {
        return other instanceof Invitation && id.equals(((Invitation) other).id);
    }

    @Override
    public int hashCode() {
        return id.hashCode();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel out, int flags) {
        out.writeString(id);
        inviter.writeToParcel(out, flags);
    }

    public static final Creator<Invitation> CREATOR = new Creator<Invitation>() {
        @Override
        public Invitation createFromParcel(Parcel in) {
            return new Invitation(in.readString(), Participant.CREATOR.createFromParcel(in));
        }

        @Override
        public Invitation[] newArray(int size) {
            return new Invitation[size];
        }
    };
}
