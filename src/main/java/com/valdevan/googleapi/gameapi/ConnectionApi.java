/*
 * Gives Unity callers connect and disconnect, and keeps a persisted autoconnect flag in step with
 * them. Each connection event is reported to Unity as a Base64 ConnectionMessage sent to
 * OnConnectionChanged. Connect, disconnect and plain failure events send a status with no error.
 * The failure event that carries resolvability also clears autoconnect and sends its message as an
 * error.
 */
package com.valdevan.googleapi.gameapi;

import android.app.Activity;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.Log;

import com.valdevan.googleapi.ConnectionErrorType;
import com.valdevan.googleapi.GoogleApiConnection;
import com.unity3d.player.UnityPlayer;

import java.io.IOException;

public class ConnectionApi extends BaseApi {

	private boolean autoconnect;

	public ConnectionApi(Activity activity, GoogleApiConnection connection) {
		super(activity, connection);
		// Defaults to true when the preference has never been written.
		autoconnect = loadAutoconnect();
	}

	@Override
	protected void onDisconnected() {
		sendConnectionChange(new ConnectionMessage(false));
	}

	@Override
	protected void onConnectionFailed(int errorCode, String message) {
		sendConnectionChange(new ConnectionMessage(false));
	}

	@Override
	protected void onConnectionResult(int errorCode, String message, boolean resolvable, ConnectionErrorType connectionErrorType) {
		// Clearing and saving the flag here makes isAutoconnectEnabled report false until connect
		// is called again.
		setAutoconnect(false);
		sendConnectionChange(new ConnectionMessage(message));
	}

	@Override
	protected void onConnected(Bundle bundle) {
		sendConnectionChange(new ConnectionMessage(true));
	}

	public void connect() {
		// The flag is saved before the connection starts, so it stays true if the attempt later
		// fails only through onDisconnected or onConnectionFailed.
		setAutoconnect(true);
		client.connect();
	}

	public void disconnect() {
		setAutoconnect(false);
		client.disconnect();
	}

	public boolean isServiceConnected() {
		return client.isConnected();
	}

	public boolean isServiceConnecting() {
		return client.isConnecting();
	}

	private void sendConnectionChange(ConnectionMessage message) {
		try {
			String serialized = message.serializeToBase64();
			UnityPlayer.UnitySendMessage("Tools.GoogleApi.ApiCallbackHandler", "OnConnectionChanged", serialized);
		} catch (IOException e) {
			Log.e("GoogleApi.Api.ConnectionApi", "Can't send connection change callback: " + e.getLocalizedMessage());
		}
	}

	private void setAutoconnect(boolean autoconnect) {
		this.autoconnect = autoconnect;
		SharedPreferences.Editor editor = getSettings().edit();
		editor.putBoolean("use_autoconnect", this.autoconnect);
		// commit writes synchronously, and its boolean result is ignored.
		editor.commit();
	}

	public boolean isAutoconnectEnabled() {
		return autoconnect;
	}

	private boolean loadAutoconnect() {
		return getSettings().getBoolean("use_autoconnect", true);
	}
}
