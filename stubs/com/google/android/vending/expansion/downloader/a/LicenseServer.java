// Stand-in for the Google Play licensing server that the expansion downloader's service asks
// before it may fetch the expansion file. The real server can't be had; the check stays in
// force, so this stand-in refuses every request.
package com.google.android.vending.expansion.downloader.a;

import android.util.Log;

final class LicenseServer
{
	static boolean allows(String packageName, String publicKey)
	{
		Log.i("Licensing", packageName + ": not licensed");
		return false;
	}
}
