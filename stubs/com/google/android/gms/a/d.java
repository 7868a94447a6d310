// Stand-in for Google Analytics' event hit builder: each setter puts one Measurement Protocol field.
package com.google.android.gms.a;

import java.util.HashMap;
import java.util.Map;

public class d
{
	private final Map<String, String> hit = new HashMap<String, String>();

	public d()
	{
		hit.put("&t", "event");
	}

	public void a(String category)
	{
		hit.put("&ec", category);
	}

	public void b(String action)
	{
		hit.put("&ea", action);
	}

	public void c(String label)
	{
		hit.put("&el", label);
	}

	public void a(long value)
	{
		hit.put("&ev", String.valueOf(value));
	}

	public Map<String, String> a()
	{
		return new HashMap<String, String>(hit);
	}
}
