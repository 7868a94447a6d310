/*
 * Shared base for the game API wrappers. The constructor registers one listener with the given
 * connection, and that listener forwards each connection event to a protected hook with an empty
 * default, which subclasses override. unregister removes that same listener.
 */
package com.valdevan.googleapi.gameapi;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;

import com.valdevan.googleapi.ConnectionErrorType;
import com.valdevan.googleapi.ConnectionListener;
import com.valdevan.googleapi.GoogleApiConnection;

public abstract class BaseApi {

	private ConnectionListener listener = new ConnectionListener() {
		@Override
		public void onDisconnected() {
			BaseApi.this.onDisconnected();
		}

		@Override
		public void onConnected(Bundle bundle) {
			BaseApi.this.onConnected(bundle);
		}

		// The names cross over: onConnectionError calls onConnectionFailed, and onConnectionFailed
		// calls onConnectionResult, so override by hook name, not by listener event name.
		@Override
		public void onConnectionError(int errorCode, String message) {
			BaseApi.this.onConnectionFailed(errorCode, message);
		}

		@Override
		public void onConnectionFailed(int errorCode, String message, boolean resolvable, ConnectionErrorType errorType) {
			BaseApi.this.onConnectionResult(errorCode, message, resolvable, errorType);
		}
	};
	protected GoogleApiConnection client;
	protected Activity activity;

	protected BaseApi(Activity activity, GoogleApiConnection connection) {
		this.activity = activity;
		client = connection;
		client.addListener(listener);
	}

	protected void onDisconnected() {
	}

	protected void onConnected(Bundle bundle) {
	}

	protected void onConnectionResult(int errorCode, String message, boolean resolvable, ConnectionErrorType connectionErrorType) {
	}

	protected void onConnectionFailed(int errorCode, String message) {
	}

	public void onActivityResult(int requestCode, int resultCode, Intent data) {
	}

	/**
	 * Reads the GoogleApiConnection singleton rather than the client field, as does
	 * getGoogleApiClient. These can differ from the connection given to the constructor, which is
	 * used only for the listener.
	 */
	protected boolean isClientConnected() {
		return GoogleApiConnection.getInstance().isConnected();
	}

	protected com.google.android.gms.common.api.k getGoogleApiClient() {
		return GoogleApiConnection.getInstance().getClient();
	}

	/**
	 * One private preferences file for all subclasses; ConnectionApi stores its use_autoconnect
	 * flag here.
	 */
	protected SharedPreferences getSettings() {
		return activity.getSharedPreferences("googleapi.settings", Context.MODE_PRIVATE);
	}

	public void startConnect() {
	}

	public void stopConnect() {
	}

	public void unregister() {
		client.removeListener(listener);
	}
}
