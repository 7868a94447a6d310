// Stands in for Google Play games' GameRequest: one gift or wish as the requests server holds it (a frozen copy).
package com.google.android.gms.games.request;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.games.Player;

public final class GameRequest implements Parcelable {
    /** Types. */
    public static final int TYPE_GIFT = 1, TYPE_WISH = 2;
    /** Statuses. */
    public static final int STATUS_PENDING = 0, STATUS_ACCEPTED = 1;

    final String id;
    final String sender;
    /**
     * Only one recipient is kept, unlike Google Play games' GameRequest, which holds a list of
     * recipients.
     */
    final String recipient;
    final int type;
    final byte[] data;
    final int status;
    final long expiresAt;

    GameRequest(String id, String sender, String recipient, int type, byte[] data, int status, long expiresAt) {
        this.id = id;
        this.sender = sender;
        this.recipient = recipient;
        this.type = type;
        this.data = data;
        this.status = status;
        this.expiresAt = expiresAt;
    }

    /** Id. */
    public String c() {
        return id;
    }

    /** The sender. */
    public Player e() {
        return new Player(sender);
    }

    /** The payload. */
    public byte[] g() {
        return data.clone();
    }

    /** Type: 1 gift, 2 wish. */
    public int l_() {
        return type;
    }

    /** Status: 0 pending, 1 accepted. */
    public int l() {
        return status;
    }

    /** When it expires (millis since the epoch). */
    public long k() {
        return expiresAt;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel out, int flags) {
        out.writeString(id);
        out.writeString(sender);
        out.writeString(recipient);
        out.writeInt(type);
        out.writeByteArray(data);
        out.writeInt(status);
        out.writeLong(expiresAt);
    }

    public static final Creator<GameRequest> CREATOR = new Creator<GameRequest>() {
        @Override
        public GameRequest createFromParcel(Parcel in) {
            return new GameRequest(in.readString(), in.readString(), in.readString(), in.readInt(), in.createByteArray(),
                in.readInt(), in.readLong());
        }

        @Override
        public GameRequest[] newArray(int size) {
            return new GameRequest[size];
        }
    };
}
