package by.melvevia.android.sharing.moimir;

import by.melvevia.android.sharing.MRSocialNetwork;

/**
 * Posts to Moi Mir through its Android app.
 */
public class MRMoiMir extends MRSocialNetwork {
	public MRMoiMir() {
		super("ru.mail.my");
	}
}
