// Stand-in for the APK expansion downloader's service interface as a client sees it (see e for
// the proxy that sends each call to the service).
package com.google.android.vending.expansion.downloader;

import android.os.Messenger;

public interface j
{
	/** Download flags; 1: the cellular network is allowed. */
	void a(int flags);

	/** Pause. */
	void b();

	/** Continue. */
	void c();

	/** The client is there: the service sends it its current state. */
	void a(Messenger client);
}
