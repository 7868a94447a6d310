/*
 * Collects people from a loaded result into label, key and value triples. It serializes them as a
 * count followed by three strings each. readFields is empty, so deserializing leaves the list
 * unchanged.
 */
package com.valdevan.googleapi.gameapi;

import android.util.Log;

import com.valdevan.serialization.ArgsBuffer;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class FriendsList extends ArgsBuffer {
	private List friends = new ArrayList();

	@Override
	protected void writeFields() throws IOException {
		writeInt(friends.size());
		Iterator iterator = friends.iterator();
		do {
			if (!iterator.hasNext()) {
				break;
			}
			ResultData resultData = (ResultData) iterator.next();
			writeString(resultData.label);
			writeString(resultData.key);
			writeString(resultData.value);
		} while (true);
	}

	@Override
	protected void readFields() throws IOException {
	}

	/**
	 * Appends rather than replaces, so calling it twice with overlapping results keeps duplicates.
	 * Each entry takes p() as label, n() as key, and q().f() as value.
	 */
	public void addFriends(com.google.android.gms.plus.a.b.k peopleLoadedResult) {
		Iterator iterator = peopleLoadedResult.iterator();
		do {
			if (!iterator.hasNext()) {
				break;
			}
			com.google.android.gms.plus.a.b.a_2 person = (com.google.android.gms.plus.a.b.a_2) iterator.next();
			ResultData resultData = new ResultData();
			resultData.label = person.p();
			resultData.key = person.n();
			// A person with no image object gets a null image url.
			resultData.value = (person.q() == null) ? null : person.q().f();
			// Every entry is logged at debug level, including a null value.
			Log.d("FriendsData", "next: " + resultData.label + "; " + resultData.key + "; " + resultData.value);

			friends.add(resultData);
		} while (true);
	}
}
