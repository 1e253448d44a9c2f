/*
 * Builds the information page of the lock-by-timer dialog. onCreateView inflates the layout into
 * mainView. initViews then sets the growing, unlock and mushroom-type texts from the keys at
 * positions 0, 1 and 4, and sets two images. The mushroom image comes from the place's fungus ID,
 * and the picking image comes from the ID of the view passed to setView. The place, that view and
 * both string collections must be set first.
 */
package by.melvevia.android.fragments;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import by.melvevia.android.R;
import by.melvevia.android.object.MushroomingPlace;
import by.melvevia.android.utils.MRFungusManager;
import by.melvevia.android.utils.MRLocationManager;

import java.util.ArrayList;
import java.util.HashMap;

public class FrForestMapLockByTimerInfo extends Fragment {
	private View mainView;
	private ArrayList<String> dialogKeyStringResources;
	private HashMap<String, String> dialogStringResources;
	private MushroomingPlace mushroomingPlace;
	private View view;
	

	/**
	 * This overrides Fragment.getView(), so any caller, the framework included, gets the view
	 * stored by setView rather than the inflated root, and gets null until setView is called.
	 */
	@Override
	public View getView() {
		return view;
	}

	public void setView(View view) {
		this.view = view;
	}

	
	public MushroomingPlace getMushroomingPlace() {
		return mushroomingPlace;
	}

	public void setMushroomingPlace(MushroomingPlace mushroomingPlace) {
		this.mushroomingPlace = mushroomingPlace;
	}
	
	
	public HashMap<String, String> getDialogStringResources() {
		return dialogStringResources;
	}

	public void setDialogStringResources(
			HashMap<String, String> dialogStringResources) {
		this.dialogStringResources = dialogStringResources;
	}

	public ArrayList<String> getDialogKeyStringResources() {
		return dialogKeyStringResources;
	}

	public void setDialogKeyStringResources(
			ArrayList<String> dialogKeyStringResources) {
		this.dialogKeyStringResources = dialogKeyStringResources;
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		mainView = inflater.inflate(R.layout.lock_by_timer_one_fragment, null);
		return mainView;
	}
	
	/**
	 * The key list needs at least five entries, because position 4 is read.
	 */
	public void initViews() {
		((TextView) mainView.findViewById(R.id.lbtofTextViewGrowing))
				.setText(dialogStringResources
						.get(dialogKeyStringResources.get(0)));
		
		((TextView) mainView.findViewById(R.id.lbtofTextViewUnlock))
				.setText(dialogStringResources
						.get(dialogKeyStringResources.get(1)));
		
		((TextView) mainView.findViewById(R.id.lbtofTextViewTypeMushroom))
				.setText(dialogStringResources
						.get(dialogKeyStringResources.get(4)));
		
		((ImageView) mainView.findViewById(R.id.lbtofImageViewMushroomImage))
				.setImageResource(MRFungusManager
						.getTypeFungusOnFungusID(mushroomingPlace.getFungID()));
		
		((ImageView) mainView.findViewById(R.id.lbldImageViewMushroomPicking))
				.setImageResource(MRLocationManager.getImageMushroomPicking(view.getId()));
	}
}
