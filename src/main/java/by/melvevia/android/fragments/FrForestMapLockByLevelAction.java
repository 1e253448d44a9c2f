/*
 * Builds the action page of the lock-by-level dialog. onCreateView inflates and stores the layout.
 * initViews stretches the layout to the full screen size, sets the title, info and unlock texts
 * from the keys at positions 4, 5 and 2, and shows the unlock price of the place set through
 * setMushroomingPlace. The place and both string collections must be set before initViews, which
 * reads them without null checks.
 */
package by.melvevia.android.fragments;

import android.graphics.Point;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import by.melvevia.android.R;
import by.melvevia.android.base.FragmentBase;
import by.melvevia.android.object.MushroomingPlace;
import by.melvevia.android.utils.MRConstants;

import java.util.ArrayList;
import java.util.HashMap;

public class FrForestMapLockByLevelAction extends FragmentBase {
	private View mainView;
	/**
	 * Shared key list; this page reads positions 2, 4 and 5, so the list needs at least six
	 * entries.
	 */
	private ArrayList<String> dialogKeyStringResources;
	private HashMap<String, String> dialogStringResources;
	/**
	 * Source of the unlock price; it must be non-null when initViews runs.
	 */
	private MushroomingPlace mushroomingPlace;
	
	public ArrayList<String> getDialogKeyStringResources() {
		return dialogKeyStringResources;
	}

	public void setDialogKeyStringResources(
			ArrayList<String> dialogKeyStringResources) {
		this.dialogKeyStringResources = dialogKeyStringResources;
	}

	public HashMap<String, String> getDialogStringResources() {
		return dialogStringResources;
	}

	public void setDialogStringResources(
			HashMap<String, String> dialogStringResources) {
		this.dialogStringResources = dialogStringResources;
	}

	public MushroomingPlace getMushroomingPlace() {
		return mushroomingPlace;
	}

	public void setMushroomingPlace(MushroomingPlace mushroomingPlace) {
		this.mushroomingPlace = mushroomingPlace;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		mainView = inflater.inflate(R.layout.lock_by_level_two_fragment, null);
		return mainView;
	}
	
	/**
	 * getLayoutParams() is only non-null once mainView has been added to a parent, so this method
	 * must run after the fragment's view is attached.
	 */
	public void initViews() {
		// The width and height are written into the existing layout params, so the page takes the
		// whole screen from the next layout pass.
		Point size = MRConstants.getScreenSize(getActivity());
		mainView.getLayoutParams().width = size.x;
		mainView.getLayoutParams().height = size.y;
		
		((TextView) mainView.findViewById(R.id.lbltfTextViewTitle))
				.setText(dialogStringResources.get(dialogKeyStringResources
						.get(4)));

		((TextView) mainView.findViewById(R.id.lbltfTextViewInfo))
				.setText(dialogStringResources.get(dialogKeyStringResources
						.get(5)));

		((TextView) mainView.findViewById(R.id.lbltfTextViewUnlock))
				.setText(dialogStringResources.get(dialogKeyStringResources
						.get(2)));

		// A silver price takes precedence, and gold is shown only when the silver price is 0; when
		// both are 0, the coin image and count keep their layout defaults.
		if (mushroomingPlace.getUnlockSilver() != 0) {
			((ImageView) mainView.findViewById(R.id.lbltfImageViewTypeCoin))
					.setImageResource(R.drawable.ui_silver_coin);

			((TextView) mainView.findViewById(R.id.lbltfTextViewCoins))
					.setText(String.valueOf(mushroomingPlace.getUnlockSilver()));
		} else
		if (mushroomingPlace.getUnlockGold() != 0) {
			((ImageView) mainView.findViewById(R.id.lbltfImageViewTypeCoin))
					.setImageResource(R.drawable.ui_gold_coin);

			((TextView) mainView.findViewById(R.id.lbltfTextViewCoins))
					.setText(String.valueOf(mushroomingPlace.getUnlockGold()));
		}
	}
}
