/*
 * Finds a random opponent on a background thread by asking the PvP server for an id, then passes
 * that id to owner.inviteUserById to create the match. The request sends the own player id, the
 * requested level and the app's versionCode with action=get. A missing id or URL, a non-200 reply
 * and any exception each end in sendPlayerSelectedFailed(0).
 */
package com.valdevan.googleapi.gameapi;

import android.util.Log;

import com.google.android.gms.games.Games;
import com.valdevan.tools.AppState;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;

class RandomOpponentThread extends Thread
{
	final TurnBasedMultiplayerApi owner;
	final int level;
	
	RandomOpponentThread(TurnBasedMultiplayerApi owner, int level)
	{
		super();
		this.owner = owner;
		this.level = level;
	}
	@Override
	public void run()
	{
		try
		{
			final String selfId = Games.n.a(owner.getGoogleApiClient());
			// Without an own id or a server URL there is nothing to query, so the failure is
			// reported at once.
			if((selfId == null) || (selfId == "") || (owner.serverUrl == null))
			{
				TurnBasedCallbacks.sendPlayerSelectedFailed(0);
				return;
			}
			final int version = AppState.currentActivity.getPackageManager().getPackageInfo(AppState.currentActivity.getPackageName(), 0).versionCode;
			Log.d("GoogleApi.Api.TurnBasedMultiplayerApi", "versionCode = " + version);
			// For level 3 the URL is serverUrl followed by ?action=get&id=, the own id,
			// &level=3&version= and the versionCode.
			final String getUrl = owner.serverUrl + "?action=get&id=" + selfId + "&level="+ level + "&version=" + version;
			final URL queryUrl = new URL(getUrl);
			final HttpURLConnection urlConnection = (HttpURLConnection)queryUrl.openConnection();
			if(urlConnection.getResponseCode() != 200)
			{
				urlConnection.disconnect();
				TurnBasedCallbacks.sendPlayerSelectedFailed(0);
				return;
			}
			try
			{
				// The server answers with the opponent id on the first line
				final BufferedReader in = new BufferedReader(new InputStreamReader(urlConnection.getInputStream()));
				final StringBuffer response = new StringBuffer();
				String inputLine = in.readLine();
				// An empty reply leaves opponentId empty, which inviteUserById rejects.
				if(inputLine != null)
				{
					Log.d("GoogleApi.Api.TurnBasedMultiplayerApi", "inputLine=" + inputLine);
					response.append(inputLine);
				}
				in.close();
				final String opponentId = response.toString();
				Log.d("GoogleApi.Api.TurnBasedMultiplayerApi", "Random opponent id recieved: " + opponentId);
				owner.inviteUserById(opponentId, level);
			}
			finally
			{
				urlConnection.disconnect();
			}
		}
		catch(Exception e)
		{
			Log.w("GoogleApi.Api.TurnBasedMultiplayerApi", "Exception in sendId(): " + e);
			TurnBasedCallbacks.sendPlayerSelectedFailed(0);
		}
	}
}
