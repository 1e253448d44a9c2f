// Stand-in for the offer-wall SDK's callback for a spend request (see TapjoyConnect).
package com.tapjoy;

public interface TapjoySpendPointsNotifier {
	void getSpendPointsResponse(String currencyName, int pointTotal);

	void getSpendPointsResponseFailed(String error);
}
