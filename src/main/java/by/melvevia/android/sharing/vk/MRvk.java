package by.melvevia.android.sharing.vk;

import by.melvevia.android.sharing.MRSocialNetwork;

/**
 * Posts to VKontakte through its Android app.
 */
public class MRvk extends MRSocialNetwork {
	public MRvk() {
		super("com.vkontakte.android");
	}
}
