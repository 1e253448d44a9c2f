// Stand-in for the offer-wall SDK's callback for points earned from offers (see TapjoyConnect).
package com.tapjoy;

public interface TapjoyEarnedPointsNotifier {
	void earnedTapPoints(int amount);
}
