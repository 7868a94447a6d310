// Stand-in for the Unity engine's player (the host program): the project's scripts answer the
// engine through UnitySendMessage. Each message becomes one log line, tag "Unity", which the host
// (the start, tests) reads back with Robolectric's ShadowLog.
package com.unity3d.player;

import android.util.Log;

public class UnityPlayer
{
	public static final String TAG = "Unity";

	/**
	 * Unity calls the method; this logs.
	 */
	public static void UnitySendMessage(String gameObject, String method, String message)
	{
		Log.i(TAG, gameObject + "." + method + "(" + message + ")");
	}
}
