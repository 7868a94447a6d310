/*
 * Tests the launch path through PreloaderActivity under Robolectric, with the test acting as the
 * host. With an expansion file in place, the launch starts CloudSaveActivity and nothing else.
 * Without it, the launch starts DownloaderServiceInfo, which the test runs and binds by hand, and
 * the download screen's status, buttons and progress dashboard are checked.
 * DownloaderAlarmReceiver must start the service only while the file is missing.
 */
package com.valdevan.boomsticks;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.IBinder;
import android.os.Looper;
import android.provider.Settings;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.google.android.vending.expansion.downloader.DownloadProgressInfo;
import com.google.android.vending.expansion.downloader.a.o;
import com.google.android.vending.expansion.downloader.h;
import com.valdevan.cloudsavelib.CloudSaveActivity;
import com.valdevan.cloudsavelib.StringIds;
import com.valdevan.cloudsavelib.ViewIds;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;

import java.io.File;

@RunWith(RobolectricTestRunner.class)
public class LaunchFlowTest
{
	private final Application app = RuntimeEnvironment.getApplication();

	private void putExpansionFile() throws Exception
	{
		// Creates an empty expansion file for the installed versionCode; assertTrue fails if the
		// file already exists.
		int version = app.getPackageManager().getPackageInfo(app.getPackageName(), 0).versionCode;
		File file = new File(h.a(app, h.a(app, true, version)));
		file.getParentFile().mkdirs();
		assertTrue(file.createNewFile());
	}

	/** Launches without the expansion file; the host runs the started service and hands its binder to the bind. */
	private PreloaderActivity launchForDownload()
	{
		// The service intent is sent during create(). The binder is registered before the
		// remaining lifecycle steps, so a bind made in them receives it.
		ActivityController<PreloaderActivity> controller = Robolectric.buildActivity(PreloaderActivity.class).create();
		Intent started = shadowOf(app).getNextStartedService();
		assertEquals(DownloaderServiceInfo.class.getName(), started.getComponent().getClassName());
		assertNotNull(started.getParcelableExtra(o.EXTRA_CLIENT));
		// Robolectric does not run started services, so the test creates this one, delivers the
		// start command and takes its binder.
		IBinder binder = Robolectric.buildService(DownloaderServiceInfo.class, started).create()
				.startCommand(0, 1).get().onBind(started);
		shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(started, started.getComponent(), binder);
		controller.start().resume().visible();
		// Runs whatever the bind and the service posted to the main looper before the screen is
		// read.
		shadowOf(Looper.getMainLooper()).idle();
		return controller.get();
	}

	private static String text(PreloaderActivity activity, int id)
	{
		return ((TextView) activity.findViewById(id)).getText().toString();
	}

	@Test
	public void withTheExpansionFileLaunchStartsTheGameOnce() throws Exception
	{
		putExpansionFile();
		Robolectric.buildActivity(PreloaderActivity.class).setup();
		assertEquals(CloudSaveActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
		// Exactly one activity and no service were started.
		assertNull(shadowOf(app).getNextStartedActivity());
		assertNull(shadowOf(app).getNextStartedService());
	}

	@Test
	public void withoutItLaunchShowsTheRefusedLicence()
	{
		PreloaderActivity activity = launchForDownload();
		assertEquals(1, shadowOf(app).getBoundServiceConnections().size());
		assertEquals(h.a(15), text(activity, ViewIds.statusText));
		// The pause button shows the resume label.
		assertEquals(activity.getString(StringIds.text_button_resume), text(activity, ViewIds.pauseButton));
		assertNull(shadowOf(app).getNextStartedActivity());
	}

	@Test
	public void buttonsPauseResumeOpenWifiSettingsAndAllowCellular()
	{
		PreloaderActivity activity = launchForDownload();
		ShadowLog.clear();
		View pause = activity.findViewById(ViewIds.pauseButton);
		pause.performClick();
		// After two clicks, exactly one Licensing log line is expected.
		pause.performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(1, ShadowLog.getLogsForTag("Licensing").size());
		assertEquals(h.a(7), text(activity, ViewIds.statusText));

		activity.findViewById(ViewIds.wifiSettingsButton).performClick();
		assertEquals(Settings.ACTION_WIFI_SETTINGS, shadowOf(app).getNextStartedActivity().getAction());

		activity.a(9);
		View panel = activity.findViewById(ViewIds.approveCellular);
		assertEquals(View.VISIBLE, panel.getVisibility());
		activity.findViewById(ViewIds.resumeOverCellular).performClick();
		// Approving cellular hides the panel again. After idling, the service logs "flags 1" and a
		// second Licensing line appears.
		assertEquals(View.GONE, panel.getVisibility());
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(ShadowLog.getLogsForTag(o.TAG).stream().anyMatch(log -> log.msg.equals("flags 1")));
		assertEquals(2, ShadowLog.getLogsForTag("Licensing").size());
	}

	@Test
	public void progressUpdateFillsTheDashboard()
	{
		PreloaderActivity activity = launchForDownload();
		// 4 << 20 = 4194304 bytes in total, 1 << 20 = 1048576 done, 90000 ms left, 512.5 KB/s. The
		// bar values are bytes >> 8 (16384 and 4096), 1/4 gives 25%, and 90 s prints as 0:01:30.
		activity.a(new DownloadProgressInfo(4 << 20, 1 << 20, 90_000, 512.5f));
		ProgressBar bar = activity.findViewById(ViewIds.progressBar);
		assertEquals(16384, bar.getMax());
		assertEquals(4096, bar.getProgress());
		assertEquals("25%", text(activity, ViewIds.progressAsPercentage));
		assertEquals("1.0MB / 4.0MB", text(activity, ViewIds.progressAsFraction));
		assertEquals(activity.getString(StringIds.kilobytes_per_second, "512.50"), text(activity, ViewIds.progressAverageSpeed));
		assertEquals(activity.getString(StringIds.time_remaining, "0:01:30"), text(activity, ViewIds.progressTimeRemaining));
	}

	@Test
	public void alarmStartsTheServiceWhileTheFileIsMissing() throws Exception
	{
		new DownloaderAlarmReceiver().onReceive(app, new Intent());
		// The receiver starts the service only while the file is missing; once the file exists,
		// nothing is started.
		assertEquals(DownloaderServiceInfo.class.getName(), shadowOf(app).getNextStartedService().getComponent().getClassName());
		putExpansionFile();
		new DownloaderAlarmReceiver().onReceive(app, new Intent());
		assertNull(shadowOf(app).getNextStartedService());
	}
}
