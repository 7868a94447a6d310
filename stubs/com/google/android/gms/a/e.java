// Stand-in for Google Analytics' exception hit builder: each setter puts one Measurement Protocol field.
package com.google.android.gms.a;

import java.util.HashMap;
import java.util.Map;

public class e
{
	private final Map<String, String> hit = new HashMap<String, String>();

	public e()
	{
		hit.put("&t", "exception");
	}

	public void a(String description)
	{
		hit.put("&exd", description);
	}

	public void a(boolean fatal)
	{
		hit.put("&exf", fatal ? "1" : "0");
	}

	public Map<String, String> a()
	{
		return new HashMap<String, String>(hit);
	}
}
