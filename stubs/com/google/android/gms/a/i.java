// Stand-in for Google Analytics' transaction hit builder: each setter puts one Measurement Protocol field.
package com.google.android.gms.a;

import java.util.HashMap;
import java.util.Map;

public class i
{
	private final Map<String, String> hit = new HashMap<String, String>();

	public i()
	{
		hit.put("&t", "transaction");
	}

	public void a(String id)
	{
		hit.put("&ti", id);
	}

	public void b(String store)
	{
		hit.put("&ta", store);
	}

	public void a(double revenue)
	{
		hit.put("&tr", String.valueOf(revenue));
	}

	public void b(double tax)
	{
		hit.put("&tt", String.valueOf(tax));
	}

	public void c(double shipping)
	{
		hit.put("&ts", String.valueOf(shipping));
	}

	public void c(String currency)
	{
		hit.put("&cu", currency);
	}

	public Map<String, String> a()
	{
		return new HashMap<String, String>(hit);
	}
}
