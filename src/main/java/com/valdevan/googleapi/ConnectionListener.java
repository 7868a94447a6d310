/*
 * Callbacks that GoogleApiConnection invokes on every registered listener for connect, disconnect,
 * suspension and failure events.
 */
package com.valdevan.googleapi;

import android.os.Bundle;

public interface ConnectionListener {
	
	void onDisconnected();
	
	void onConnectionError(int cause, String message);
	
	void onConnected(Bundle bundle);
	
	void onConnectionFailed(int code, String message, boolean cancelAvailable, ConnectionErrorType type);
	
}
