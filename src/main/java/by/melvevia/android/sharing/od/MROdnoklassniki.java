package by.melvevia.android.sharing.od;

import by.melvevia.android.sharing.MRSocialNetwork;

/**
 * Posts to Odnoklassniki through its Android app.
 */
public class MROdnoklassniki extends MRSocialNetwork {
	public MROdnoklassniki() {
		super("ru.ok.android");
	}
}
