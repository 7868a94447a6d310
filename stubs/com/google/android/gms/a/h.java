// Stand-in for Google Analytics' timing hit builder: each setter puts one Measurement Protocol field.
package com.google.android.gms.a;

import java.util.HashMap;
import java.util.Map;

public class h
{
	private final Map<String, String> hit = new HashMap<String, String>();

	public h()
	{
		hit.put("&t", "timing");
	}

	public void b(String category)
	{
		hit.put("&utc", category);
	}

	public void a(String label)
	{
		hit.put("&utl", label);
	}

	public void a(long millis)
	{
		hit.put("&utt", String.valueOf(millis));
	}

	public Map<String, String> a()
	{
		return new HashMap<String, String>(hit);
	}
}
