// Stand-in for Google Analytics' entry object (its server can't be had): one per app; it keeps the
// dispatch period and makes the trackers (k) that send the hits.
package com.google.android.gms.a;

import android.content.Context;

public class a_2
{
	private static a_2 instance = null;

	int dispatchSeconds = 1800;

	public static a_2 a(Context context)
	{
		if (instance == null) instance = new a_2();
		return instance;
	}

	public void a(int dispatchSeconds)
	{
		this.dispatchSeconds = dispatchSeconds;
	}

	public k a(String trackingId)
	{
		return new k(this, trackingId);
	}
}
