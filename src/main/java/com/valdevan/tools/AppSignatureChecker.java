/*
 * Compares the app's own signing certificate with a 16-byte MD5 digest stored in the asset
 * sgg_app_info, and by choice finishes the activity when they differ. verifyAppSignature hands off
 * to verifyAppSignatureOrExit with finishing turned on. Only a match sets
 * AppState.signatureVerified, which other code can read.
 */
package com.valdevan.tools;

import android.app.Activity;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;

import java.io.InputStream;
import java.security.MessageDigest;
import java.util.Arrays;

public class AppSignatureChecker
{
	public static void verifyAppSignature(Activity activity) {
		verifyAppSignatureOrExit(activity, true);
	}

	public static boolean verifyAppSignatureOrExit(Activity activity, boolean shouldExit) {
		try{
			// MD5 digest of the expected signing certificate
			byte[] suppliedSignatureBytes = new byte[16];

			InputStream inputStream = activity.getAssets().open("sgg_app_info");
			// One read call fills at most 16 bytes, so extra asset bytes are ignored; a shorter
			// asset or a short read gives a count other than 16 and fails.
			int bytesRead = inputStream.read(suppliedSignatureBytes);
			inputStream.close();

			if(bytesRead != 16) {
				if(shouldExit) {
					activity.finish();
				}
				return false;
			}

			PackageInfo packageInfo = activity.getPackageManager().getPackageInfo(activity.getPackageName(), PackageManager.GET_SIGNATURES);
			Signature[] signatures = packageInfo.signatures;

			// Only the first signature is hashed, since the first pass returns either way; an
			// empty array skips the loop and falls through to the failure path.
			for (int i = 0; i < signatures.length; i++) {

				byte[] signatureBytes = signatures[i].toByteArray();
				MessageDigest messageDigest = MessageDigest.getInstance("MD5");
				messageDigest.update(signatureBytes);
				byte[] packageSignatureBytes = messageDigest.digest();

				if(!Arrays.equals(suppliedSignatureBytes, packageSignatureBytes)) {
					if(shouldExit) {
						activity.finish();
					}
					return false;
				}

				AppState.signatureVerified = true;
				return true;
			}
		} catch(Exception e) {
			// security errors, file not found etc.
		}

		// Reached after any caught exception or when no signatures exist, so the result is false.
		if(shouldExit) {
			activity.finish();
		}
		return false;
	}
}
