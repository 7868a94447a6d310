import android.util.Log;

import org.junit.Test;
import org.junit.runner.RunWith;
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
