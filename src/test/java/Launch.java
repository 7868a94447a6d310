import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.valdevan.cloudsavelib.CloudSaveActivity;
import com.valdevan.notify.Notifications;
import com.valdevan.notify.NotifyService;
import com.valdevan.tools.AppState;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowNotificationManager;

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
		if (AppState.currentActivity == null)
			Robolectric.setupActivity(CloudSaveActivity.class);
		NotifyService service = Robolectric.buildService(NotifyService.class).create().get();
		// The host's part: startService only records intents; the service runs them here.
		Runnable host = () -> {
			for (Intent i; (i = Shadows.shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService()) != null; )
				if (i.getComponent().getClassName().equals(NotifyService.class.getName()))
					service.onStartCommand(i, 0, 0);
		};
		int energy = Notifications.MakeNotify(1, "Your energy is full");
		int gift = Notifications.MakeNotify(2, "A gift is waiting");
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
		host.run();
		System.out.println("  after ClearAll: " + manager.size() + " shown");
	}

	void analytics() throws Exception
	{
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
