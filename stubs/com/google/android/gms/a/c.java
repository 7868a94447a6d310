// Stand-in for Google Analytics' screen view hit builder: the screen name comes from the tracker.
package com.google.android.gms.a;

import java.util.HashMap;
import java.util.Map;

public class c
{
	private final Map<String, String> hit = new HashMap<String, String>();

	public c()
	{
		hit.put("&t", "screenview");
	}

	public Map<String, String> a()
	{
		return new HashMap<String, String>(hit);
	}
}
