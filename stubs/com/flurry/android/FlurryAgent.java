// Stand-in for Flurry's analytics agent (its server can't be had): each call that reaches it is one
// log line, tag "Flurry", with its arguments. A session starts with the key given to init.
package com.flurry.android;

import android.content.Context;
import android.util.Log;

import java.util.Map;

public class FlurryAgent
{
	public static final String TAG = "Flurry";

	static String apiKey = null;

	private static void log(String call)
	{
		Log.i(TAG, call);
	}

	private static String name(Context context)
	{
		return context == null ? "null" : context.getClass().getSimpleName();
	}

	public static void setLogEnabled(boolean enabled)
	{
		log("setLogEnabled(" + enabled + ")");
	}

	/**
	 * This only logs the flag; the real agent uses it to decide whether to report uncaught
	 * exceptions, and nothing here installs a handler.
	 */
	public static void setCaptureUncaughtExceptions(boolean capture)
	{
		log("setCaptureUncaughtExceptions(" + capture + ")");
	}

	public static void init(Context context, String key)
	{
		apiKey = key;
		log("init(" + name(context) + ", " + key + ")");
	}

	public static void onStartSession(Context context)
	{
		log("onStartSession(" + name(context) + ") key " + apiKey);
	}

	public static void onEndSession(Context context)
	{
		log("onEndSession(" + name(context) + ")");
	}

	public static void logEvent(String eventId)
	{
		log("logEvent(" + eventId + ")");
	}

	public static void logEvent(String eventId, boolean timed)
	{
		log("logEvent(" + eventId + ", " + timed + ")");
	}

	public static void logEvent(String eventId, Map<String, String> args)
	{
		log("logEvent(" + eventId + ", " + args + ")");
	}

	public static void logEvent(String eventId, Map<String, String> args, boolean timed)
	{
		log("logEvent(" + eventId + ", " + args + ", " + timed + ")");
	}

	public static void endTimedEvent(String eventId)
	{
		log("endTimedEvent(" + eventId + ")");
	}

	public static void endTimedEvent(String eventId, Map<String, String> args)
	{
		log("endTimedEvent(" + eventId + ", " + args + ")");
	}

	public static void onPageView()
	{
		log("onPageView()");
	}
}
