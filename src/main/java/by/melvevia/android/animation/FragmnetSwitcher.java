package by.melvevia.android.animation;

import android.view.View;
import android.view.WindowManager;

/**
 * Entry animation of fragment views: the same 3D turn-in as the slots.
 */
public class FragmnetSwitcher {

	public static void animationIn(View container, WindowManager windowManager) {
		SlotSwitcher.animationIn(container, windowManager);
	}
}
