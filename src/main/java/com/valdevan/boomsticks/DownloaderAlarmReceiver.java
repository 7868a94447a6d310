/*
 * Passes every broadcast it receives, with its context and intent, to b.a together with
 * DownloaderServiceInfo, whose j method names this class. A NameNotFoundException is only logged.
 */
package com.valdevan.boomsticks;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.util.Log;

import com.google.android.vending.expansion.downloader.b;

public class DownloaderAlarmReceiver extends BroadcastReceiver
{
	@Override
	public void onReceive(Context context, Intent intent)
	{
		try 
		{
			b.a(context, intent, DownloaderServiceInfo.class);
		} 
		catch (PackageManager.NameNotFoundException e) 
		{
			Log.e("SGG::DownloaderAlarmReceiver", "Exception: " + e.getLocalizedMessage());
			e.printStackTrace();
		}
    }
}
