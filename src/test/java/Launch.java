import static org.robolectric.Shadows.shadowOf;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.app.Activity;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;
import android.os.Looper;
import android.util.Base64;
import android.util.Log;
import android.widget.TextView;

import com.android.vending.billing.InAppBillingStore;
import com.google.android.gms.common.PlayServer;
import com.google.android.gms.games.multiplayer.TurnBasedServer;
import com.google.android.gms.games.request.RequestServer;
import com.google.android.vending.expansion.downloader.h;
import com.valdevan.billing.BillingProxy;
import com.valdevan.boomsticks.DownloaderServiceInfo;
import com.valdevan.cloudsavelib.CloudSaveActivity;
import com.valdevan.cloudsavelib.ViewIds;
import com.valdevan.flurry.FlurryEventArgs;
import com.valdevan.flurry.FlurryProxy;
import com.valdevan.ga.GoogleAnalitycsProxy;
import com.valdevan.googleapi.GamesService;
import com.valdevan.googleapi.GoogleApiConnection;
import com.valdevan.googleapi.gameapi.AchievementEntry;
import com.valdevan.googleapi.gameapi.AchievementList;
import com.valdevan.googleapi.gameapi.AchievementsApi;
import com.valdevan.googleapi.gameapi.ConnectionApi;
import com.valdevan.googleapi.gameapi.GiftsApi;
import com.valdevan.googleapi.gameapi.LeaderboardsApi;
import com.valdevan.googleapi.gameapi.PlusApi;
import com.valdevan.googleapi.gameapi.TurnBasedMultiplayerApi;
import com.valdevan.notify.Notifications;
import com.valdevan.notify.NotifyService;
import com.valdevan.tools.AppState;
import com.valdevan.tools.OpenGLInfo;
import gpu.ShadowGLES20;
import pvp.MatchmakingServer;

import java.io.File;
import java.security.KeyPairGenerator;
import java.util.ArrayList;
import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowNotificationManager;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;

/**
 * The start: `mvn -q test -Dtest=Launch`. Robolectric is the host: this class launches the app
 * from its launcher intent, does the host's part, then plays the engine's part, calling each
 * area's static entry points as the engine's scripts do, and prints what reaches the stand-ins.
 */
@RunWith(RobolectricTestRunner.class)
public class Launch
{
	/** The game's activity that launch() starts. */
	ActivityController<CloudSaveActivity> gameActivity;

	/**
	 * Order matters: launch() sets AppState.currentActivity, which every later part reads; games()
	 * adds the account and connects the player that turnBased() and gifts() rely on.
	 */
	@Test
	public void run() throws Exception
	{
		launch();
		notifications();
		analytics();
		games();
		turnBased();
		gifts();
		// Last: the app-signature check, in force, finishes the game's activity.
		billing();
		// The host destroys the finished activity: billing, the Google Play controls and the connection are released.
		gameActivity.destroy();
	}

	/** Prints the log lines that reached the stand-ins since the last call, then forgets them. */
	static void show(String part)
	{
		System.out.println("== " + part);
		for (ShadowLog.LogItem item : ShadowLog.getLogs())
		{
			// Only INFO and above are printed; debug and verbose lines are dropped.
			if (item.type >= Log.INFO) System.out.println("  " + item.tag + ": " + item.msg);
		}
		// Cleared so the next part prints only its own lines.
		ShadowLog.clear();
	}

	/**
	 * Launches the app without its expansion file: the host runs the download service that the
	 * launch started and hands its binder to the bind; the download screen shows the refused
	 * licence. Then the host puts the expansion file in place and launches again: the game starts.
	 */
	void launch() throws Exception
	{
		Application app = RuntimeEnvironment.getApplication();
		// The launcher class comes from the launch intent, so the run follows whatever activity
		// the manifest marks as launcher.
		Intent start = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
		Class<? extends Activity> launcher = Class.forName(start.getComponent().getClassName()).asSubclass(Activity.class);
		ActivityController<? extends Activity> preloader = Robolectric.buildActivity(launcher, start).create();
		// create() has already started the download service; its intent is taken off the queue
		// here.
		Intent download = shadowOf(app).getNextStartedService();
		IBinder binder = Robolectric.buildService(DownloaderServiceInfo.class, download).create()
				.startCommand(0, 1).get().onBind(download);
		// Registered before start() and resume(), so the bind made then receives this binder.
		shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(download, download.getComponent(), binder);
		preloader.start().resume().visible();
		// Runs the posted messages so the status text is filled before it is read.
		shadowOf(Looper.getMainLooper()).idle();
		// Kept after the preloader is destroyed; its text is printed only at the end.
		TextView status = preloader.get().findViewById(ViewIds.statusText);
		preloader.pause().stop().destroy();

		int version = app.getPackageManager().getPackageInfo(app.getPackageName(), 0).versionCode;
		File obb = new File(h.a(app, h.a(app, true, version)));
		obb.getParentFile().mkdirs();
		// An empty file is enough for the second launch to start the game.
		obb.createNewFile();
		// setup() runs the whole lifecycle; with the file in place the preloader starts the game's
		// activity, whose intent is taken next.
		Robolectric.buildActivity(launcher, start).setup();
		gameActivity = Robolectric.buildActivity(CloudSaveActivity.class, shadowOf(app).getNextStartedActivity()).setup();
		show("launch");
		System.out.println("  download screen: " + status.getText());
		System.out.println("  then the game: " + AppState.currentActivity.getClass().getSimpleName());
	}

	void billing() throws Exception
	{
		// The host: the game's activity (launch() made it), AsyncTasks run inline, and the store's
		// stand-in, with its catalogue, answers the billing bind intent.
		Activity game = AppState.currentActivity;
		// AsyncTasks run on the calling thread, so one idle() finishes the billing work; reset at
		// the end of this part.
		ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
		InAppBillingStore store = new InAppBillingStore(game);
		store.setCatalogue("{\"productId\":\"coins\",\"price\":\"$0.99\",\"title\":\"Coins\",\"description\":\"A bag of coins\",\"price_currency_code\":\"USD\",\"price_amount_micros\":990000}");
		// Action and package must be those BillingProxy binds with, or the store is never reached.
		Intent bind = new Intent("com.android.vending.billing.InAppBillingService.BIND").setPackage("com.android.vending");
		shadowOf(game.getApplication()).setComponentNameAndServiceForBindServiceForIntent(bind, new ComponentName("com.android.vending", "InAppBillingService"), store);
		KeyPairGenerator keys = KeyPairGenerator.getInstance("RSA");
		// A fresh key on every run; only its public half goes to Initialize.
		keys.initialize(1024);

		// The engine's billing script.
		BillingProxy.Initialize(Base64.encodeToString(keys.generateKeyPair().getPublic().getEncoded(), Base64.NO_WRAP), "coins|gems");
		shadowOf(Looper.getMainLooper()).idle();
		System.out.println("billing: IsReady " + BillingProxy.IsReady() + ", GetProductInfo(coins) " + BillingProxy.GetProductInfo("coins").length + " bytes, gems " + BillingProxy.GetProductInfo("gems"));
		BillingProxy.BuyConsumable("coins");
		// The host runs the store's purchase screen and hands its result to the game's activity.
		Activity screen = Robolectric.buildActivity(InAppBillingStore.PurchaseScreen.class, shadowOf(game.getApplication()).getNextStartedActivity()).setup().get();
		shadowOf(game).callOnActivityResult(shadowOf(game).getLastIntentSenderRequest().requestCode, shadowOf(screen).getResultCode(), shadowOf(screen).getResultIntent());
		BillingProxy.LoadPurchases();
		BillingProxy.ConsumePurchase("unknown-token");
		shadowOf(Looper.getMainLooper()).idle();
		ShadowPausedAsyncTask.overrideExecutor(null);
		show("billing");
	}

	void notifications() throws Exception
	{
		NotifyService service = Robolectric.buildService(NotifyService.class).create().get();
		// The host's part: startService only records intents; the service runs them here.
		Runnable host = () -> {
			// Drains the started-service queue; intents for any other service are taken off and
			// dropped.
			for (Intent i; (i = Shadows.shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService()) != null; )
				if (i.getComponent().getClassName().equals(NotifyService.class.getName()))
					service.onStartCommand(i, 0, 0);
		};
		int energy = Notifications.MakeNotify(1, "Your energy is full");
		int gift = Notifications.MakeNotify(2, "A gift is waiting");
		// The cancel is queued after both requests, so the service receives it after they have
		// been made.
		Notifications.CancelNotify(gift);
		host.run();
		// The host lets the timer fire; the service stops itself when nothing is left.
		for (int i = 0; i < 100 && !Shadows.shadowOf(service).isStoppedBySelf(); i++)
			Thread.sleep(50);
		show("notifications");
		System.out.println("  MakeNotify: " + energy + ", " + gift + "; CancelNotify(" + gift + ")");
		ShadowNotificationManager manager = Shadows.shadowOf((NotificationManager) AppState.currentActivity
				.getSystemService(Context.NOTIFICATION_SERVICE));
		for (Notification n : manager.getAllNotifications())
			System.out.println("  shown: " + n.extras.getString(Notification.EXTRA_TITLE) + ": "
					+ n.extras.getString(Notification.EXTRA_TEXT) + " -> "
					+ Shadows.shadowOf(n.contentIntent).getSavedIntent().getComponent().getClassName());
		Notifications.ClearAll();
		// ClearAll also goes through the service, so its intents run before the count.
		host.run();
		System.out.println("  after ClearAll: " + manager.size() + " shown");
	}

	void analytics() throws Exception
	{
		// The extension list the GL shadow reports to OpenGLInfo further down.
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
		// Logged at INFO so show() prints it with the rest.
		Log.i("OpenGLInfo", OpenGLInfo.GetOpenGL2Vendor() + " / " + OpenGLInfo.GetOpenGL2Renderer() + " / "
			+ OpenGLInfo.GetOpenGL2Version() + " / " + OpenGLInfo.GetOpenGL2Extensions() + " / "
			+ OpenGLInfo.GetBestSupportedCompression() + "\n" + OpenGLInfo.GetDeviceInfo());
		show("analytics");
	}

	/** The engine's Flurry args: an ArgsBuffer of key and value pairs, in Base64. */
	static String flurryArgs(String... pairs) throws Exception
	{
		FlurryEventArgs args = new FlurryEventArgs("");
		// Reads pairs two at a time; an odd number of arguments throws
		// ArrayIndexOutOfBoundsException.
		for (int i = 0; i < pairs.length; i += 2) args.args.put(pairs[i], pairs[i + 1]);
		return args.serializeToBase64();
	}

	void games() throws Exception
	{
		Activity activity = AppState.currentActivity;
		// Host: a Google account on the device; the game's achievements and the player's people on the server.
		String player = "player@example.com";
		// gifts() reads this account back by its "com.google" type.
		Shadows.shadowOf(AccountManager.get(activity)).addAccount(new Account(player, "com.google"));
		PlayServer.addAchievement("first_win", 0);
		PlayServer.addAchievement("hundred_kills", 100);
		PlayServer.addPerson(player, "friend1", "Friend One", "http://example.com/friend1.png");
		// Engine: GamesService's controls (the game's activity initialized it).
		ConnectionApi connectionApi = GamesService.getConnectionApiControls();
		AchievementsApi achievements = GamesService.getAchievementsApiControls();
		LeaderboardsApi leaderboards = GamesService.getLeadersboardsApiControls();
		PlusApi plus = GamesService.getPlusApiControls();
		plus.getFriends();
		connectionApi.connect();
		// Lets the connection complete before the achievement calls.
		ShadowLooper.idleMainLooper();
		achievements.unlockAchievement("first_win");
		achievements.incrementAchievement("hundred_kills", 10);
		AchievementList local = new AchievementList();
		AchievementEntry kills = new AchievementEntry();
		kills.id = "hundred_kills";
		kills.title = "Hundred kills";
		kills.incremental = true;
		// The local list disagrees with the server: 25 steps here against the 10 just sent.
		kills.currentSteps = 25;
		local.achievements.put(kills.id, kills);
		AchievementEntry win = new AchievementEntry();
		win.id = win.title = "first_win";
		local.achievements.put(win.id, win);
		achievements.syncAchievements(local.serializeToBase64());
		achievements.showAchievementsView();
		leaderboards.updateLeadersboard("score", 1200);
		leaderboards.showLeadersboardView();
		// Engine: the game goes to the background and back (connectAll pauses the turn-based listeners, disconnectAll resumes them).
		GamesService.connectAll();
		GamesService.disconnectAll();
		ShadowLooper.idleMainLooper();
		// Each getNextStartedActivityForResult() takes one screen off the queue: first the
		// achievements view, then the leaderboards view.
		Log.i("Launch", "games: connected " + connectionApi.isServiceConnected() + " as " + plus.personName() + " / "
			+ plus.accountName() + ", screens " + Shadows.shadowOf(activity).getNextStartedActivityForResult().intent.getAction()
			+ ", " + Shadows.shadowOf(activity).getNextStartedActivityForResult().intent.getAction());
		// Engine: the player rates the game.
		GamesService.launchMarket();
		Log.i("Launch", "games: market " + Shadows.shadowOf(activity).getNextStartedActivity().getDataString());
		show("games");
	}

	void turnBased() throws Exception
	{
		// games() has connected the player.
		Activity activity = AppState.currentActivity;
		// Host: the matchmaking server on 127.0.0.1, which a rival's device has told its level.
		String rival = "rival@example.com";
		MatchmakingServer pvp = new MatchmakingServer();
		pvp.add(rival, 4);
		// Engine: GamesService's turn-based control, its listeners registered on connecting.
		TurnBasedMultiplayerApi turnBased = GamesService.getTurnBasedMultiplayerApiControls();
		// The URL is set before sendSelfData() sends our level, 5, against the rival's 4.
		turnBased.setPvPServerUrl(pvp.url());
		String me = turnBased.getSelfPlayerId();
		turnBased.sendSelfData(5);
		turnBased.startNewMatch(2);
		// Host: the opponents screen's result, the rival chosen, handed to the game's activity.
		Shadows.shadowOf(activity).callOnActivityResult(500, Activity.RESULT_OK,
			new Intent().putStringArrayListExtra("players", new ArrayList<>(Arrays.asList(rival))));
		ShadowLooper.idleMainLooper();
		// The match just made is the only loaded one here; the loop below waits for a second.
		String id = turnBased.getLoadedMatchesIds()[0];
		turnBased.takeTurn(id, "move 1".getBytes());
		ShadowLooper.idleMainLooper();
		// Host: the rival accepts and plays on their device.
		TurnBasedServer.accept(rival, id);
		TurnBasedServer.takeTurn(rival, id, "move 2".getBytes(), TurnBasedServer.match(me, id).a_(me), null);
		ShadowLooper.idleMainLooper();
		turnBased.finishMatchWithResult(id, "won".getBytes(), true, false);
		turnBased.startNewMatchRandom(5);
		// At most 200 × 25 ms, about 5 s, idling the main looper between sleeps, until a second
		// match is loaded and the server has our level.
		for (int i = 0; i < 200 && (turnBased.getLoadedMatchesIds().length < 2 || pvp.level(me) == null); i++)
		{
			Thread.sleep(25);
			ShadowLooper.idleMainLooper();
		}
		// Host: the rival's invitation, accepted in the inbox.
		String invitation = TurnBasedServer.create(rival, Arrays.asList(me), 0, -1);
		ShadowLooper.idleMainLooper();
		turnBased.selectInvite();
		// The accepted invitation's intent is the result under request code 501.
		Shadows.shadowOf(activity).callOnActivityResult(501, Activity.RESULT_OK, TurnBasedServer.accept(me, invitation));
		turnBased.loadMatches();
		ShadowLooper.idleMainLooper();
		Log.i("Launch", "turn-based: matches " + Arrays.toString(turnBased.getLoadedMatchesIds()) + ", invitations "
			+ turnBased.getInvitationsCount() + ", screens " + Shadows.shadowOf(activity).getNextStartedActivityForResult().intent.getAction()
			+ ", " + Shadows.shadowOf(activity).getNextStartedActivityForResult().intent.getAction());
		pvp.stop();
		show("turn-based");
	}

	void gifts() throws Exception
	{
		// The game's activity and the player that games() signed in.
		Activity game = AppState.currentActivity;
		GoogleApiConnection connection = GoogleApiConnection.getInstance();
		// The first "com.google" account, the one games() added; with none, indexing throws.
		String me = AccountManager.get(game).getAccountsByType("com.google")[0].name;
		// One day in milliseconds: 24 × 60 × 60 × 1000 = 86,400,000; gifts expire a day from now.
		long day = 86400000L;
		// GamesService's gifts control; the player opens the game from a friend's gift, so it connects anew.
		GiftsApi gifts = GamesService.getGiftsApiControls();
		String chest = RequestServer.send("friend", me, 1, "chest-1".getBytes(), System.currentTimeMillis() + day);
		RequestServer.openApp(me, chest);
		connection.disconnectClient();
		connection.connect();
		idleMain();
		// The engine, with the host playing the other player and the screens.
		gifts.checkStartRequests();
		// A second gift arrives after the start requests are checked; idling delivers it.
		RequestServer.send("friend", me, 2, "lives-3".getBytes(), System.currentTimeMillis() + day);
		idleMain();
		// valueOf because there may be no toast, in which case the text is null.
		Log.i("Toast", String.valueOf(ShadowToast.getTextOfLatestToast()));
		gifts.sendGift("pend-1", "A chest for you");
		ShadowActivity.IntentForResult screen = shadowOf(game).getNextStartedActivityForResult();
		// The host sends from the gift screen before its result is handed back.
		RequestServer.sendFromScreen(screen.intent, "friend");
		shadowOf(game).callOnActivityResult(screen.requestCode, Activity.RESULT_OK, null);
		gifts.showInbox();
		screen = shadowOf(game).getNextStartedActivityForResult();
		// The inbox result names the chest gift as the one picked.
		shadowOf(game).callOnActivityResult(screen.requestCode, Activity.RESULT_OK, RequestServer.inboxResult(screen.intent, chest));
		gifts.acceptRequests(chest);
		idleMain();
		show("gifts");
	}

	static void idleMain()
	{
		shadowOf(Looper.getMainLooper()).idle();
	}
}
