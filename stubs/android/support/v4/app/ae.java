// Stand-in for the Android support library v4's notification builder (NotificationCompat.Builder,
// shrunk to the name ae): each call hands on to the framework's android.app.Notification.Builder.
package android.support.v4.app;

import android.app.Notification;
import android.app.PendingIntent;
import android.content.Context;

public class ae
{
	private final Notification.Builder builder;

	public ae(Context context)
	{
		builder = new Notification.Builder(context);
	}

	/** The small icon. */
	public ae a(int icon)
	{
		builder.setSmallIcon(icon);
		return this;
	}

	/** Whether a tap on the notification removes it. */
	public ae a(boolean autoCancel)
	{
		builder.setAutoCancel(autoCancel);
		return this;
	}

	/** The title. */
	public ae a(CharSequence title)
	{
		builder.setContentTitle(title);
		return this;
	}

	/** The text. */
	public ae b(CharSequence text)
	{
		builder.setContentText(text);
		return this;
	}

	/** The intent a tap on the notification sends. */
	public ae a(PendingIntent contentIntent)
	{
		builder.setContentIntent(contentIntent);
		return this;
	}

	/** Builds the notification. */
	public Notification a()
	{
		return builder.build();
	}
}
