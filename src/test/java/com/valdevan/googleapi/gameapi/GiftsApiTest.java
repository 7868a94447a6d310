/*
 * Tests GiftsApi as GamesService returns it. RequestServer holds the requests that other players
 * send, and a Google account is added before each test. Loaded lists arrive as GiftRequestEvent
 * payloads: Base64 of a little-endian count, then rows of payload, id, gift flag, sender, accepted
 * flag and seconds left, which rows() parses. The activity is built through a controller so a test
 * can destroy it. Because expiry is wall-clock time, the refresh test really sleeps.
 */
package com.valdevan.googleapi.gameapi;

import static org.junit.Assert.*;
import static com.valdevan.googleapi.gameapi.GamesApiTest.idle;
import static com.valdevan.googleapi.gameapi.GamesApiTest.sent;
import static org.robolectric.Shadows.shadowOf;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.app.Activity;
import android.util.Base64;

import com.google.android.gms.games.GamesActivityResultCodes;
import com.google.android.gms.games.request.GameRequest;
import com.google.android.gms.games.request.RequestServer;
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
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

/** GiftsApi as GamesService creates and drives it; the host's part (account, other players, screens) is done here. */
@RunWith(RobolectricTestRunner.class)
public class GiftsApiTest
{
	static final String ME = "ann@example.com";
	/**
	 * One day in milliseconds, used as the normal life of a request.
	 */
	static final long DAY = 86400000L;
	ActivityController<CloudSaveActivity> game;
	CloudSaveActivity activity;
	GiftsApi gifts;

	@Before
	public void setUp()
	{
		RequestServer.reset();
		GoogleApiConnection.release();
		game = Robolectric.buildActivity(CloudSaveActivity.class).setup();
		activity = game.get();
		shadowOf(AccountManager.get(activity)).addAccount(new Account(ME, "com.google"));
		gifts = GamesService.getGiftsApiControls();
	}

	@After
	public void tearDown()
	{
		GamesService.releaseAll();
		GoogleApiConnection.release();
	}

	void connect()
	{
		GoogleApiConnection.getInstance().connect();
		idle();
	}


	/** Another player sends ME a request (1 gift, 2 wish) expiring in life millis. */
	static String send(String from, int type, String data, long life)
	{
		// Expiry is now plus life, so a negative life gives a request that has already expired.
		return RequestServer.send(from, ME, type, data.getBytes(), System.currentTimeMillis() + life);
	}


	/** A GiftRequestList's rows "payload id gift sender accepted"; the seconds left go to secs when given. */
	static List<String> rows(String base64, List<Integer> secs)
	{
		ByteBuffer in = ByteBuffer.wrap(Base64.decode(base64, Base64.DEFAULT)).order(ByteOrder.LITTLE_ENDIAN);
		List<String> rows = new ArrayList<>();
		for (int n = in.getInt(); n > 0; n--)
		{
			// Concatenation evaluates left to right, so the reads follow the record order:
			// payload, id, gift int, sender, accepted int.
			rows.add(str(in) + " " + str(in) + " " + in.getInt() + " " + str(in) + " " + in.getInt());
			// The seconds-left int is always read, even when secs is null, so the next row starts
			// in the right place.
			int left = in.getInt();
			if (secs != null) secs.add(left);
		}
		return rows;
	}

	static String str(ByteBuffer in)
	{
		byte[] data = new byte[in.getInt()];
		in.get(data);
		return new String(data);
	}

	static List<String> lastList()
	{
		List<String> all = sent("GiftRequestEvent");
		return rows(all.get(all.size() - 1), null);
	}

	@Test
	public void connectingLoadsTheUnexpiredGiftsAgainEvery20SecondsUntilTheActivityIsDestroyed() throws Exception
	{
		// The loaded list holds only the gem gift. The expired gift and the wish are both left
		// out.
		String gift = send("bob", 1, "gem", DAY);
		send("cy", 1, "old", -1000);
		send("dee", 2, "hug", DAY);
		connect();
		assertEquals(Arrays.asList("gem " + gift + " 1 bob 0"), lastList());
		// The player leaves and comes back: a new game activity connects; the old one's refresh must not fire.
		game.destroy();
		Robolectric.setupActivity(CloudSaveActivity.class);
		// The new activity's connect sends the second event. The third comes from the refresh
		// about 20 seconds later, and the check requires that it is not sooner than 19 s.
		connect();
		long start = System.currentTimeMillis();
		while (sent("GiftRequestEvent").size() < 3 && System.currentTimeMillis() < start + 30000)
		{
			Thread.sleep(200);
			idle();
		}
		assertTrue(System.currentTimeMillis() - start > 19000);
		// Waiting on past 21 s checks that no further refresh adds a fourth event.
		while (System.currentTimeMillis() < start + 21000)
		{
			Thread.sleep(200);
			idle();
		}
		assertEquals(3, sent("GiftRequestEvent").size());
	}

	@Test
	public void aRequestFromAnotherPlayerOrItsRemovalLoadsTheListAgain()
	{
		connect();
		String gift = send("bob", 1, "gem", DAY);
		idle();
		// Each incoming request shows a toast for its kind, and the text is matched exactly.
		assertEquals("Gift Request recieved", ShadowToast.getTextOfLatestToast());
		assertEquals(Arrays.asList("gem " + gift + " 1 bob 0"), lastList());
		send("dee", 2, "hug", DAY);
		idle();
		assertEquals("Wish Request recieved", ShadowToast.getTextOfLatestToast());
		RequestServer.remove(gift);
		idle();
		// Four loads: one each for connect, the gift, the wish and the removal. After the removal
		// the list is empty, because wishes are not listed.
		assertEquals(4, sent("GiftRequestEvent").size());
		assertEquals(Arrays.asList(), lastList());
	}

	@Test
	public void sendGiftOpensTheSendScreenWithTheIdAsData()
	{
		connect();
		gifts.sendGift("pend-7", "For you");
		ShadowActivity.IntentForResult screen = shadowOf(activity).getNextStartedActivityForResult();
		assertEquals(350, screen.requestCode);
		RequestServer.sendFromScreen(screen.intent, "bob");
		// Of these three results, only OK for request code 350 sends a GiftsSentEvent, with an
		// empty payload. A send failure and a different code send nothing.
		gifts.onActivityResult(350, Activity.RESULT_OK, null);
		gifts.onActivityResult(350, GamesActivityResultCodes.RESULT_SEND_REQUEST_FAILED, null);
		gifts.onActivityResult(351, Activity.RESULT_OK, null);
		assertEquals(Arrays.asList(""), sent("GiftsSentEvent"));
		// The request bob received is checked against the id given to sendGift and against ME.
		GameRequest gift = RequestServer.requests("bob", 0, 1, 0).get(0);
		assertEquals("pend-7", new String(gift.g()));
		assertEquals(ME, gift.e().b());
	}

	@Test
	public void theInboxSendsTheChosenRequests()
	{
		String gift = send("bob", 1, "gem", DAY);
		send("cy", 1, "ore", DAY);
		connect();
		gifts.showInbox();
		ShadowActivity.IntentForResult inbox = shadowOf(activity).getNextStartedActivityForResult();
		assertEquals(352, inbox.requestCode);
		// The inbox result carries only the chosen gift, so the list has gem but not ore.
		gifts.onActivityResult(352, Activity.RESULT_OK, RequestServer.inboxResult(inbox.intent, gift));
		assertEquals(Arrays.asList("gem " + gift + " 1 bob 0"), lastList());
	}

	@Test
	public void acceptRequestsAcceptsThemAndLoadsAgain()
	{
		String a = send("bob", 1, "gem", DAY), b = send("cy", 1, "ore", 2 * DAY);
		connect();
		// Ids are joined with '|'. The unknown id is skipped, and both real requests come back
		// accepted, with 1 as their last field.
		gifts.acceptRequests(a + "|" + b + "|nope");
		idle();
		// Two events: the connect load and a single reload after accepting, not one reload per id.
		assertEquals(2, sent("GiftRequestEvent").size());
		assertEquals(Arrays.asList("gem " + a + " 1 bob 1", "ore " + b + " 1 cy 1"), lastList());
	}

	@Test
	public void startRequestsAreSentOnceWithTheirUnexpiredCount()
	{
		String wish = send("dee", 2, "hug", DAY), old = send("cy", 1, "old", -1000);
		// openApp gives the requests the game starts with: a wish and an already expired gift.
		RequestServer.openApp(ME, wish, old);
		connect();
		ShadowLog.clear();
		gifts.checkStartRequests();
		// A second check sends nothing more, leaving one list event and one count event in total.
		gifts.checkStartRequests();
		// The start list includes the expired gift, yet the count is 1.
		assertEquals(Arrays.asList("hug " + wish + " 0 dee 0", "old " + old + " 1 cy 0"), lastList());
		assertEquals(1, sent("GiftRequestEvent").size());
		assertEquals(Arrays.asList("1"), sent("RequestCountEvent"));
	}

	@Test
	public void startRequestsAreOnlyCountedWhileAGiftIsActive()
	{
		// With a single gift among the start requests, no list event is sent but the count still
		// is.
		RequestServer.openApp(ME, send("bob", 1, "gem", DAY));
		connect();
		ShadowLog.clear();
		gifts.checkStartRequests();
		assertEquals(0, sent("GiftRequestEvent").size());
		assertEquals(Arrays.asList("1"), sent("RequestCountEvent"));
	}

	@Test
	public void listLayoutHasSecondsLeftNegativeOnceExpired() throws Exception
	{
		connect();
		// A life of 90500 ms reads back as 90 seconds left, because the value is truncated and a
		// little time passes. -5000 ms reads as -5: negative once expired.
		String gift = send("bob", 1, "gem", 90500), wish = send("dee", 2, "hug", -5000);
		gifts.acceptRequests(gift);
		List<Integer> secs = new ArrayList<>();
		// The GiftRequestList is built directly from the server's requests, so the rows follow the
		// server's order.
		List<String> rows = rows(new GiftRequestList(RequestServer.requests(ME, 0, 3, 0)).serializeToBase64(), secs);
		assertEquals(Arrays.asList("hug " + wish + " 0 dee 0", "gem " + gift + " 1 bob 1"), rows);
		assertEquals(Arrays.asList(-5, 90), secs);
	}
}
