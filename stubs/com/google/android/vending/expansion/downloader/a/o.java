// Stand-in for the APK expansion downloader's service. Started, it asks the licence server (its
// stand-in always refuses), so its state becomes 15 (failed: not licensed); b() pauses (7), c()
// asks again. Clients bind it with a Messenger (see e and k); each state goes to the client.
package com.google.android.vending.expansion.downloader.a;

import android.app.Service;
import android.content.Intent;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.os.Message;
import android.os.Messenger;
import android.os.RemoteException;
import android.util.Log;

import com.google.android.vending.expansion.downloader.e;
import com.google.android.vending.expansion.downloader.k;

public abstract class o extends Service
{
	public static final String TAG = "Downloader";
	/** The start intent's extra: the client's PendingIntent. */
	public static final String EXTRA_CLIENT = "client";

	private int state = 1;
	private int flags;
	private Messenger client;

	private final Messenger messenger = new Messenger(new Handler(Looper.getMainLooper())
	{
		@Override
		public void handleMessage(Message message)
		{
			switch (message.what)
			{
				case e.FLAGS:
					// The flags are only stored and logged here; in the library they decide
					// whether the download may use cellular data.
					flags = message.arg1;
					Log.i(TAG, "flags " + flags);
					break;
				case e.PAUSE:
					setState(7);
					break;
				case e.CONTINUE:
					checkLicence();
					break;
				case e.CLIENT:
					client = message.replyTo;
					tell();
					break;
			}
		}
	});

	/** The app's public key for the licence check. */
	public abstract String h();

	/** Salt. */
	public abstract byte[] i();

	/** The alarm receiver's class name. */
	public abstract String j();

	@Override
	public int onStartCommand(Intent intent, int flags, int startId)
	{
		checkLicence();
		return START_NOT_STICKY;
	}

	@Override
	public IBinder onBind(Intent intent)
	{
		return messenger.getBinder();
	}

	private void checkLicence()
	{
		if (!LicenseServer.allows(getPackageName(), h()))
		{
			setState(15);
		}
	}

	private void setState(int newState)
	{
		state = newState;
		Log.i(TAG, "state " + state);
		tell();
	}

	private void tell()
	{
		if (client != null)
		{
			try
			{
				client.send(Message.obtain(null, k.STATE, state, 0));
			}
			catch (RemoteException ex)
			{
				client = null;
			}
		}
	}
}
