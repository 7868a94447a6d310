package com.valdevan.notify;

import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;

import com.valdevan.tools.AppState;
import com.valdevan.tools.StringResources;

/**
 * The static calls here only pack intents for NotifyService; the pending list itself is kept in
 * the service.
 */
public class Notifications {
	/**
	 * Ids are handed out in order from 0 and start again at 0 after ClearAll.
	 */
	private static int nextNotificationId = 0;
	
	public static void CancelNotify (int notificationId) {
		Context ctx = AppState.currentActivity.getApplicationContext();

		// Инициализируем интент и запускаем сервис
		Intent intent = new Intent(ctx, NotifyService.class);
		intent.putExtra ("action", NotifyAction.CancelNotify.getCode ());
		intent.putExtra ("num", notificationId);
		AppState.currentActivity.startService (intent);
	}
	
	/**
	 * Shown notifications are removed here, while the service drops the ones not yet shown.
	 */
	public static void ClearAll () {
		// Clear previous notifications
		NotificationManager notificationManager = (NotificationManager) AppState.currentActivity.getSystemService(Context.NOTIFICATION_SERVICE);
			notificationManager.cancelAll();

		Context ctx = AppState.currentActivity.getApplicationContext();

		// Инициализируем интент и запускаем сервис
		Intent intent = new Intent(ctx, NotifyService.class);
		intent.putExtra ("action", NotifyAction.ClearAll.getCode ());
		AppState.currentActivity.startService (intent);
		
		nextNotificationId = 0;
	}
	
	/**
	 * delay is in seconds, multiplied as a long. Example: 60 becomes now + 60000 ms. The id
	 * returned is the one to pass to CancelNotify.
	 */
	public static int MakeNotify (int delay, String message){
		Context ctx = AppState.currentActivity.getApplicationContext();

		// Инициализируем интент и запускаем сервис
		Intent intent = new Intent(ctx, NotifyService.class);
		intent.putExtra ("action", NotifyAction.MakeNotify.getCode ());
		intent.putExtra ("time", System.currentTimeMillis () + delay * 1000L);
		intent.putExtra ("num", nextNotificationId);
		intent.putExtra ("title", ctx.getString (StringResources.app_name));
		intent.putExtra ("text", message);
		// The activity class travels by name so the service can rebuild it even when it runs
		// without the activity.
		intent.putExtra ("class", AppState.activityClass.getName ());
		AppState.currentActivity.startService (intent);
				
		nextNotificationId++;
		return nextNotificationId-1;
	}
}
