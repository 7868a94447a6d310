/*
 * Wraps the caller's list of GameRequest objects without copying it. writeFields emits a count and
 * then six values per request; readFields is empty.
 */
package com.valdevan.googleapi.gameapi;

import com.google.android.gms.games.request.GameRequest;
import com.valdevan.serialization.ArgsBuffer;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Iterator;

public class GiftRequestList extends ArgsBuffer {

	public ArrayList requests;

	public GiftRequestList(ArrayList requests) {
		this.requests = requests;
	}

	@Override
	protected void writeFields() throws IOException {
		writeInt(requests.size());
		Iterator iterator = requests.iterator();
		do {
			if (!iterator.hasNext()) {
				break;
			}
			GameRequest nextRequest = (GameRequest) iterator.next();
			// The byte array becomes a String in the platform default charset, the same charset
			// sendGift uses when calling getBytes.
			writeString(new String(nextRequest.g()));
			writeString(nextRequest.c());
			writeInt(nextRequest.l_() == GameRequest.TYPE_GIFT ? 1 : 0);
			writeString(nextRequest.e().b());
			writeInt(nextRequest.l() == GameRequest.STATUS_ACCEPTED ? 1 : 0);
			// Whole seconds between k() and now, truncated toward zero: 90500 ms ahead writes 90,
			// and a value already in the past writes a negative number.
			writeInt((int) ((nextRequest.k() - System.currentTimeMillis()) / 1000));
		} while (true);
	}

	@Override
	protected void readFields() throws IOException {
	}
}
