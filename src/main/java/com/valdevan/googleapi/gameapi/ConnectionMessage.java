/*
 * Connection status payload for Unity. The string constructor builds an error report that is
 * always disconnected, and the boolean one builds a plain status with an empty message.
 */
package com.valdevan.googleapi.gameapi;

import com.valdevan.serialization.ArgsBuffer;

import java.io.IOException;

class ConnectionMessage extends ArgsBuffer {

	public boolean connected;
	public boolean hasError;
	public String errorMessage;

	public ConnectionMessage(String err) {
		connected = false;
		hasError = true;
		errorMessage = err;
	}

	public ConnectionMessage(boolean isConnected) {
		connected = isConnected;
		hasError = false;
		errorMessage = "";
	}

	@Override
	protected void writeFields() throws IOException {
		writeInt(connected ? 1 : 0);
		writeInt(hasError? 1 : 0);
		// The message is written only when hasError is set, and readFields reads it under the same
		// test, leaving errorMessage null otherwise.
		if (hasError) {
			writeString(errorMessage);
		}
	}

	@Override
	protected void readFields() throws IOException {
		errorMessage = null;
		connected = readInt() != 0;
		hasError = readInt() != 0;
		if (hasError) {
			errorMessage = readString();
		}
	}
}
