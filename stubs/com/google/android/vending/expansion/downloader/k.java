// Stand-in for the APK expansion downloader's client stub: binds the download service and turns
// the service's messages into the client's (i) calls.
package com.google.android.vending.expansion.downloader;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.os.Message;
import android.os.Messenger;

public class k
{
	/** Service to client: the state in arg1. */
	public static final int STATE = 10;

	private final i client;
	private final Class<?> service;
	private boolean bound;

	private final Messenger messenger = new Messenger(new Handler(Looper.getMainLooper())
	{
		@Override
		public void handleMessage(Message message)
		{
			// Only state reaches the client here; the library also forwards progress.
			if (message.what == STATE)
			{
				client.a(message.arg1);
			}
		}
	});

	private final ServiceConnection connection = new ServiceConnection()
	{
		@Override
		public void onServiceConnected(ComponentName name, IBinder binder)
		{
			client.a(new Messenger(binder));
		}

		@Override
		public void onServiceDisconnected(ComponentName name)
		{
		}
	};

	k(i client, Class<?> service)
	{
		this.client = client;
		this.service = service;
	}

	/** The client's messenger, which the service answers. */
	public Messenger a()
	{
		return messenger;
	}

	public void a(Context context)
	{
		bound = context.bindService(new Intent(context, service), connection, Context.BIND_AUTO_CREATE);
	}

	public void b(Context context)
	{
		if (bound)
		{
			context.unbindService(connection);
			bound = false;
		}
	}
}
