// Stand-in for Google Analytics' purchased item hit builder: each setter puts one Measurement Protocol field.
package com.google.android.gms.a;

import java.util.HashMap;
import java.util.Map;

public class g
{
	private final Map<String, String> hit = new HashMap<String, String>();

	public g()
	{
		hit.put("&t", "item");
	}

	public void a(String transactionId)
	{
		hit.put("&ti", transactionId);
	}

	public void b(String sku)
	{
		hit.put("&ic", sku);
	}

	public void c(String name)
	{
		hit.put("&in", name);
	}

	public void e(String category)
	{
		hit.put("&iv", category);
	}

	public void a(double price)
	{
		hit.put("&ip", String.valueOf(price));
	}

	public void a(long quantity)
	{
		hit.put("&iq", String.valueOf(quantity));
	}

	public void f(String currency)
	{
		hit.put("&cu", currency);
	}

	public Map<String, String> a()
	{
		return new HashMap<String, String>(hit);
	}
}
