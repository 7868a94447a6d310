// Stand-in for the APK expansion downloader's service proxy: each call a client makes on j goes
// to the service (a.o) as one message.
package com.google.android.vending.expansion.downloader;

import android.os.Message;
import android.os.Messenger;
import android.os.RemoteException;
import android.util.Log;

public class e
{
	public static final int FLAGS = 1;
	public static final int PAUSE = 2;
	public static final int CONTINUE = 3;
	public static final int CLIENT = 4;

	public static j a(final Messenger service)
	{
		return new j()
		{
			@Override
			public void a(int flags)
			{
				send(FLAGS, flags, null);
			}

			@Override
			public void b()
			{
				send(PAUSE, 0, null);
			}

			@Override
			public void c()
			{
				send(CONTINUE, 0, null);
			}

			@Override
			public void a(Messenger client)
			{
				send(CLIENT, 0, client);
			}

			private void send(int what, int arg, Messenger replyTo)
			{
				Message message = Message.obtain(null, what, arg, 0);
				message.replyTo = replyTo;
				try
				{
					service.send(message);
				}
				catch (RemoteException ex)
				{
					Log.w("Downloader", "service gone: " + ex);
				}
			}
		};
	}
}
