/*
 * Holds global mutable flags and references shared across the package; AppSignatureChecker sets
 * signatureVerified after a successful check.
 */
package com.valdevan.tools;

import android.app.Activity;

public class AppState {

	public static boolean ready = false;
	public static boolean signatureVerified = false;

	public static Activity currentActivity = null;
	public static Class activityClass = null;

	public static String licenseKey = null;
}
