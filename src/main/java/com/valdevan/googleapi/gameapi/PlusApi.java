/*
 * Reads the signed-in person's display name and account name when the Google API client connects,
 * then pages through the friends list in the background. friendsCallback appends each page to
 * friendList and requests the next page until no token remains, then sets friendsLoaded.
 * getFriends and the callback share friendsLoaded and friendsPending, so a request made before
 * loading ends is answered when the last page arrives, through sendFriends to the Unity handler.
 */
package com.valdevan.googleapi.gameapi;

import android.app.Activity;
import android.os.Bundle;
import android.util.Log;

import com.valdevan.googleapi.GoogleApiConnection;
import com.unity3d.player.UnityPlayer;

import java.io.IOException;

/**
 * Методы для работы с API Google+.
 * Получение имени аккаунта, профиля пользователя и списка друзей.
 */
public class PlusApi extends BaseApi {

	private String personName;
	private String accountName;
	
	public PlusApi(Activity activity, GoogleApiConnection api) {
		super(activity, api);
	}

	FriendsList friendList;

	// Получает страницы списка друзей, пока есть токен следующей страницы
	private com.google.android.gms.common.api.ResultCallback friendsCallback = new com.google.android.gms.common.api.ResultCallback () {
		@Override
		public void a(com.google.android.gms.common.api.Result result) {
			handleFriendsResult ((com.google.android.gms.plus.d) result);			
		}

		public void handleFriendsResult (com.google.android.gms.plus.d result) {
			// Only when result.o_().e() is true are friends added and paging continued; result.d()
			// is called in either case.
			if (result.o_ ().e ()) {
				if (friendList == null)
					friendList = new FriendsList ();
				com.google.android.gms.plus.a.b.k friends = result.p_ ();
				friendList.addFriends (friends);
				friends.b ();			
				
				// A non-null token starts another request through the same callback, so all pages
				// build up in one list.
				String nextPageToken = result.c ();
				if (nextPageToken != null)
					loadFriendsPage (nextPageToken);
				else {
					friendsLoaded = true;
					if (friendsPending)
						sendFriends();
				}
			}
			result.d ();
		}
	};
	
	private void loadFriendsPage (String nextPageToken) {
		// A null token starts over: the list is dropped and friendsLoaded is cleared, so pages
		// from an earlier connection are not mixed in.
		if (nextPageToken == null) {
			friendList = null;
			friendsLoaded = false;
		}
		
		com.google.android.gms.plus.e.g.a (getGoogleApiClient (), nextPageToken).a (friendsCallback);
	}
	
	boolean friendsLoaded = false;
	boolean friendsPending = false;
	
	final void sendFriends () {
		try {
			String friendsJson = friendList.serializeToBase64 ();
			// Pending is cleared only after serialization succeeds; on IOException it keeps its
			// value and nothing is sent.
			friendsPending = false;
			UnityPlayer.UnitySendMessage ("Tools.GoogleApi.ApiCallbackHandler", "OnPlusFriendsLoaded", friendsJson);
		} catch (IOException e) {
			Log.e ("GoogleApi.Api.PlusApi", "SendFriends(): failed with error " + e.getMessage());
			e.printStackTrace();
		}
	}

	@Override
	protected void onConnected(Bundle connectionHint) {
		super.onConnected(connectionHint);
		com.google.android.gms.plus.a.b.a_2 person = com.google.android.gms.plus.e.g.a (getGoogleApiClient ());
		if (person != null)
			personName = person.n ();
		else
			personName ="-";
		accountName = com.google.android.gms.plus.e.h.a (getGoogleApiClient ());
		Log.d ("GoogleApi.Api.PlusApi", "Connected as " + accountName);
		loadFriendsPage (null);
	}
	
	public String accountName () {
		return accountName;
	}

	/**
	 * Before loading ends this only records the request; handleFriendsResult sends the list after
	 * the final page.
	 */
	public void getFriends () {
		if (friendsLoaded)
			sendFriends ();
		else
			friendsPending = true;
	}

	public boolean isFriendsLoaded () {
		return friendsLoaded;
	}

	public String personName() {
		return personName;
	}
}
