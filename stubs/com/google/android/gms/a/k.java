// Stand-in for a Google Analytics tracker (its server can't be had): it keeps the parameters set on
// it and sends each hit with them as one log line, tag "GA"; while opted out no hit leaves.
package com.google.android.gms.a;

import android.util.Log;

import java.util.Map;
import java.util.TreeMap;

public class k
{
	public static final String TAG = "GA";

	private final a_2 analytics;
	private final Map<String, String> params = new TreeMap<String, String>();
	private boolean optOut = false;

	k(a_2 analytics, String trackingId)
	{
		this.analytics = analytics;
		params.put("&tid", trackingId);
	}

	public void a(String key, String value)
	{
		params.put(key, value);
	}

	public void a(String screenName)
	{
		params.put("&cd", screenName);
	}

	public void a(boolean optOut)
	{
		this.optOut = optOut;
	}

	public void a(Map<String, String> hit)
	{
		if (optOut) return;
		Map<String, String> sent = new TreeMap<String, String>(params);
		sent.putAll(hit);
		Log.i(TAG, "hit " + sent + " dispatch " + analytics.dispatchSeconds + "s");
	}
}
