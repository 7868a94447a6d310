// Stand-in for the APK expansion downloader's client interface: what the download screen
// (PreloaderActivity) hears from the download service.
package com.google.android.vending.expansion.downloader;

import android.os.Messenger;

public interface i
{
	/** The service's state changed. */
	void a(int state);

	/** The service is bound; its messenger. */
	void a(Messenger service);

	/** Download progress. */
	void a(DownloadProgressInfo progress);
}
