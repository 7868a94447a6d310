/*
 * Leaderboard wrapper in which each method does nothing unless the shared client is connected,
 * then passes its arguments to Games.i.a. The two view methods, with and without an id, start the
 * returned intent for result with request code 301.
 */
package com.valdevan.googleapi.gameapi;

import android.app.Activity;

import com.valdevan.googleapi.GoogleApiConnection;

public class LeaderboardsApi  extends BaseApi {

	public LeaderboardsApi(Activity activity, GoogleApiConnection connection) {
		super(activity, connection);
	}

	public void updateLeadersboard(String id, int score) {
		if (isClientConnected()) {
			com.google.android.gms.games.Games.i.a(getGoogleApiClient(), id, score);
		}
	}

	public void showLeadersboardView() {
		if (isClientConnected()) {
			activity.startActivityForResult(com.google.android.gms.games.Games.i.a(getGoogleApiClient()), 301);
		}
	}

	public void showExplictLeadersboardView(String id) {
		if (isClientConnected()) {
			activity.startActivityForResult(com.google.android.gms.games.Games.i.a(getGoogleApiClient(), id), 301);
		}
	}
}
