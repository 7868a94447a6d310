/*
 * Drives FlurryProxy's static entry points and checks what it does by reading the lines logged
 * under the Flurry tag, one per agent call, in order. Each test first creates the activity and
 * then clears the log, so only its own calls are compared. Event arguments are built as a
 * FlurryEventArgs map serialized to Base64, the form the proxy's WithArgs methods take.
 */
package com.valdevan.flurry;

import static java.util.Arrays.asList;
import static org.junit.Assert.assertEquals;

import com.valdevan.cloudsavelib.CloudSaveActivity;

import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class FlurryProxyTest
{
	@Before
	public void activity()
	{
		Robolectric.setupActivity(CloudSaveActivity.class);
		// Clearing after setup drops anything logged while the activity was created, so each
		// expected list starts at the test's first call.
		ShadowLog.clear();
	}

	static List<String> logged(String tag)
	{
		List<String> lines = new ArrayList<String>();
		for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(tag)) lines.add(item.msg);
		return lines;
	}

	/**
	 * Builds the Base64 argument string from alternating key and value pairs. For example,
	 * args("k", "v") gives the map {k=v}, and args() gives an empty map. An odd count would read
	 * past the end of the array.
	 */
	static String args(String... pairs) throws Exception
	{
		FlurryEventArgs args = new FlurryEventArgs("");
		for (int i = 0; i < pairs.length; i += 2) args.args.put(pairs[i], pairs[i + 1]);
		return args.serializeToBase64();
	}

	@Test
	public void sessionStartsOnlyWithAKeyAfterLoggingIsOff()
	{
		// The null-key call still turns logging and exception capture off, but it does not init or
		// start a session. That is why those two lines appear twice and init appears only for KEY.
		FlurryProxy.StartSession(null);
		FlurryProxy.StartSession("KEY");
		FlurryProxy.StopSession();
		assertEquals(asList("setLogEnabled(false)", "setCaptureUncaughtExceptions(false)",
			"setLogEnabled(false)", "setCaptureUncaughtExceptions(false)", "init(CloudSaveActivity, KEY)",
			"onStartSession(CloudSaveActivity) key KEY", "onEndSession(CloudSaveActivity)"), logged("Flurry"));
	}

	@Test
	public void eventsReachTheAgentWithTheirArgsAsAMap() throws Exception
	{
		FlurryProxy.SendEvent("a");
		FlurryProxy.SendTimedEvent("b");
		FlurryProxy.EndTimedEvent("b");
		FlurryProxy.SendPageView();
		FlurryProxy.SentEventWithArgs("c", args("k", "v"));
		// Empty and null values are kept as map entries and logged as {k=, n=null}.
		FlurryProxy.SentTimedEventWithArgs("d", args("k", "", "n", null));
		FlurryProxy.EndTimedEventWithArgs("d", args());
		assertEquals(asList("logEvent(a)", "logEvent(b, true)", "endTimedEvent(b)", "onPageView()",
			"logEvent(c, {k=v})", "logEvent(d, {k=, n=null}, true)", "endTimedEvent(d, {})"), logged("Flurry"));
	}

	@Test
	public void malformedArgsAreLoggedAndTheEventStillGoes()
	{
		// This string does not decode. FlurryEventArgs logs one line under its own tag, and the
		// event is still sent with an empty map.
		FlurryProxy.SentEventWithArgs("a", "not Base64!");
		assertEquals(1, logged("FlurryEventArgs").size());
		assertEquals(asList("logEvent(a, {})"), logged("Flurry"));
	}
}
