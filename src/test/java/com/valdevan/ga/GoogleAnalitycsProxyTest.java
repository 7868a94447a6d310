/*
 * Checks the hits of GoogleAnalitycsProxy through the lines it logs under the GA tag. Each line
 * holds the hit's field map in braces. The static tracker field is reset by reflection before
 * every test, because InitTracker keeps the first tracker it makes. The GLES20 shadow's extension
 * string is set so that the &cd4 field comes out as ATC. fields() strips the per-tracker fields,
 * so each sender's own fields can be compared as a sorted map.
 */
package com.valdevan.ga;

import static org.junit.Assert.assertEquals;

import android.os.Build;

import com.valdevan.cloudsavelib.CloudSaveActivity;

import gpu.ShadowGLES20;

import java.lang.reflect.Field;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class GoogleAnalitycsProxyTest
{
	/** The tracker is made once per process: each test starts without one. */
	@Before
	public void noTracker() throws Exception
	{
		Field tracker = GoogleAnalitycsProxy.class.getDeclaredField("tracker");
		tracker.setAccessible(true);
		tracker.set(null, null);
		Robolectric.setupActivity(CloudSaveActivity.class);
		// Fixed extension string, so the device field in the first hit has a known value.
		ShadowGLES20.extensions = "GL_AMD_compressed_ATC_texture";
		ShadowLog.clear();
	}

	static List<ShadowLog.LogItem> hits()
	{
		return ShadowLog.getLogsForTag("GA");
	}

	/** A hit's own fields: those the tracker adds to every hit (&cd1-&cd4, &tid) left out. */
	static String fields(int n)
	{
		String line = hits().get(n).msg;
		Map<String, String> fields = new TreeMap<String, String>();
		// Takes the text between the first '{' and the first '}' and splits it on ", ". A limit of
		// 2 on the "=" split keeps any '=' inside a value. The TreeMap sorts keys, so the expected
		// strings list fields alphabetically.
		for (String field : line.substring(line.indexOf('{') + 1, line.indexOf('}')).split(", "))
		{
			String[] kv = field.split("=", 2);
			// The regex needs exactly one digit after &cd. So &cd1 to &cd4 and &tid are dropped,
			// while &cd, the screen name, is kept.
			if (!kv[0].matches("&cd\\d|&tid")) fields.put(kv[0], kv[1]);
		}
		return fields.toString();
	}

	@Test
	public void trackerIsMadeOnceWithTheDeviceFieldsAndOptOutSendsNothing() throws Exception
	{
		GoogleAnalitycsProxy.InitTracker("UA-1", 30, 4.4f, false);
		// This second InitTracker has no effect: the hit below still carries UA-1 and the 30s
		// dispatch, and it is sent even though this call passes opt-out true.
		GoogleAnalitycsProxy.InitTracker("UA-2", 60, 5f, true);
		GoogleAnalitycsProxy.SendScreen("Menu");
		assertEquals("hit {&cd=Menu, &cd1=" + Build.MODEL + ", &cd2=" + Build.MANUFACTURER
			+ ", &cd3=4.0, &cd4=ATC, &t=screenview, &tid=UA-1} dispatch 30s", hits().get(0).msg);
		// Calling the @Before method directly clears the tracker again, so the opted-out UA-3
		// tracker is the one that gets made.
		noTracker();
		GoogleAnalitycsProxy.InitTracker("UA-3", 30, 4f, true);
		GoogleAnalitycsProxy.SendScreen("Menu");
		GoogleAnalitycsProxy.SendEvent("c", "a");
		assertEquals(0, hits().size());
	}

	@Test
	public void eachSenderSendsOneHitWithItsFields()
	{
		GoogleAnalitycsProxy.InitTracker("UA-1", 30, 4f, false);
		GoogleAnalitycsProxy.SendEvent("c", "a");
		GoogleAnalitycsProxy.SendEventWithLabel("c", "a", "l");
		// A value of 0 is still sent, as &ev=0.
		GoogleAnalitycsProxy.SendEventWithValue("c", "a", 0);
		GoogleAnalitycsProxy.SendEventWithLabelAndValue("c", "a", "l", 5);
		// The null last argument adds no field to the item hit.
		GoogleAnalitycsProxy.SendPurchaseItem("T", "sku", "Gun", "guns", 0.5, 2, null);
		// A shipping value of 0 is sent as &ts=0.0, and the currency goes out as &cu.
		GoogleAnalitycsProxy.SendPurchaseTransaction("T", "Play", 1.5, 0.25, 0, "EUR");
		GoogleAnalitycsProxy.SendInterval("load", "menu", 1500);
		GoogleAnalitycsProxy.SendException("boom", 2);
		GoogleAnalitycsProxy.SendScreen("Shop");
		String[] expected = { "{&ea=a, &ec=c, &t=event}", "{&ea=a, &ec=c, &el=l, &t=event}",
			"{&ea=a, &ec=c, &ev=0, &t=event}", "{&ea=a, &ec=c, &el=l, &ev=5, &t=event}",
			"{&ic=sku, &in=Gun, &ip=0.5, &iq=2, &iv=guns, &t=item, &ti=T}",
			"{&cu=EUR, &t=transaction, &ta=Play, &ti=T, &tr=1.5, &ts=0.0, &tt=0.25}",
			"{&t=timing, &utc=load, &utl=menu, &utt=1500}", "{&exd=boom, &exf=1, &t=exception}",
			"{&cd=Shop, &t=screenview}" };
		assertEquals(expected.length, hits().size());
		for (int n = 0; n < expected.length; n++) assertEquals(expected[n], fields(n));
	}
}
