import android.util.Log;

import com.valdevan.cloudsavelib.CloudSaveActivity;
import com.valdevan.flurry.FlurryEventArgs;
import com.valdevan.flurry.FlurryProxy;
import com.valdevan.ga.GoogleAnalitycsProxy;
import com.valdevan.tools.AppState;
import com.valdevan.tools.OpenGLInfo;

import gpu.ShadowGLES20;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

/**
 * The start: `mvn -q test -Dtest=Launch`. Robolectric is the host: this class launches the app
 * from its launcher intent, does the host's part, then plays the engine's part, calling each
 * area's static entry points as the engine's scripts do, and prints what reaches the stand-ins.
 */
@RunWith(RobolectricTestRunner.class)
public class Launch
{
	@Test
	public void run() throws Exception
	{
		launch();
		billing();
		notifications();
		analytics();
		games();
		turnBased();
		gifts();
	}

	/** Prints the log lines that reached the stand-ins since the last call, then forgets them. */
	static void show(String part)
	{
		System.out.println("== " + part);
		for (ShadowLog.LogItem item : ShadowLog.getLogs())
		{
			if (item.type >= Log.INFO) System.out.println("  " + item.tag + ": " + item.msg);
		}
		ShadowLog.clear();
	}

	void launch() throws Exception
	{
	}

	void billing() throws Exception
	{
	}

	void notifications() throws Exception
	{
	}

	void analytics() throws Exception
	{
		if (AppState.currentActivity == null) Robolectric.setupActivity(CloudSaveActivity.class);
		ShadowGLES20.extensions = "GL_OES_rgb8_rgba8 GL_EXT_texture_compression_s3tc";
		FlurryProxy.StartSession("FLURRY-KEY");
		FlurryProxy.SendEvent("start");
		FlurryProxy.SendTimedEvent("level");
		FlurryProxy.EndTimedEvent("level");
		FlurryProxy.SentEventWithArgs("buy", flurryArgs("item", "rifle"));
		FlurryProxy.SentTimedEventWithArgs("match", flurryArgs("map", "dunes"));
		FlurryProxy.EndTimedEventWithArgs("match", flurryArgs("result", "won"));
		FlurryProxy.SendPageView();
		FlurryProxy.StopSession();
		GoogleAnalitycsProxy.InitTracker("UA-0000-1", 30, 4.4f, false);
		GoogleAnalitycsProxy.SendScreen("Menu");
		GoogleAnalitycsProxy.SendEvent("ui", "tap");
		GoogleAnalitycsProxy.SendEventWithLabel("ui", "tap", "play");
		GoogleAnalitycsProxy.SendEventWithValue("ui", "tap", 2);
		GoogleAnalitycsProxy.SendEventWithLabelAndValue("ui", "tap", "play", 3);
		GoogleAnalitycsProxy.SendPurchaseItem("T1", "rifle", "Rifle", "guns", 0.99, 1, "USD");
		GoogleAnalitycsProxy.SendPurchaseTransaction("T1", "Play", 0.99, 0.1, 0, null);
		GoogleAnalitycsProxy.SendInterval("load", "menu", 1500);
		GoogleAnalitycsProxy.SendException("boom", 0);
		Log.i("OpenGLInfo", OpenGLInfo.GetOpenGL2Vendor() + " / " + OpenGLInfo.GetOpenGL2Renderer() + " / "
			+ OpenGLInfo.GetOpenGL2Version() + " / " + OpenGLInfo.GetOpenGL2Extensions() + " / "
			+ OpenGLInfo.GetBestSupportedCompression() + "\n" + OpenGLInfo.GetDeviceInfo());
		show("analytics");
	}

	/** The engine's Flurry args: an ArgsBuffer of key and value pairs, in Base64. */
	static String flurryArgs(String... pairs) throws Exception
	{
		FlurryEventArgs args = new FlurryEventArgs("");
		for (int i = 0; i < pairs.length; i += 2) args.args.put(pairs[i], pairs[i + 1]);
		return args.serializeToBase64();
	}

	void games() throws Exception
	{
	}

	void turnBased() throws Exception
	{
	}

	void gifts() throws Exception
	{
	}
}
