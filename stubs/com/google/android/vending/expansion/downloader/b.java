// Stand-in for the APK expansion downloader's client helper: checks for the main expansion file
// and starts the download service when it is missing.
package com.google.android.vending.expansion.downloader;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;

import com.google.android.vending.expansion.downloader.a.o;

import java.io.File;

public class b
{
	/** 0 when the main expansion file is present; else starts the service and answers 2. */
	public static int a(Context context, PendingIntent client, Class<?> service)
			throws PackageManager.NameNotFoundException
	{
		int versionCode = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode;
		// Existence only; the library also checks its download records and file size.
		if (new File(h.a(context, h.a(context, true, versionCode))).exists())
		{
			return 0;
		}
		context.startService(new Intent(context, service).putExtra(o.EXTRA_CLIENT, client));
		return 2;
	}

	/** The same from an alarm's intent, which carries the client's PendingIntent. */
	public static int a(Context context, Intent alarm, Class<?> service)
			throws PackageManager.NameNotFoundException
	{
		return a(context, (PendingIntent) alarm.getParcelableExtra(o.EXTRA_CLIENT), service);
	}

	public static k a(i client, Class<?> service)
	{
		return new k(client, service);
	}
}
