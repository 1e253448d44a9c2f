// Stand-in for the analytics SDK's app-wide tracker: it logs screen starts and stops and the events
// it is given (see Tracker), and sends nothing.
package com.google.analytics.tracking.android;

import android.app.Activity;
import android.content.Context;

public class EasyTracker extends Tracker {
	private static final EasyTracker INSTANCE = new EasyTracker();

	private EasyTracker() {
	}

	public static EasyTracker getInstance() {
		return INSTANCE;
	}

	public static EasyTracker getTracker() {
		return INSTANCE;
	}

	// Nothing is sent, so no context is needed.
	public void setContext(Context context) {
	}

	public void activityStart(Activity activity) {
		android.util.Log.i(TAG, "start " + activity.getClass().getSimpleName());
	}

	public void activityStop(Activity activity) {
		android.util.Log.i(TAG, "stop " + activity.getClass().getSimpleName());
	}
}
