// Stand-in for the APK expansion downloader's progress report, which its service sends to the
// download screen (PreloaderActivity) while it fetches the expansion file.
package com.google.android.vending.expansion.downloader;

public class DownloadProgressInfo
{
	/** Total bytes. */
	public long a;
	/** Bytes done. */
	public long b;
	/** Millis remaining. */
	public long c;
	/** Speed in KB/s. */
	public float d;

	public DownloadProgressInfo(long total, long done, long remaining, float speed)
	{
		a = total;
		b = done;
		c = remaining;
		d = speed;
	}
}
