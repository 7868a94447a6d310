package com.valdevan.notify;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.support.v4.app.NotificationCompat;
import android.support.v4.app.TaskStackBuilder;
import android.util.Log;

import com.valdevan.tools.AppState;
import com.valdevan.tools.DrawableResources;

import java.util.TimerTask;

/**
 * Задание таймеру: показ уведомления.
 */
public class NotifyTask extends TimerTask{

	
    NotifyRequest notification; // Запрос уведомления
    NotifyService context; // Контекст
    final NotifyService service;
    
	public NotifyTask(NotifyService service, NotifyRequest notification, NotifyService context) {		
		super ();
   		this.service = service;
		this.notification = notification;
		this.context = context;
	}
	
    /**
     * Подготовка и вывод уведомления.
     */
    @Override
    public void run () {
		// Runs on the Timer thread, not on the main thread.
		Log.d (NotifyService.logTag, "NotifyTimerTask:run " + notification.notificationId);

    	
    	// Не показываем, если приложение запущено и его окно в фокусе
		if (notification != null) {
	    	// The notification is skipped when the activity is present and has window focus.
	    	if ((service.activityClass == null || AppState.currentActivity != null) && AppState.currentActivity.hasWindowFocus()){
	    	} else {
	    		// Устанавливаем иконку, заголовок и текст
	    		NotificationCompat.Builder builder = new NotificationCompat.Builder(context)
	    			.setSmallIcon (DrawableResources.icon)
	    			.setAutoCancel (true)
	    			.setContentTitle (notification.title)
	                .setContentText (notification.text);
        
	    		Intent resultIntent = new Intent(context, service.activityClass);
         
	    		TaskStackBuilder stackBuilder = TaskStackBuilder.from(context);
         
	    		// Adds the back stack for the Intent, but not the Intent itself
	    		stackBuilder.addParentStack(service.activityClass);
         
	    		// Adds the Intent that starts the Activity to the top of the stack
	    		stackBuilder.addNextIntent(resultIntent);
	    		// Request code 0 with FLAG_UPDATE_CURRENT reuses one PendingIntent and updates it
	    		// each time.
	    		PendingIntent resultPendingIntent =
	            stackBuilder.getPendingIntent(
	                0,
	                PendingIntent.FLAG_UPDATE_CURRENT
	            );
	    		builder.setContentIntent(resultPendingIntent);
	    		
	    		Notification notif = builder.getNotification ();
	    		
	        	NotificationManager notifManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
	        	// id allows you to update the notification later on.
	        	notifManager.notify(1, notif);
	        }
	    	// The request is removed whether it was shown or skipped, so it never fires twice; under the
	    	// service's lock, as onStartCommand changes the list on the main thread.
	    	synchronized (service) {
	    		service.pendingNotifications.remove (notification);
	    	}
		}		
		
		// rescheduleTimer cancels this fired timer as well, so its thread ends after this run.
		service.rescheduleTimer();
    }
}
