import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.IBinder;
import android.os.Looper;
import android.util.Log;
import android.widget.TextView;

import com.google.android.vending.expansion.downloader.h;
import com.valdevan.boomsticks.DownloaderServiceInfo;
import com.valdevan.cloudsavelib.CloudSaveActivity;
import com.valdevan.cloudsavelib.ViewIds;
import com.valdevan.tools.AppState;

import java.io.File;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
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

	/**
	 * Launches the app without its expansion file: the host runs the download service that the
	 * launch started and hands its binder to the bind; the download screen shows the refused
	 * licence. Then the host puts the expansion file in place and launches again: the game starts.
	 */
	void launch() throws Exception
	{
		Application app = RuntimeEnvironment.getApplication();
		Intent start = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
		Class<? extends Activity> launcher = Class.forName(start.getComponent().getClassName()).asSubclass(Activity.class);
		ActivityController<? extends Activity> preloader = Robolectric.buildActivity(launcher, start).create();
		Intent download = shadowOf(app).getNextStartedService();
		IBinder binder = Robolectric.buildService(DownloaderServiceInfo.class, download).create()
				.startCommand(0, 1).get().onBind(download);
		shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(download, download.getComponent(), binder);
		preloader.start().resume().visible();
		shadowOf(Looper.getMainLooper()).idle();
		TextView status = preloader.get().findViewById(ViewIds.statusText);
		preloader.pause().stop().destroy();

		int version = app.getPackageManager().getPackageInfo(app.getPackageName(), 0).versionCode;
		File obb = new File(h.a(app, h.a(app, true, version)));
		obb.getParentFile().mkdirs();
		obb.createNewFile();
		Robolectric.buildActivity(launcher, start).setup();
		Robolectric.buildActivity(CloudSaveActivity.class, shadowOf(app).getNextStartedActivity()).setup();
		show("launch");
		System.out.println("  download screen: " + status.getText());
		System.out.println("  then the game: " + AppState.currentActivity.getClass().getSimpleName());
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
	}

	void turnBased() throws Exception
	{
	}

	void gifts() throws Exception
	{
	}
}
