package by.melvevia.android.sharing.twitter;

import by.melvevia.android.sharing.MRSocialNetwork;

/**
 * Posts to Twitter through its Android app.
 */
public class MRTwitter extends MRSocialNetwork {
	public MRTwitter() {
		super("com.twitter.android");
	}
}
