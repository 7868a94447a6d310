/*
 * Exercises GamesService and its connection, achievements, leaderboards and plus controls against
 * PlayServer and TurnBasedServer, whose static state is reset in setUp. What the code sends to the
 * engine's ApiCallbackHandler is read back from the log by sent(), then decoded from Base64 into
 * ConnectionMessage or AchievementList. Connection results and loads are delivered on the main
 * looper, so most steps call idle() before asserting. setUp releases the shared connection before
 * creating the activity and fetching the controls. tearDown releases them again, so the next test
 * starts fresh. The last test pins the byte layouts of both message types.
 */
package com.valdevan.googleapi.gameapi;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.app.Activity;
import android.os.Looper;
import android.util.Base64;

import com.google.android.gms.common.PlayServer;
import com.google.android.gms.common.api.k;
import com.google.android.gms.games.multiplayer.TurnBasedServer;
import com.valdevan.cloudsavelib.CloudSaveActivity;
import com.valdevan.googleapi.GamesService;
import com.valdevan.googleapi.GoogleApiConnection;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

/** GamesService and its Google Play games controls as the game's activity creates them, with the host's part (accounts, server) done here. */
@RunWith(RobolectricTestRunner.class)
public class GamesApiTest
{
	/**
	 * Account name that addAccount registers, and that the servers key player state by.
	 */
	static final String PLAYER = "ann@example.com";
	CloudSaveActivity activity;
	GoogleApiConnection connection;
	ConnectionApi connectionApi;
	AchievementsApi achievements;
	LeaderboardsApi leaderboards;
	PlusApi plus;

	@Before
	public void setUp()
	{
		PlayServer.reset();
		// Releasing before the activity is created keeps getInstance below from returning the
		// previous test's connection.
		GoogleApiConnection.release();
		activity = Robolectric.setupActivity(CloudSaveActivity.class);
		connection = GoogleApiConnection.getInstance();
		connectionApi = GamesService.getConnectionApiControls();
		achievements = GamesService.getAchievementsApiControls();
		leaderboards = GamesService.getLeadersboardsApiControls();
		plus = GamesService.getPlusApiControls();
	}

	@After
	public void tearDown()
	{
		GamesService.releaseAll();
		GoogleApiConnection.release();
	}

	void addAccount()
	{
		// Without an account of type "com.google", connect goes to a resolution instead (see
		// withoutAccountTheResolutionDecides).
		shadowOf(AccountManager.get(activity)).addAccount(new Account(PLAYER, "com.google"));
	}

	void connect()
	{
		addAccount();
		connectionApi.connect();
		// Connecting only completes when the main looper runs, so connect() idles before
		// returning.
		idle();
	}

	static void idle()
	{
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** What was sent to the engine's handler under this method, oldest first. */
	static List<String> sent(String method)
	{
		List<String> out = new ArrayList<>();
		// Handler lines look like Tools.GoogleApi.ApiCallbackHandler.Method(payload). The prefix
		// and the final ')' are cut off, so OnConnectionChanged(abc) yields abc.
		String head = "Tools.GoogleApi.ApiCallbackHandler." + method + "(";
		for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("Unity"))
			if (item.msg.startsWith(head)) out.add(item.msg.substring(head.length(), item.msg.length() - 1));
		return out;
	}

	static ConnectionMessage lastConnection() throws Exception
	{
		List<String> all = sent("OnConnectionChanged");
		// readFromBase64 below sets the fields from the latest message. It throws if no
		// OnConnectionChanged line has been logged.
		ConnectionMessage message = new ConnectionMessage(false);
		message.readFromBase64(all.get(all.size() - 1));
		return message;
	}

	static AchievementEntry entry(String id, boolean incremental, int steps, boolean reported)
	{
		AchievementEntry entry = new AchievementEntry();
		entry.id = id;
		entry.title = id.toUpperCase();
		entry.incremental = incremental;
		entry.currentSteps = steps;
		entry.reported = reported;
		return entry;
	}

	/** Syncs these local entries and returns the entries sent back (null when none). */
	AchievementList sync(AchievementEntry... entries) throws Exception
	{
		AchievementList list = new AchievementList();
		for (AchievementEntry entry : entries) list.achievements.put(entry.id, entry);
		// Clearing first makes get(0) below this sync's reply rather than an earlier one.
		ShadowLog.clear();
		achievements.syncAchievements(list.serializeToBase64());
		idle();
		List<String> all = sent("AchievementsSyncEvent");
		// Returns null when the sync logged no AchievementsSyncEvent, which happens when local and
		// server state already agree.
		if (all.isEmpty()) return null;
		// The reply is read into the same list. As the size check in the sync test shows (five
		// entries sent, two read back), reading replaces the entries that were sent.
		list.readFromBase64(all.get(0));
		return list;
	}

	static String str(ByteBuffer buffer)
	{
		// Each string is an int length followed by bytes. A negative length means null, which is
		// how a person added with no image reads back.
		int n = buffer.getInt();
		if (n < 0) return null;
		byte[] data = new byte[n];
		buffer.get(data);
		return new String(data);
	}

	@Test
	public void gamesServicePausesAndResumesForwardsResultsReleasesAndOpensTheMarket() throws Exception
	{
		// setUp does not reset TurnBasedServer, so this test resets it itself.
		TurnBasedServer.reset();
		connect();
		// While connectAll has the services connected, the invite made here sends no NewInvite.
		// After disconnectAll, the invitation is still counted, and the next invite is sent once.
		GamesService.connectAll();
		TurnBasedServer.create("bob", Arrays.asList(PLAYER), 0, -1);
		idle();
		assertTrue(sent("OnTurnBasedMultiplayerApiNewInvite").isEmpty());
		GamesService.disconnectAll();
		idle();
		assertEquals(1, GamesService.getTurnBasedMultiplayerApiControls().getInvitationsCount());
		TurnBasedServer.create("cy", Arrays.asList(PLAYER), 0, -1);
		idle();
		assertEquals(1, sent("OnTurnBasedMultiplayerApiNewInvite").size());
		// Request code 500 belongs to the turn-based opponents screen and 350 to the gift send
		// screen. Each one reaches its API through the activity's onActivityResult.
		shadowOf(activity).callOnActivityResult(500, Activity.RESULT_CANCELED, null);
		shadowOf(activity).callOnActivityResult(350, Activity.RESULT_OK, null);
		assertEquals(1, sent("OnTurnBasedMultiplayerSelectPlayerFailed").size());
		assertEquals(1, sent("GiftsSentEvent").size());
		// After releaseAll, the new invite and the disconnect no longer reach the handler. The
		// NewInvite count stays at 1, and the last connection message still says connected.
		GamesService.releaseAll();
		TurnBasedServer.create("dee", Arrays.asList(PLAYER), 0, -1);
		connectionApi.disconnect();
		idle();
		assertEquals(1, sent("OnTurnBasedMultiplayerApiNewInvite").size());
		assertTrue(lastConnection().connected);
		GamesService.launchMarket();
		assertEquals("market://details?id=com.valdevan.boomsticks", shadowOf(activity).getNextStartedActivity().getDataString());
		// With checkActivities(true), Robolectric makes starting an activity that nothing resolves
		// throw. So the second launchMarket shows its failure toast instead.
		shadowOf(activity.getApplication()).checkActivities(true);
		GamesService.launchMarket();
		assertEquals(" unable to find market app", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void connectsWithAnAccountAndDisconnectSignsOut() throws Exception
	{
		addAccount();
		connectionApi.connect();
		// connect returns before the client is connected: connecting stays true until idle runs
		// the callbacks.
		assertTrue(connectionApi.isServiceConnecting());
		idle();
		assertTrue(connectionApi.isServiceConnected());
		assertFalse(connectionApi.isServiceConnecting());
		assertTrue(lastConnection().connected);
		// The client is taken before disconnect so it can be checked afterwards. Disconnect leaves
		// it unconnected and puts a different client in its place.
		k client = connection.getClient();
		connectionApi.disconnect();
		assertFalse(lastConnection().connected);
		assertFalse(client.d());
		assertNotSame(client, connection.getClient());
		assertFalse(connectionApi.isServiceConnected());
		// Disconnect also writes use_autoconnect false to googleapi.settings. Because true is the
		// getBoolean default, a missing key would fail this check.
		assertFalse(activity.getSharedPreferences("googleapi.settings", 0).getBoolean("use_autoconnect", true));
	}

	@Test
	public void withoutAccountTheResolutionDecides() throws Exception
	{
		connectionApi.connect();
		idle();
		// With no account, the connection starts a resolution through an IntentSender with request
		// code 211 and stays in the connecting state.
		assertEquals(211, shadowOf(activity).getLastIntentSenderRequest().requestCode);
		assertTrue(connectionApi.isServiceConnecting());
		// A cancelled resolution puts result code 0 into the error text and turns autoconnect off.
		shadowOf(activity).callOnActivityResult(211, Activity.RESULT_CANCELED, null);
		assertEquals("Resolution failed with code: 0", lastConnection().errorMessage);
		assertFalse(connectionApi.isAutoconnectEnabled());
		connectionApi.connect();
		idle();
		// The account is added only after the second connect has started its resolution, so it is
		// the RESULT_OK result that lets this connect succeed.
		addAccount();
		shadowOf(activity).callOnActivityResult(211, Activity.RESULT_OK, null);
		idle();
		assertTrue(connectionApi.isServiceConnected());
		assertTrue(lastConnection().connected);
	}

	@Test
	public void achievementsReachTheServerWhileConnected() throws Exception
	{
		PlayServer.addAchievement("win", 0);
		PlayServer.addAchievement("kills", 10);
		// An unlock made before connecting does not reach the server.
		achievements.unlockAchievement("win");
		assertFalse(PlayServer.isUnlocked(PLAYER, "win"));
		connect();
		achievements.unlockAchievement("win");
		achievements.incrementAchievement("kills", 3);
		assertTrue(PlayServer.isUnlocked(PLAYER, "win"));
		assertEquals(3, PlayServer.steps(PLAYER, "kills"));
		achievements.showAchievementsView();
		// The achievements screen opens with request code 300. The leaderboards screens use 301.
		assertEquals(300, shadowOf(activity).getNextStartedActivityForResult().requestCode);
		// Only entries that differ come back. win is now unlocked on the server and returns marked
		// reported. kills already has 3 steps on both sides and is not returned.
		AchievementList synced = sync(entry("win", false, 0, false), entry("kills", true, 3, false));
		assertEquals("[win]", synced.achievements.keySet().toString());
		assertTrue(((AchievementEntry) synced.achievements.get("win")).reported);
	}

	@Test
	public void leaderboardsReachTheServerAndOpenTheirScreens()
	{
		connect();
		leaderboards.updateLeadersboard("best", 50);
		assertEquals(Long.valueOf(50), PlayServer.score(PLAYER, "best"));
		ShadowActivity shadow = shadowOf(activity);
		leaderboards.showLeadersboardView();
		assertEquals(301, shadow.getNextStartedActivityForResult().requestCode);
		leaderboards.showExplictLeadersboardView("best");
		ShadowActivity.IntentForResult board = shadow.getNextStartedActivityForResult();
		assertEquals(301, board.requestCode);
		assertEquals("best", board.intent.getStringExtra("com.google.android.gms.games.LEADERBOARD_ID"));
	}

	@Test
	public void plusSendsFriendsOfEveryPage() throws Exception
	{
		// With two people per page, the four friends span two pages, and the single message must
		// still hold all of them.
		PlayServer.peoplePageSize = 2;
		for (String id : new String[] { "bob", "cy", "di" })
			PlayServer.addPerson(PLAYER, id, id.toUpperCase(), "http://img/" + id);
		PlayServer.addPerson(PLAYER, "eve", "EVE", null);
		plus.getFriends();
		connect();
		assertEquals(PLAYER, plus.personName());
		assertEquals(PLAYER, plus.accountName());
		// One OnPlusFriendsLoaded exists by now, from before or during connect. The explicit call
		// after connecting adds the second.
		assertEquals(1, sent("OnPlusFriendsLoaded").size());
		plus.getFriends();
		List<String> lists = sent("OnPlusFriendsLoaded");
		assertEquals(2, lists.size());
		// The payload is a little-endian count, followed by each friend's id, name and image as
		// length-prefixed strings, read by str.
		ByteBuffer buffer = ByteBuffer.wrap(Base64.decode(lists.get(1), 0)).order(ByteOrder.LITTLE_ENDIAN);
		StringBuilder friends = new StringBuilder().append(buffer.getInt());
		while (buffer.hasRemaining()) friends.append(' ').append(str(buffer));
		assertEquals("4 bob BOB http://img/bob cy CY http://img/cy di DI http://img/di eve EVE null", friends.toString());
	}

	@Test
	public void syncFollowsServerUnlocksPushesLocalReportsAndHigherStepsWin() throws Exception
	{
		// Five cases. done is unlocked only on the server. std and inc are reported only locally.
		// high has more steps on the server (7 against 5). low has more steps locally (6 against
		// 2).
		for (String id : new String[] { "done", "std" }) PlayServer.addAchievement(id, 0);
		for (String id : new String[] { "inc", "high", "low" }) PlayServer.addAchievement(id, 10);
		PlayServer.unlock(PLAYER, "done");
		PlayServer.increment(PLAYER, "high", 7);
		PlayServer.increment(PLAYER, "low", 2);
		connect();
		AchievementList synced = sync(entry("done", false, 0, false), entry("std", false, 0, true),
			entry("inc", true, 4, true), entry("high", true, 5, false), entry("low", true, 6, false));
		// Only the entries where the server wins come back: done as reported, and high with 7
		// steps. Where the local side wins, the value is pushed to the server instead.
		assertEquals(2, synced.achievements.size());
		assertTrue(((AchievementEntry) synced.achievements.get("done")).reported);
		assertEquals(7, ((AchievementEntry) synced.achievements.get("high")).currentSteps);
		assertTrue(PlayServer.isUnlocked(PLAYER, "std"));
		// inc is incremental but reported locally, so it ends up unlocked on the server.
		assertTrue(PlayServer.isUnlocked(PLAYER, "inc"));
		assertEquals(6, PlayServer.steps(PLAYER, "low"));
		// Once the local entries match the server, the sync sends no event and sync returns null.
		assertNull(sync(entry("done", false, 0, true), entry("high", true, 7, false)));
	}

	@Test
	public void connectionErrorsNameTheirTypeAndCode() throws Exception
	{
		// Making the IntentSender start throw turns the resolution into the "Start resolution
		// exception" error.
		shadowOf(activity).setThrowIntentSenderException(true);
		connectionApi.connect();
		idle();
		assertEquals("Start resolution exception", lastConnection().errorMessage);
		// Availability codes 1 and 9 get fixed texts, and code 1 also shows an error dialog. Any
		// other code, such as 42, gets "Unknown API error: " followed by the code.
		PlayServer.availability = 1;
		connectionApi.connect();
		idle();
		assertEquals("Google Play services is missing on this device.", lastConnection().errorMessage);
		assertTrue(ShadowDialog.getLatestDialog().isShowing());
		PlayServer.availability = 9;
		connectionApi.connect();
		idle();
		assertEquals("The version of the Google Play services installed on this device is not authentic.", lastConnection().errorMessage);
		PlayServer.availability = 42;
		connectionApi.connect();
		idle();
		assertEquals("Unknown API error: 42", lastConnection().errorMessage);
	}

	@Test
	public void connectionMessageAndAchievementListReadBackAsWritten() throws Exception
	{
		// ConnectionMessage layout, with little-endian ints: connected, hasError, then, when there
		// is an error, the text's length and bytes. For "no" that is 0, 1, 2, 'n', 'o'.
		byte[] bytes = new ConnectionMessage("no").serializeToBytes();
		assertArrayEquals(new byte[] { 0, 0, 0, 0, 1, 0, 0, 0, 2, 0, 0, 0, 'n', 'o' }, bytes);
		ConnectionMessage message = new ConnectionMessage(true);
		message.readFromBytes(bytes);
		assertFalse(message.connected);
		assertEquals("no", message.errorMessage);
		bytes = new ConnectionMessage(true).serializeToBytes();
		// A connected message has no error part: just two ints, 1 and 0.
		assertArrayEquals(new byte[] { 1, 0, 0, 0, 0, 0, 0, 0 }, bytes);
		// Reading into the earlier message sets hasError false and resets its error text to null.
		message.readFromBytes(bytes);
		assertTrue(message.connected);
		assertFalse(message.hasError);
		assertNull(message.errorMessage);
		AchievementList list = new AchievementList();
		list.achievements.put("k", entry("k", true, 7, true));
		bytes = list.serializeToBytes();
		// AchievementList layout: the entry count, then for each entry the title and id as
		// length-prefixed strings, followed by the ints incremental, current steps and reported.
		// Here that is 1, "K", "k", 1, 7, 1.
		assertArrayEquals(new byte[] { 1, 0, 0, 0, 1, 0, 0, 0, 'K', 1, 0, 0, 0, 'k', 1, 0, 0, 0, 7, 0, 0, 0, 1, 0, 0, 0 }, bytes);
		list = new AchievementList();
		list.readFromBytes(bytes);
		AchievementEntry read = (AchievementEntry) list.achievements.get("k");
		assertEquals("K k true 7 true", read.title + " " + read.id + " " + read.incremental + " " + read.currentSteps + " " + read.reported);
	}
}
