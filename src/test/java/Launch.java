import android.accounts.Account;
import android.accounts.AccountManager;
import android.app.Activity;
import android.util.Log;

import com.google.android.gms.common.PlayServer;
import com.valdevan.cloudsavelib.CloudSaveActivity;
import com.valdevan.googleapi.GoogleApiConnection;
import com.valdevan.googleapi.gameapi.AchievementEntry;
import com.valdevan.googleapi.gameapi.AchievementList;
import com.valdevan.googleapi.gameapi.AchievementsApi;
import com.valdevan.googleapi.gameapi.ConnectionApi;
import com.valdevan.googleapi.gameapi.LeaderboardsApi;
import com.valdevan.googleapi.gameapi.PlusApi;
import com.valdevan.tools.AppState;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowLooper;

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
	}

	void games() throws Exception
	{
		if (GoogleApiConnection.getInstance() == null) Robolectric.setupActivity(CloudSaveActivity.class);
		Activity activity = AppState.currentActivity;
		// Host: a Google account on the device; the game's achievements and the player's people on the server.
		String player = "player@example.com";
		Shadows.shadowOf(AccountManager.get(activity)).addAccount(new Account(player, "com.google"));
		PlayServer.addAchievement("first_win", 0);
		PlayServer.addAchievement("hundred_kills", 100);
		PlayServer.addPerson(player, "friend1", "Friend One", "http://example.com/friend1.png");
		// Engine: the controls as GamesService.initialize makes them (GamesService joins with turn-based and gifts).
		GoogleApiConnection connection = GoogleApiConnection.getInstance();
		ConnectionApi connectionApi = new ConnectionApi(activity, connection);
		AchievementsApi achievements = new AchievementsApi(activity, connection);
		LeaderboardsApi leaderboards = new LeaderboardsApi(activity, connection);
		PlusApi plus = new PlusApi(activity, connection);
		plus.getFriends();
		connectionApi.connect();
		ShadowLooper.idleMainLooper();
		achievements.unlockAchievement("first_win");
		achievements.incrementAchievement("hundred_kills", 10);
		AchievementList local = new AchievementList();
		AchievementEntry kills = new AchievementEntry();
		kills.id = "hundred_kills";
		kills.title = "Hundred kills";
		kills.incremental = true;
		kills.currentSteps = 25;
		local.achievements.put(kills.id, kills);
		AchievementEntry win = new AchievementEntry();
		win.id = win.title = "first_win";
		local.achievements.put(win.id, win);
		achievements.syncAchievements(local.serializeToBase64());
		achievements.showAchievementsView();
		leaderboards.updateLeadersboard("score", 1200);
		leaderboards.showLeadersboardView();
		ShadowLooper.idleMainLooper();
		Log.i("Launch", "games: connected " + connectionApi.isServiceConnected() + " as " + plus.personName() + " / "
			+ plus.accountName() + ", screens " + Shadows.shadowOf(activity).getNextStartedActivityForResult().intent.getAction()
			+ ", " + Shadows.shadowOf(activity).getNextStartedActivityForResult().intent.getAction());
		show("games");
	}

	void turnBased() throws Exception
	{
	}

	void gifts() throws Exception
	{
	}
}
