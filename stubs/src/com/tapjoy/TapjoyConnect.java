// Stand-in for the offer-wall SDK's connection. There are no offers here: the point balance starts
// at 0 and nothing earns, and every call answers its notifier at once.
package com.tapjoy;

import android.content.Context;

import java.util.Hashtable;

public class TapjoyConnect {
	private static final String CURRENCY_NAME = "points";
	private static final TapjoyConnect INSTANCE = new TapjoyConnect();

	private int pointTotal;

	private TapjoyConnect() {
	}

	// There is no offer server to connect to.
	public static void requestTapjoyConnect(Context context, String appId, String secretKey, Hashtable<String, String> flags) {
	}

	public static TapjoyConnect getTapjoyConnectInstance() {
		return INSTANCE;
	}

	// Nothing earns points, so this notifier is never called.
	public void setEarnedPointsNotifier(TapjoyEarnedPointsNotifier notifier) {
	}

	public void getTapPoints(TapjoyNotifier notifier) {
		notifier.getUpdatePoints(CURRENCY_NAME, pointTotal);
	}

	public void spendTapPoints(int amount, TapjoySpendPointsNotifier notifier) {
		if (amount > pointTotal) {
			notifier.getSpendPointsResponseFailed("Balance too low: " + pointTotal + " " + CURRENCY_NAME);
		} else {
			pointTotal -= amount;
			notifier.getSpendPointsResponse(CURRENCY_NAME, pointTotal);
		}
	}
}
