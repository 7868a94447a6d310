/*
 * Registers the player with the PvP server on a background thread. It requests serverUrl with
 * action=set plus the own id, level and versionCode, the same parameters RandomOpponentThread
 * sends with action=get. The reply body is never read; opening the input stream is what sends the
 * request. Failures are only logged and nothing is reported through TurnBasedCallbacks.
 */
package com.valdevan.googleapi.gameapi;

import android.util.Log;

import com.google.android.gms.games.Games;
import com.valdevan.tools.AppState;

import java.net.HttpURLConnection;
import java.net.URL;

class SendIdThread extends Thread
{
	final TurnBasedMultiplayerApi owner;
	final int level;
	
	SendIdThread(TurnBasedMultiplayerApi owner, int level)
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
			String selfId = Games.n.a(owner.getGoogleApiClient());
			if((selfId != null) && (selfId != ""))
			{
				final int version = AppState.currentActivity.getPackageManager().getPackageInfo(AppState.currentActivity.getPackageName(), 0).versionCode;
				String getUrl = owner.serverUrl + "?action=set&id=" + selfId + "&level=" + level + "&version=" + version;
				URL queryUrl = new URL(getUrl);
				HttpURLConnection urlConnection = (HttpURLConnection)queryUrl.openConnection();
				try
				{
					urlConnection.getInputStream();
				}
				finally
				{
					urlConnection.disconnect();
				}
			}
		}
		catch(Exception e)
		{
			Log.w("GoogleApi.Api.TurnBasedMultiplayerApi", "Exception in sendId(): " + e);
		}
	}
}
