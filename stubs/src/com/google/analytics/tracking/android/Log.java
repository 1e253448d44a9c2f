// Stand-in for the analytics SDK's own logger: it writes to the Android log.
package com.google.analytics.tracking.android;

public class Log {
	public static void e(String message) {
		android.util.Log.e(Tracker.TAG, message);
	}
}
