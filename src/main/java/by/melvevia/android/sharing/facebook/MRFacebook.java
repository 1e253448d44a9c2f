package by.melvevia.android.sharing.facebook;

import by.melvevia.android.sharing.MRSocialNetwork;

/**
 * Posts to Facebook through its Android app.
 */
public class MRFacebook extends MRSocialNetwork {
	public MRFacebook() {
		super("com.facebook.katana");
	}
}
