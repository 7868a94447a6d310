// Stand-in for the APK expansion downloader's helpers: the expansion file's name and place (the
// app's obb folder), and the texts the download screen shows.
package com.google.android.vending.expansion.downloader;

import android.content.Context;
import android.os.Environment;

import java.io.File;
import java.util.Locale;

public class h
{
	/** The expansion file's name: main.<versionCode>.<package>.obb, or patch.… */
	public static String a(Context context, boolean main, int versionCode)
	{
		return (main ? "main." : "patch.") + versionCode + "." + context.getPackageName() + ".obb";
	}

	/** The file's path in the app's obb folder, <external storage>/Android/obb/<package>. */
	public static String a(Context context, String name)
	{
		File obb = new File(Environment.getExternalStorageDirectory(), "Android/obb/" + context.getPackageName());
		return new File(obb, name).getPath();
	}

	/** The state's text for the status line; the numbers are the ones the download screen knows. */
	public static String a(int state)
	{
		switch (state)
		{
			case 1: return "Waiting to download";
			case 2: return "Looking for the download";
			case 3: return "Connecting to the server";
			case 4: return "Downloading";
			case 5: return "Download complete";
			case 7: return "Download paused";
			case 8:
			case 9: return "Paused: allow the mobile network or turn on Wi-Fi";
			case 12: return "Paused while roaming";
			case 14: return "Paused: storage not available";
			case 15: return "Download failed: this copy is not licensed";
			case 16: return "Download failed: file not found";
			case 18: return "Download cancelled";
			case 19: return "Download failed";
			default: return "State " + state;
		}
	}

	/** Speed, KB/s. */
	public static String a(float kilobytesPerSecond)
	{
		return String.format(Locale.US, "%.2f", kilobytesPerSecond);
	}

	/** Time left as h:mm:ss. */
	public static String a(long millis)
	{
		long seconds = millis / 1000;
		return String.format(Locale.US, "%d:%02d:%02d", seconds / 3600, seconds / 60 % 60, seconds % 60);
	}

	/** Progress, e.g. 1.0MB / 4.0MB. */
	public static String a(long done, long total)
	{
		return String.format(Locale.US, "%.1fMB / %.1fMB", done / 1048576f, total / 1048576f);
	}
}
