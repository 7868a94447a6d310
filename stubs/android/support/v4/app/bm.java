// Stand-in for the Android support library v4's task stack builder (TaskStackBuilder, shrunk to the
// name bm): each call hands on to the framework's android.app.TaskStackBuilder.
package android.support.v4.app;

import android.app.PendingIntent;
import android.app.TaskStackBuilder;
import android.content.Context;
import android.content.Intent;

public class bm
{
	private final TaskStackBuilder stack;

	private bm(Context context)
	{
		stack = TaskStackBuilder.create(context);
	}

	public static bm a(Context context)
	{
		return new bm(context);
	}

	/** Adds the parent stack of the activity, as the manifest names it. */
	public bm a(Class<?> activity)
	{
		stack.addParentStack(activity);
		return this;
	}

	/** Adds an intent on top of the stack. */
	public bm a(Intent intent)
	{
		stack.addNextIntent(intent);
		return this;
	}

	/** The PendingIntent that starts the whole stack. */
	public PendingIntent a(int requestCode, int flags)
	{
		return stack.getPendingIntent(requestCode, flags);
	}
}
