// Stand-in for the analytics SDK's MobclickAgent: nothing is sent anywhere; it logs each resume
// and pause, and on pause how long the activity was in front.
package com.umeng.analytics;

import android.content.Context;
import android.os.SystemClock;
import android.util.Log;

public class MobclickAgent {
	private static final String TAG = "MobclickAgent";
	private static long s_resumedAt;

	public static void onResume(Context context) {
		s_resumedAt = SystemClock.elapsedRealtime();
		Log.i(TAG, "onResume: " + context);
	}

	public static void onPause(Context context) {
		Log.i(TAG, "onPause: " + context + " after " + (SystemClock.elapsedRealtime() - s_resumedAt) + " ms");
	}
}
