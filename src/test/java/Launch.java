import android.util.Log;

import com.valdevan.cloudsavelib.CloudSaveActivity;
import com.valdevan.flurry.FlurryEventArgs;
import com.valdevan.flurry.FlurryProxy;
import com.valdevan.ga.GoogleAnalitycsProxy;
import com.valdevan.tools.AppState;
import com.valdevan.tools.OpenGLInfo;

import gpu.ShadowGLES20;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.app.Activity;
import android.content.Intent;

import com.google.android.gms.games.multiplayer.TurnBasedServer;
import com.valdevan.googleapi.GoogleApiConnection;
import com.valdevan.googleapi.gameapi.TurnBasedMultiplayerApi;

import java.util.ArrayList;
import java.util.Arrays;

import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowLooper;

import pvp.MatchmakingServer;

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
		if (AppState.currentActivity == null) Robolectric.setupActivity(CloudSaveActivity.class);
		Activity activity = AppState.currentActivity;
		GoogleApiConnection.initialize(activity);
		GoogleApiConnection connection = GoogleApiConnection.getInstance();
		if (!connection.isConnected())
		{
			// Host: a Google account on the device (games() has signed it in when it ran first).
			AccountManager accounts = AccountManager.get(activity);
			if (accounts.getAccountsByType("com.google").length == 0)
				Shadows.shadowOf(accounts).addAccount(new Account("player@example.com", "com.google"));
			connection.connect();
			ShadowLooper.idleMainLooper();
		}
		// Host: the matchmaking server on 127.0.0.1, which a rival's device has told its level.
		String rival = "rival@example.com";
		MatchmakingServer pvp = new MatchmakingServer();
		pvp.add(rival, 4);
		// Engine: the control as GamesService.initialize makes it; resuming registers its listeners and loads.
		TurnBasedMultiplayerApi turnBased = new TurnBasedMultiplayerApi(activity, connection);
		turnBased.stopConnect();
		turnBased.setPvPServerUrl(pvp.url());
		String me = turnBased.getSelfPlayerId();
		turnBased.sendSelfData(5);
		turnBased.startNewMatch(2);
		// Host: the opponents screen's result, the rival chosen.
		turnBased.onActivityResult(500, Activity.RESULT_OK,
			new Intent().putStringArrayListExtra("players", new ArrayList<>(Arrays.asList(rival))));
		ShadowLooper.idleMainLooper();
		String id = turnBased.getLoadedMatchesIds()[0];
		turnBased.takeTurn(id, "move 1".getBytes());
		ShadowLooper.idleMainLooper();
		// Host: the rival accepts and plays on their device.
		TurnBasedServer.accept(rival, id);
		TurnBasedServer.takeTurn(rival, id, "move 2".getBytes(), TurnBasedServer.match(me, id).a_(me), null);
		ShadowLooper.idleMainLooper();
		turnBased.finishMatchWithResult(id, "won".getBytes(), true, false);
		turnBased.startNewMatchRandom(5);
		for (int i = 0; i < 200 && (turnBased.getLoadedMatchesIds().length < 2 || pvp.level(me) == null); i++)
		{
			Thread.sleep(25);
			ShadowLooper.idleMainLooper();
		}
		// Host: the rival's invitation, accepted in the inbox.
		String invitation = TurnBasedServer.create(rival, Arrays.asList(me), 0, -1);
		ShadowLooper.idleMainLooper();
		turnBased.selectInvite();
		turnBased.onActivityResult(501, Activity.RESULT_OK, TurnBasedServer.accept(me, invitation));
		turnBased.loadMatches();
		ShadowLooper.idleMainLooper();
		Log.i("Launch", "turn-based: matches " + Arrays.toString(turnBased.getLoadedMatchesIds()) + ", invitations "
			+ turnBased.getInvitationsCount() + ", screens " + Shadows.shadowOf(activity).getNextStartedActivityForResult().intent.getAction()
			+ ", " + Shadows.shadowOf(activity).getNextStartedActivityForResult().intent.getAction());
		turnBased.unregister();
		pvp.stop();
		show("turn-based");
	}

	void gifts() throws Exception
	{
	}
}
