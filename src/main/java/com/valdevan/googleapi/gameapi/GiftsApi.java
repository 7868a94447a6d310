/*
 * Feeds gift requests to Unity. On connection it registers a request listener and loads requests,
 * keeping gifts whose k() is later than now and sending them as a GiftRequestList. Every send arms
 * a one-shot timer that loads again in 20 seconds, and each listener event also loads, so the list
 * keeps refreshing while the client is connected. It also starts intents with request codes 350
 * and 352, handles their results, and accepts request ids given as a pipe-separated string.
 */
package com.valdevan.googleapi.gameapi;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.util.Log;
import android.widget.Toast;

import com.google.android.gms.games.GamesActivityResultCodes;
import com.google.android.gms.games.request.GameRequest;
import com.valdevan.cloudsavelib.DrawableIds;
import com.valdevan.googleapi.GoogleApiConnection;
import com.valdevan.tools.AppState;
import com.unity3d.player.UnityPlayer;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.List;
import java.util.Set;
import java.util.Timer;
import java.util.TimerTask;

public class GiftsApi extends BaseApi {

	private Timer timer;
	private Bitmap giftIcon;
	/**
	 * Filled from the connection bundle and held until checkStartRequests uses it and sets it to
	 * null; every reader checks for null.
	 */
	private ArrayList pendingRequests = new ArrayList();
	private com.google.android.gms.games.request.c requestListener = new com.google.android.gms.games.request.c() {
		@Override
		public void a(GameRequest request) {
			Log.d("GoogleApi.Api.GiftsApi", "onRequestReceived");
			// Both request types show a toast and reload; any other type is ignored.
			switch (request.l_()) {
				case GameRequest.TYPE_GIFT:
					Toast.makeText(AppState.currentActivity, "Gift Request recieved", Toast.LENGTH_LONG).show();
					refreshRequests();
					break;
				case GameRequest.TYPE_WISH:
					Toast.makeText(AppState.currentActivity, "Wish Request recieved", Toast.LENGTH_LONG).show();
					refreshRequests();
					break;
			}
		}

		@Override
		public void a(String requestId) {
			Log.d("GoogleApi.Api.GiftsApi", "onRequestRemoved");
			refreshRequests();
		}
	};
	/**
	 * Package-visible gifts from the last load. It is cleared and refilled on each load, and
	 * checkStartRequests reads its size.
	 */
	ArrayList activeRequests = new ArrayList();
	private final com.google.android.gms.common.api.ResultCallback<com.google.android.gms.games.request.e> loadListener = new com.google.android.gms.common.api.ResultCallback<com.google.android.gms.games.request.e>() {
		@Override
		public void a(com.google.android.gms.games.request.e requestsResult) {
			com.google.android.gms.games.request.a_2 gifts = requestsResult.a(GameRequest.TYPE_GIFT);
			com.google.android.gms.games.request.a_2 requests = requestsResult.a(GameRequest.TYPE_WISH);
			// With no gift buffer, only requestsResult.d() runs. Nothing is sent, so no refresh is
			// scheduled, and the periodic loop stops until a listener event or a new connection
			// loads again.
			if (gifts == null) {
				requestsResult.d();
			} else {
				activeRequests.clear();
				Iterator iterator = gifts.iterator();
				while (iterator.hasNext()) {
					GameRequest next = (GameRequest) iterator.next();
					// Same time test as checkStartRequests: a gift is kept only when k() is later
					// than now.
					if (next.k() > System.currentTimeMillis()) {
						activeRequests.add(next);
					}
				}
				// The list object shares activeRequests. It is serialized at once inside
				// sendGiftRequestList, before any later load clears that list.
				sendGiftRequestList(new GiftRequestList(activeRequests));
				gifts.b();
				// Wish requests are loaded but not read; b() is called on their buffer as on the
				// gift buffer.
				requests.b();
				requestsResult.d();
			}
		}
	};

	public GiftsApi(Activity activity, GoogleApiConnection connection) {
		super(activity, connection);
		giftIcon = BitmapFactory.decodeResource(AppState.currentActivity.getResources(), DrawableIds.gift_chest_56);
	}

	private void sendRequestCount(int count) {
		UnityPlayer.UnitySendMessage("Tools.GoogleApi.ApiCallbackHandler", "RequestCountEvent", count + "");
	}

	private void sendGiftRequestList(GiftRequestList list) {
		try {
			UnityPlayer.UnitySendMessage("Tools.GoogleApi.ApiCallbackHandler", "GiftRequestEvent", list.serializeToBase64());
		} catch (IOException e) {
			Log.e("GoogleApi.Api.GiftsApi", "Can't send request list: " + e.getLocalizedMessage());
			e.printStackTrace();
		}
		// Every send, including inbox results and start-up requests, reschedules a load for 20
		// seconds later.
		scheduleRefresh(20);
	}

	private void scheduleRefresh(int secondsDelay) {
		// Cancelling the old timer leaves at most one pending refresh. A new Timer is created
		// because a cancelled Timer cannot schedule again.
		if (timer != null) {
			timer.cancel();
		}
		timer = new Timer();
		timer.schedule(new TimerTask() {
			@Override
			public void run() {
				refreshRequests();
			}
		}, secondsDelay * 1000);
	}

	final void refreshRequests() {
		if (isClientConnected()) {
			// The arguments 0, 65535 and 0 are passed as given; the result arrives in
			// loadListener.
			com.google.android.gms.games.Games.q.a(getGoogleApiClient(), 0, 65535, 0).a(loadListener);
		}
	}

	private void notifyGiftsSent() {
		UnityPlayer.UnitySendMessage("Tools.GoogleApi.ApiCallbackHandler", "GiftsSentEvent", "");
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		switch (requestCode) {
			case 350:
				// Any result other than RESULT_SEND_REQUEST_FAILED, a cancel included, counts as
				// sent and notifies Unity.
				if (resultCode == GamesActivityResultCodes.RESULT_SEND_REQUEST_FAILED) {
					Log.d("GoogleApi.Api.GiftsApi", "FAILED TO SEND GIFT!");
				} else {
					Log.d("GoogleApi.Api.GiftsApi", "SEND GIFT OK");
					notifyGiftsSent();
				}
				break;
			// Wish results are only logged, and Unity is not told.
			case 351: {
				if (resultCode == GamesActivityResultCodes.RESULT_SEND_REQUEST_FAILED) {
					Log.d("GoogleApi.Api.GiftsApi", "FAILED TO SEND WISH!");
				} else {
					Log.d("GoogleApi.Api.GiftsApi", "SEND WISH OK");
				}
				break;
			}
			case 352: {
				// Any other result, or no data, means the inbox closed without a selection.
				if (resultCode == Activity.RESULT_OK && data != null) {
					ArrayList requests = com.google.android.gms.games.Games.q.a(data);
					sendGiftRequestList(new GiftRequestList(requests));
				} else {
					Log.d("GoogleApi.Api.GiftsApi", "Inbox exit");
				}
				break;
			}
		}
	}

	@Override
	protected void onConnected(Bundle bundle) {
		// Replaced on every connection, so requests from an earlier bundle that checkStartRequests
		// never used are dropped.
		pendingRequests = com.google.android.gms.games.Games.q.a(bundle);
		Log.d("GoogleApi.Api.GiftsApi", "onConnected, count=" + (pendingRequests == null ? 0 : pendingRequests.size()));
		com.google.android.gms.games.Games.q.a(getGoogleApiClient(), requestListener);
		refreshRequests();
	}

	public void acceptRequests(String requestIds) {
		Log.d("GoogleApi.Api.GiftsApi", "AcceptRequests:" + requestIds);
		// Split takes a regex, so the pipe is escaped. "a|b" yields two ids, and an empty string
		// yields one empty id.
		String[] split = requestIds.split("\\|");
		List list = Arrays.asList(split);
		com.google.android.gms.games.Games.q.a(getGoogleApiClient(), list).a(new com.google.android.gms.common.api.ResultCallback<com.google.android.gms.games.request.f>() {
			@Override
			public void a(com.google.android.gms.games.request.f result) {
				int accepted = 0;
				int errors = 0;
				Set responds = result.b();
				Iterator iterator = responds.iterator();
				do {
					if (!iterator.hasNext()) {
						break;
					}
					String next = (String) iterator.next();
					int requestStatus = result.a(next);
					// Status 0 counts as accepted and every other status as an error; both counts
					// are only logged.
					if (requestStatus == 0) {
						accepted++;
					} else {
						errors++;
					}
				} while (true);
				Log.d("GoogleApi.Api.GiftsApi", "Marked as Accepted: " + accepted + ", errors: " + errors);
				// Reloads afterwards so Unity receives the list as it now stands.
				refreshRequests();
				result.d();
			}
		});
	}

	public void checkStartRequests() {
		// Does work at most once after each onConnected, because the list is set to null at the
		// end.
		if (pendingRequests != null && pendingRequests.size() > 0) {
			int requestCount = 0;
			Iterator iterator = pendingRequests.iterator();
			while (iterator.hasNext()) {
				GameRequest nextRequest = (GameRequest) iterator.next();
				// Only requests with k() later than now are counted, but the list sent to Unity is
				// the unfiltered pending list.
				if (nextRequest.k() > System.currentTimeMillis()) {
					requestCount++;
				}
			}
			// The pending list is sent only while no load has filled activeRequests, so an earlier
			// non-empty load is not overwritten.
			if (activeRequests.size() == 0) {
				sendGiftRequestList(new GiftRequestList(pendingRequests));
			}
			sendRequestCount(requestCount);
			pendingRequests = null;
		}
	}

	public void sendGift(String pendingId, String msg) {
		Log.d("GoogleApi.Api.GiftsApi", "sendGift, " + pendingId + ", " + msg + ", connected=" + isClientConnected());
		if (isClientConnected()) {
			// pendingId is passed as bytes in the platform default charset, alongside the value 1,
			// the icon decoded in the constructor, and the message.
			Intent intent = com.google.android.gms.games.Games.q.a(getGoogleApiClient(), GameRequest.TYPE_GIFT, pendingId.getBytes(), 1, giftIcon, msg);
			AppState.currentActivity.startActivityForResult(intent, 350);
		}
	}

	@Override
	public void unregister() {
		// The refresh timer stops with the control.
		if (timer != null) {
			timer.cancel();
		}
		super.unregister();
	}

	public void showInbox() {
		Log.d("GoogleApi.Api.GiftsApi", "showInbox");
		Intent intent = com.google.android.gms.games.Games.q.a(getGoogleApiClient());
		AppState.currentActivity.startActivityForResult(intent, 352);
	}
}
