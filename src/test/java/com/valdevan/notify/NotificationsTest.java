/*
 * Drives the static Notifications calls against NotifyService under Robolectric and checks what
 * the notification manager shows and which timers fire. Start intents are only recorded, so each
 * test calls runService after its Notifications calls to deliver them. await then polls until the
 * service stops itself, and fired reads the order of timer runs back from the service's log. setUp
 * clears all requests first, so ids restart at 0 in each test.
 */
package com.valdevan.notify;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;

import com.valdevan.cloudsavelib.CloudSaveActivity;
import com.valdevan.tools.DrawableResources;
import com.valdevan.tools.StringResources;

import java.util.Arrays;
import java.util.List;
import java.util.function.BooleanSupplier;
import java.util.stream.Collectors;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class NotificationsTest
{
	private ActivityController<CloudSaveActivity> game;
	private NotificationManager manager;
	private NotifyService service;
	/**
	 * True once the current service instance has called stopSelf; it reads the service field at
	 * call time, so it follows any replacement made in runService.
	 */
	private final BooleanSupplier stopped = () -> shadowOf(service).isStoppedBySelf();

	@Before
	public void setUp()
	{
		game = Robolectric.buildActivity(CloudSaveActivity.class).setup();
		manager = (NotificationManager) game.get().getSystemService(Context.NOTIFICATION_SERVICE);
		Notifications.ClearAll();
		runService();
	}

	/** The host's part: startService only records intents; a stopped service is made anew, as on a device. */
	private void runService()
	{
		Intent intent;
		while ((intent = shadowOf(game.get()).getNextStartedService()) != null)
		{
			// A service that stopped itself is replaced by a freshly created one, so a later
			// request never goes to a dead instance.
			if (service == null || stopped.getAsBoolean())
				service = Robolectric.buildService(NotifyService.class).create().get();
			service.onStartCommand(intent, 0, 0);
		}
	}

	/** Lets the timer fire until done (the service stops itself when nothing is left). */
	private static void await(BooleanSupplier done) throws InterruptedException
	{
		// 200 tries of 50 ms give the service up to 10 seconds before the final assert fails the
		// test.
		for (int i = 0; i < 200 && !done.getAsBoolean(); i++)
			Thread.sleep(50);
		assertTrue(done.getAsBoolean());
	}

	/** Ids of the requests whose timer fired, in order. */
	private static List<String> fired()
	{
		// Keeps only timer-run lines and strips the 20-character prefix, so "NotifyTimerTask:run
		// 1" yields "1".
		return ShadowLog.getLogsForTag(NotifyService.logTag).stream().map(item -> item.msg)
				.filter(msg -> msg.startsWith("NotifyTimerTask:run ")).map(msg -> msg.substring(20))
				.collect(Collectors.toList());
	}

	@Test
	public void makeNotifyShowsTheMessageLaterUnlessPastOrTheGameIsInFront() throws Exception
	{
		// A negative delay still takes id 0 but never fires, since the fired list below holds only
		// 1 and 2.
		assertEquals(0, Notifications.MakeNotify(-5, "too late"));
		runService();
		await(stopped);

		assertEquals(1, Notifications.MakeNotify(0, "Energy full"));
		runService();
		await(stopped);
		// The notification is posted under the request's id, here 1.
		Notification shown = shadowOf(manager).getNotification(1);
		assertEquals(game.get().getString(StringResources.app_name), shown.extras.getString(Notification.EXTRA_TITLE));
		assertEquals("Energy full", shown.extras.getString(Notification.EXTRA_TEXT));
		assertEquals(DrawableResources.icon, shown.getSmallIcon().getResId());
		assertEquals(Notification.FLAG_AUTO_CANCEL, shown.flags & Notification.FLAG_AUTO_CANCEL);
		assertEquals(CloudSaveActivity.class.getName(),
				shadowOf(shown.contentIntent).getSavedIntent().getComponent().getClassName());

		manager.cancelAll();
		// With the game window focused, the timer for id 2 still fires but nothing is shown.
		game.windowFocusChanged(true);
		assertEquals(2, Notifications.MakeNotify(0, "skipped"));
		runService();
		await(stopped);
		assertEquals(Arrays.asList("1", "2"), fired());
		assertEquals(0, shadowOf(manager).size());
	}

	@Test
	public void cancelNotifyMovesTheTimerToTheNextEarliest() throws Exception
	{
		Notifications.MakeNotify(1, "first");
		Notifications.MakeNotify(2, "second");
		// Cancels id 0 (due in 1 s) before the service gets it, so only id 1, due in 2 s, fires.
		Notifications.CancelNotify(0);
		runService();
		await(stopped);
		assertEquals(Arrays.asList("1"), fired());
		assertEquals("second", shadowOf(manager).getNotification(1).extras.getString(Notification.EXTRA_TEXT));
	}

	@Test
	public void clearAllCancelsShownAndPendingEvenDaysAheadAndRestartsTheIds() throws Exception
	{
		Notifications.MakeNotify(0, "shown");
		runService();
		await(stopped);
		assertEquals(1, Notifications.MakeNotify(1, "pending"));
		// 2592000 seconds is 30 days; both requests wait in the service until ClearAll.
		assertEquals(2, Notifications.MakeNotify(2592000, "in 30 days"));
		runService();
		assertEquals(2, service.pendingNotifications.size());
		Notifications.ClearAll();
		runService();
		assertEquals(0, shadowOf(manager).size());
		// Waits past the 1-second request's due time to show that ClearAll also stopped its timer.
		Thread.sleep(1500);
		assertEquals(Arrays.asList("0"), fired());
		assertEquals(0, Notifications.MakeNotify(60, "again"));
	}

	@Test
	public void theEarliestOfTwoPendingFiresFirst() throws Exception
	{
		Notifications.MakeNotify(2, "later");
		Notifications.MakeNotify(1, "sooner");
		runService();
		await(stopped);
		// Id 1 was made second but with the shorter 1 s delay, so it fires before id 0 at 2 s.
		assertEquals(Arrays.asList("1", "0"), fired());
	}
}
