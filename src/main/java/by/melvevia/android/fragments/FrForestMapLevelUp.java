/*
 * Builds the level-up dialog page. onCreateView inflates the layout and keeps it in mainView. The
 * owner then calls the setters and initViews, which fills the views. The title, reward, opened and
 * share texts come from dialogStringResources, looked up through the keys at positions 0 to 3 of
 * dialogKeyStringResources, and the coin count comes from MRGameManager. Up to three optional
 * sections, for the place, kitchen equipment and home equipment, are filled only for the objects
 * that were set. initViews depends on both the inflated mainView and an attached activity, so it
 * must run after onCreateView.
 */
package by.melvevia.android.fragments;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import by.melvevia.android.MainApp;
import by.melvevia.android.R;
import by.melvevia.android.object.HomeEquipment;
import by.melvevia.android.object.KitchenEquipment;
import by.melvevia.android.object.MushroomingPlace;
import by.melvevia.android.utils.MRGameManager;
import by.melvevia.android.utils.MRKitchenManager;
import by.melvevia.android.utils.MRLocationManager;

import java.util.ArrayList;
import java.util.HashMap;

public class FrForestMapLevelUp extends Fragment {
	private View mainView;
	private HomeEquipment homeEquipment;
	private KitchenEquipment kitchenEquipment;
	private MushroomingPlace mushroomingPlace;
	/**
	 * Ordered keys into dialogStringResources; this page reads positions 0 to 3, so the list needs
	 * at least four entries.
	 */
	private ArrayList<String> dialogKeyStringResources;
	/**
	 * Maps the keys from dialogKeyStringResources, and also the asset IDs of the section objects,
	 * to the text that is shown.
	 */
	private HashMap<String, String> dialogStringResources;

	public void setHomeEquipment(HomeEquipment homeEquipment) {
		this.homeEquipment = homeEquipment;
	}

	public void setKitchenEquipment(KitchenEquipment kitchenEquipment) {
		this.kitchenEquipment = kitchenEquipment;
	}

	public void setMushroomingPlace(MushroomingPlace mushroomingPlace) {
		this.mushroomingPlace = mushroomingPlace;
	}

	public void setDialogKeyStringResources(
			ArrayList<String> dialogKeyStringResources) {
		this.dialogKeyStringResources = dialogKeyStringResources;
	}

	public void setDialogStringResources(
			HashMap<String, String> dialogStringResources) {
		this.dialogStringResources = dialogStringResources;
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// The inflated view is kept because initViews looks up every child through mainView;
		// calling initViews before this runs would dereference null.
		mainView = inflater.inflate(R.layout.level_up_one_fragment, null);
		return mainView;
	}
	
	public void initViews() {
		// The application context is cast to MainApp to read the player; getActivity() must be
		// non-null, so the fragment has to be attached.
		MainApp mainApp = (MainApp) getActivity().getApplicationContext();

		// texts
		((TextView) mainView.findViewById(R.id.ludTextViewTitle))
				.setText(String.format(dialogStringResources
						.get(dialogKeyStringResources.get(0)), mainApp
						.getMushroomer().getLev()));

		((TextView) mainView.findViewById(R.id.ludTextViewReward))
				.setText(dialogStringResources.get(dialogKeyStringResources
						.get(1)));

		((TextView) mainView.findViewById(R.id.ludTextViewOpened))
				.setText(dialogStringResources.get(dialogKeyStringResources
						.get(2)));

		((TextView) mainView.findViewById(R.id.ludTextViewShare))
				.setText(dialogStringResources.get(dialogKeyStringResources
						.get(3)));

		((TextView) mainView.findViewById(R.id.ludTextViewCountCoin))
				.setText(String.valueOf(MRGameManager
						.numberCoinsNextLevel(getActivity())));

		// Each section is filled only when its object was set; otherwise the section keeps
		// whatever the layout defines.
		if (mushroomingPlace != null) {
			((ImageView) mainView.findViewById(R.id.ludImageViewSectionOne))
					.setImageResource(MRLocationManager.getImageMushroomPicking(MRLocationManager.getButtonLocationByNumber(mushroomingPlace.getLocID())));

			((TextView) mainView.findViewById(R.id.ludTextViewSectionOne))
					.setText(dialogStringResources.get(mushroomingPlace.getAssetID()));
		}

		if (kitchenEquipment != null) {
			((ImageView) mainView.findViewById(R.id.ludImageViewSectionTwo))
					.setImageResource(MRKitchenManager.setImageEquip(kitchenEquipment.getAssetID()));

			((TextView) mainView.findViewById(R.id.ludTextViewSectionTwo))
					.setText(dialogStringResources.get(kitchenEquipment.getAssetID()));
		}

		if (homeEquipment != null) {
			((ImageView) mainView.findViewById(R.id.ludImageViewSectionThird))
					.setImageResource(MRGameManager.getSmallImageForEquipment(homeEquipment.getItemID()));

			((TextView) mainView.findViewById(R.id.ludTextViewSectionThird))
					.setText(dialogStringResources.get(homeEquipment.getAssetID()));
		}
	}
}
