/*
 * Exposes static entry points that forward event, timed-event, page-view and session calls to
 * FlurryAgent, turning each encoded argument string into a map through FlurryEventArgs first. The
 * session calls use AppState.currentActivity, which must be set beforehand.
 */
package com.valdevan.flurry;

import android.util.Log;

import com.flurry.android.FlurryAgent;
import com.valdevan.tools.AppState;

public class FlurryProxy {

	// Proxy
	
	public static void EndTimedEvent(String eventId) {
		FlurryAgent.endTimedEvent(eventId);
	}
	
	public static void EndTimedEventWithArgs(String eventId, String argsData) {
		// If the string cannot be decoded, the error is only logged and the event still goes out
		// with the map as it stands, possibly empty.
		FlurryEventArgs eventArgs = new FlurryEventArgs(argsData);
		FlurryAgent.endTimedEvent(eventId, eventArgs.args);
	}
		
	public static void SendEvent(String eventId) {
		FlurryAgent.logEvent(eventId);
	}
		
	public static void SendPageView() {
		FlurryAgent.onPageView();		
	}
		
	public static void SendTimedEvent(String eventId) {
		FlurryAgent.logEvent(eventId, true);
	}
		
	public static void SentEventWithArgs(String eventId, String argsData) {
		FlurryEventArgs eventArgs = new FlurryEventArgs(argsData);
		FlurryAgent.logEvent(eventId, eventArgs.args);
	}
	
	public static void SentTimedEventWithArgs(String eventId, String argsData) {
		FlurryEventArgs eventArgs = new FlurryEventArgs(argsData);
		FlurryAgent.logEvent(eventId, eventArgs.args, true);
	}
		
	public static void StartSession(String apiKey) {
		// Disable logging
		FlurryAgent.setLogEnabled(false);
		FlurryAgent.setCaptureUncaughtExceptions(false);
		
		// Logging and exception capture are switched off before this check, so they apply even
		// when a null key keeps the session from starting.
		if (apiKey == null) {
			Log.d("FlurryProxy", "Flurry key == null, not started");
			return;
		}
		
		// Start session
		FlurryAgent.init(AppState.currentActivity, apiKey);
		FlurryAgent.onStartSession(AppState.currentActivity);
		Log.d("FlurryProxy", "FlurryAgent.onStartSession() key == " + apiKey);
	}
		
	public static void StopSession() {
		FlurryAgent.onEndSession(AppState.currentActivity);
	}
		
}
