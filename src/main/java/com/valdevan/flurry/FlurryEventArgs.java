/*
 * Decodes a base64 string into a map of string event arguments and encodes that map back in the
 * same layout, using read and write primitives inherited from ArgsBuffer; the Flurry proxy builds
 * one per call and passes its map on.
 */
package com.valdevan.flurry;

import android.util.Log;

import com.valdevan.serialization.ArgsBuffer;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

public class FlurryEventArgs extends ArgsBuffer {

	@Override
	protected void writeFields() throws IOException {
		// Layout is a count followed by key and value strings, and readFields expects exactly this
		// order.
		writeInt(args.size());
		for (Map.Entry<String, String> entry : args.entrySet()) {
			writeString(entry.getKey());
			writeString(entry.getValue());
		}
	}

	@Override
	protected void readFields() throws IOException {
		// Clearing first makes a second read replace the map rather than merge into it, and a key
		// repeated in the data keeps its last value.
		args.clear();
		int length = readInt();
		for (int i = 0; i < length; i++) {
			String key = readString();
			String value = readString();
			args.put(key, value);
		}
	}
	
	public FlurryEventArgs(String argsData) {
		super();
		try { readFromBase64(argsData); } 
		catch (IOException | IllegalArgumentException e) { Log.e("FlurryEventArgs", "Can't read flurry args: " + e.getMessage()); e.printStackTrace(); }
	}
	
	public HashMap<String, String> args = new HashMap<String, String>();

}
