/*
 * Hosts the game and ties platform lifecycle callbacks to the static billing and Google services.
 * onCreate records itself in AppState before it initializes the connection and the games service.
 * Each activity result is handed in turn to billing, the games service and the connection.
 * onDestroy releases billing, the games service and the connection, in that order, before the
 * platform teardown.
 */
package com.valdevan.cloudsavelib;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.valdevan.billing.BillingProxy;
import com.valdevan.googleapi.GamesService;
import com.valdevan.googleapi.GoogleApiConnection;
import com.valdevan.tools.AppState;

/**
 * The game's activity, which PreloaderActivity starts. The engine draws into it; the static entry
 * points reach the activity through AppState.
 */
public class CloudSaveActivity extends Activity
{
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		AppState.currentActivity = this;
		AppState.activityClass = CloudSaveActivity.class;
		GoogleApiConnection.initialize(this);
		GamesService.initialize(this);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		super.onActivityResult(requestCode, resultCode, data);
		// No request code is checked here, so all three receivers see each result.
		BillingProxy.onActivityResult(requestCode, resultCode, data);
		GamesService.onActivityResult(requestCode, resultCode, data);
		GoogleApiConnection.getInstance().onActivityResult(requestCode, resultCode, data);
	}

	@Override
	protected void onDestroy()
	{
		BillingProxy.Release();
		GamesService.releaseAll();
		GoogleApiConnection.release();
		super.onDestroy();
	}
}
