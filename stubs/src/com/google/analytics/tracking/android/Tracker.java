// Stand-in for the analytics SDK's tracker: it logs each event it is given and sends nothing.
package com.google.analytics.tracking.android;

public class Tracker {
	static final String TAG = "Analytics";

	public void sendEvent(String category, String action, String label, Long value) {
		android.util.Log.i(TAG, "event " + category + " / " + action + " / " + label + " / " + value);
	}
}
