import static org.robolectric.Shadows.shadowOf;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.app.Activity;
import android.os.Looper;
import android.util.Log;

import com.google.android.gms.games.request.RequestServer;
import com.valdevan.cloudsavelib.CloudSaveActivity;
import com.valdevan.flurry.FlurryEventArgs;
import com.valdevan.flurry.FlurryProxy;
import com.valdevan.ga.GoogleAnalitycsProxy;
import com.valdevan.googleapi.GoogleApiConnection;
import com.valdevan.googleapi.gameapi.GiftsApi;
import com.valdevan.googleapi.gameapi.GiftsApiTest;
import com.valdevan.tools.AppState;
import com.valdevan.tools.OpenGLInfo;

import gpu.ShadowGLES20;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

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
		// The host: the game's activity, a Google account and the connection (the launch and games parts set them up once joined).
		Activity game = AppState.currentActivity != null ? AppState.currentActivity : Robolectric.setupActivity(CloudSaveActivity.class);
		GoogleApiConnection.initialize(game);
		GoogleApiConnection connection = GoogleApiConnection.getInstance();
		AccountManager accounts = AccountManager.get(game);
		if (accounts.getAccountsByType("com.google").length == 0)
			shadowOf(accounts).addAccount(new Account("player@example.com", "com.google"));
		String me = accounts.getAccountsByType("com.google")[0].name;
		long day = 86400000L;
		// The gifts control as GamesService makes it; the player opens the game from a friend's gift, so it connects anew.
		GiftsApi gifts = new GiftsApi(game, connection);
		String chest = RequestServer.send("friend", me, 1, "chest-1".getBytes(), System.currentTimeMillis() + day);
		RequestServer.openApp(me, chest);
		connection.disconnectClient();
		connection.connect();
		idleMain();
		// The engine, with the host playing the other player and the screens.
		gifts.checkStartRequests();
		RequestServer.send("friend", me, 2, "lives-3".getBytes(), System.currentTimeMillis() + day);
		idleMain();
		Log.i("Toast", String.valueOf(ShadowToast.getTextOfLatestToast()));
		gifts.sendGift("pend-1", "A chest for you");
		ShadowActivity.IntentForResult screen = shadowOf(game).getNextStartedActivityForResult();
		RequestServer.sendFromScreen(screen.intent, "friend");
		gifts.onActivityResult(screen.requestCode, Activity.RESULT_OK, null);
		gifts.showInbox();
		screen = shadowOf(game).getNextStartedActivityForResult();
		gifts.onActivityResult(screen.requestCode, Activity.RESULT_OK, RequestServer.inboxResult(screen.intent, chest));
		gifts.acceptRequests(chest);
		idleMain();
		GiftsApiTest.stopRefresh(gifts);
		gifts.unregister();
		show("gifts");
	}

	static void idleMain()
	{
		shadowOf(Looper.getMainLooper()).idle();
	}
}
