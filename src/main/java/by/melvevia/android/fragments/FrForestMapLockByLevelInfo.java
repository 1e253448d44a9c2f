/*
 * Builds the information page of the lock-by-level dialog. After onCreateView inflates the layout,
 * initViews sets four labels from the keys at positions 3, 0, 1 and 2. It shows the place's
 * mushroom image and picking image faded to a fixed alpha, the level needed to unlock, and the
 * coin price, silver first and otherwise gold. The place, the tapped view and both string
 * collections must all be set before initViews, which uses them without null checks.
 */
package by.melvevia.android.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import by.melvevia.android.R;
import by.melvevia.android.base.FragmentBase;
import by.melvevia.android.object.MushroomingPlace;
import by.melvevia.android.utils.MRFungusManager;
import by.melvevia.android.utils.MRLocationManager;

import java.util.ArrayList;
import java.util.HashMap;

public class FrForestMapLockByLevelInfo extends FragmentBase {
	private View mainView;
	private MushroomingPlace mushroomingPlace;
	private ArrayList<String> dialogKeyStringResources;
	private HashMap<String, String> dialogStringResources;
	/**
	 * Passed to ImageView.setAlpha(int), which uses a 0 to 255 scale, so 100 draws both images at
	 * about 100/255 ≈ 39% opacity, which marks them as locked.
	 */
	private int alpha = 100;
	/**
	 * The view the user tapped; only its ID is used, to pick the matching picking image.
	 */
	private View clickView;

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
	
	public View getClickView() {
		return clickView;
	}

	public void setClickView(View clickView) {
		this.clickView = clickView;
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		mainView = inflater.inflate(R.layout.lock_by_level_one_fragment,null);
		return mainView;
	}
	
	/**
	 * The key list needs at least four entries, because positions 0 to 3 are read.
	 */
	public void initViews() {
		((TextView) mainView.findViewById(R.id.lblofTextViewTypeMushroom))
				.setText(dialogStringResources.get(dialogKeyStringResources
						.get(3)));

		((TextView) mainView.findViewById(R.id.textViewNeedLabel))
				.setText(dialogStringResources.get(dialogKeyStringResources
						.get(0)));

		((TextView) mainView.findViewById(R.id.lblofTextViewLevelLabel))
				.setText(dialogStringResources.get(dialogKeyStringResources
						.get(1)));

		((TextView) mainView.findViewById(R.id.lblofTextViewUnlock))
				.setText(dialogStringResources.get(dialogKeyStringResources
						.get(2)));

		((ImageView) mainView.findViewById(R.id.lbldImageViewMushroomImage))
				.setAlpha(alpha);

		((ImageView) mainView.findViewById(R.id.lbldImageViewMushroomPicking))
				.setAlpha(alpha);

		((ImageView) mainView.findViewById(R.id.lbldImageViewMushroomImage))
				.setImageResource(MRFungusManager
						.getTypeFungusOnFungusID(mushroomingPlace.getFungID()));

		((ImageView) mainView.findViewById(R.id.lbldImageViewMushroomPicking))
				.setImageResource(MRLocationManager.getImageMushroomPicking(clickView.getId()));

		((TextView) mainView.findViewById(R.id.lbldTextViewLockLevel))
				.setText(String.valueOf(mushroomingPlace.getLev()));

		// This page shows getSilver()/getGold(), while the action page shows
		// getUnlockSilver()/getUnlockGold(). Silver wins when it is non-zero, and when both are 0
		// the coin views stay unchanged.
		if (mushroomingPlace.getSilver() != 0) {
			((ImageView) mainView.findViewById(R.id.lblofImageViewTypeCoin))
					.setImageResource(R.drawable.ui_silver_coin);

			((TextView) mainView.findViewById(R.id.lblofTextViewCoins))
					.setText(String.valueOf(mushroomingPlace.getSilver()));
		} else
		if (mushroomingPlace.getGold() != 0) {
			((ImageView) mainView.findViewById(R.id.lblofImageViewTypeCoin))
					.setImageResource(R.drawable.ui_gold_coin);

			((TextView) mainView.findViewById(R.id.lblofTextViewCoins))
					.setText(String.valueOf(mushroomingPlace.getGold()));
		}
	}
}
