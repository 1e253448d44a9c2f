package by.melvevia.android.fragments;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import by.melvevia.android.R;

/**
 * Friends panel of the friends dialog: the title, the tab strip with the request badge and the
 * invite, enter-code and request tabs. MRDialogManager fills it and shows or hides it.
 */
public class FrMainFriends extends Fragment {

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		return inflater.inflate(R.layout.friends_one_fragment, null);
	}
}
