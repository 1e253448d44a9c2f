package by.melvevia.android.base;

import android.support.v4.app.Fragment;

import by.melvevia.android.animation.FragmnetSwitcher;

public class FragmentBase extends Fragment {

	/**
	 * animationIn
	 * runs the entry animation on the fragment's view
	 *
	 */
	public void animationIn(){
		// Needs the fragment attached and its view created. Otherwise getActivity or getView
		// returns null.
		FragmnetSwitcher.animationIn(getView(), getActivity().getWindowManager());
	}

}
