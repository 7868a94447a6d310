/*
 * Background service that keeps scheduled notifications in an in-memory list. onStartCommand adds,
 * cancels or clears requests from incoming intents, then rescheduleTimer arms one Timer for the
 * earliest deadline. NotifyTask runs on that timer's thread, removes its request under the
 * service's lock and reschedules.
 */
package com.valdevan.notify;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;
import android.util.Log;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;

public class NotifyService extends Service {

	public Timer timer;
	public Class activityClass;
	
	/**
	 * Only one timer is active at a time, set for the earliest pending request. When nothing is
	 * left, the service stops itself. The timer's thread calls it too, so it holds the service's lock.
	 */
	final synchronized void rescheduleTimer () {
		if (timer != null)
			timer.cancel ();
		timer = null;

		
		if (pendingNotifications.size () > 0) {
			NotifyRequest earliest = (NotifyRequest) pendingNotifications.get (0);
			// Starts from index 0 and scans from the end down to index 1; with requests due in 30,
			// 10 and 20 seconds, the 10-second one wins.
			for (int i = pendingNotifications.size ()-1; i > 0; i--){
				NotifyRequest nr = (NotifyRequest) pendingNotifications.get (i);
				if (nr.time < earliest.time)
					earliest = nr;
			}
			if (DEBUG)
				Log.d (logTag, "SetTimer: " + (int)((earliest.time - System.currentTimeMillis ())/1000) + " " + earliest.notificationId);
			timer = new Timer ();
			// A deadline already past gives a negative delay, which is clamped to 0 so the task
			// runs at once.
			timer.schedule (new NotifyTask (this, earliest, this), Math.max (earliest.time - System.currentTimeMillis (), 0));
		} else
			stopSelf();
	}
	
	List pendingNotifications;
	static String logTag = "NotifyService";
	private final static boolean DEBUG = false;

	// Отменяет таймер и очищает список ожидающих уведомлений
	private void clearPending(){
		if (timer != null)
			timer.cancel ();
		pendingNotifications.clear();
	}
	
	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	@Override
	public void onCreate() {
		// Список ожидающих уведомлений
		pendingNotifications = new ArrayList();

	}

	@Override
	public synchronized int onStartCommand(Intent intent, int flags, int startId) {
		// В зависимости от пришедшего значения action, выполняем различные операции
		if (intent != null) {
			// The action code indexes values() directly; a missing extra defaults to 0, which is
			// ClearAll.
			NotifyAction action = NotifyAction.values()[intent.getIntExtra ("action", 0)];
			switch (action) {
			case MakeNotify: {
				
				String text = intent.getStringExtra ("text");
				String title = intent.getStringExtra ("title");
				long time = intent.getLongExtra ("time", 0);
				String className = intent.getStringExtra ("class");

				Class activity = null;
				try {
					activity = Class.forName(className);
				} catch (ClassNotFoundException e) {
					// неизвестный класс обрабатывается ниже
				}
				if (activity != null) {
					activityClass = activity;
					
					// Whole seconds, truncated toward zero: a deadline 500 ms ago gives 0 and is
					// still accepted, firing at once; a missing time defaults to 0, lies in the
					// past and is rejected.
					int delta = (int) ((time - System.currentTimeMillis ()) / 1000);
					if (delta >= 0){					
						int notificationId = intent.getIntExtra ("num", 0);
						if (DEBUG)
							Log.d (logTag, "MakeNotify: " + notificationId + ", "+ delta +"\ufffd, " + text);
						pendingNotifications.add (new NotifyRequest(this, notificationId, title, text, time));
					} else
						Log.d (logTag, "BAD TIME, " +  text );
				} else
					Log.d (logTag, "BAD ACTIVITY CLASS : " +  className);
				
				rescheduleTimer();
				break;
			}
			case CancelNotify: {
				int notificationId = intent.getIntExtra ("num", 0);
				// Walking backward lets remove(i) run without skipping elements, and every request
				// with that id is removed.
				for (int i = pendingNotifications.size ()-1; i >= 0; i--) {
					NotifyRequest nr = (NotifyRequest) pendingNotifications.get (i);
					if (nr.notificationId == notificationId) {
						Log.d (logTag, "CancelNotify( " + notificationId + " )");
						pendingNotifications.remove (i);
					}
				}
				rescheduleTimer();
				break;
			}
			case ClearAll: {
				if (DEBUG)
					Log.d (logTag, "ClearAll");
				clearPending ();
				stopSelf();
				break;
			}
			}
		}
		// Asks Android to recreate the service and redeliver the intent if its process is killed;
		// the pending list exists in memory only.
		return Service.START_REDELIVER_INTENT;
	}

	@Override
	public void onDestroy() {
		Log.d (logTag, "onDestroy");
	}
}
