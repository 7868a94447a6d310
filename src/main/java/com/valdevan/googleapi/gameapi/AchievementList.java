/*
 * Serializes a map of achievement entries through ArgsBuffer: writeFields emits a count and then
 * five values per entry, and readFields rebuilds the map from the same layout, keyed by each
 * entry's id.
 */
package com.valdevan.googleapi.gameapi;

import com.valdevan.serialization.ArgsBuffer;

import java.io.IOException;
import java.util.HashMap;
import java.util.Iterator;

public class AchievementList extends ArgsBuffer {

	@Override
	protected void writeFields() throws IOException {
		writeInt(achievements.size());
		Iterator iterator = achievements.keySet().iterator();
		do {
			if (!iterator.hasNext()) {
				break;
			}
			String key = (String) iterator.next();
			AchievementEntry value = (AchievementEntry) achievements.get(key);
			writeString(value.title);
			writeString(value.id);
			// Booleans travel as 1 or 0, and the order per entry is title, id, incremental, steps,
			// reported; readFields must read them in exactly this order.
			writeInt(value.incremental ? 1 : 0);
			writeInt(value.currentSteps);
			writeInt(value.reported ? 1 : 0);
		} while (true);
	}

	@Override
	protected void readFields() throws IOException {
		// Clearing first makes a read replace earlier contents; when two entries share an id, only
		// the last one read is kept.
		achievements.clear();
		int count = readInt();
		for (int i = 0; i < count; i++) {
			AchievementEntry entry = new AchievementEntry();
			entry.title = readString();
			entry.id = readString();
			entry.incremental = readInt() != 0;
			entry.currentSteps = readInt();
			entry.reported = readInt() != 0;
			achievements.put(entry.id, entry);
		}
	}

	/**
	 * Keys are id strings and values are AchievementEntry objects; the raw HashMap type is why
	 * both read and write paths cast.
	 */
	public HashMap achievements;

	public AchievementList() {
		achievements = new HashMap();
	}
}
