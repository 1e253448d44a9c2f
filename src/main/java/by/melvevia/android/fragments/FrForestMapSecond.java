/*
 * Shows the second forest location, which holds ten picking-place buttons. onCreate sets the
 * inherited range fields to places 12 through 21, and onCreateView inflates the layout into the
 * inherited rootView and captures MainApp. On every resume, onResume refreshes data for that
 * range, sets the base listeners, and binds each button to the shared
 * mushroomingPlaceClickListener. clickMushroomingPlace then matches the tapped button and calls
 * startIntent with that button's ID and the place.
 */
package by.melvevia.android.fragments;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import by.melvevia.android.MainApp;
import by.melvevia.android.R;
import by.melvevia.android.object.MushroomingPlace;

/**
 * Screen with buttons of second location on which can occur fungus picking.
 */
public class FrForestMapSecond extends FrForestMapBase {
	/**
	 * Static method for initialization fragment.
	 */
	public static Fragment newInstance() {
		return new FrForestMapSecond();
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// First and last location number
		firstPosition = 12;
		lastPosition = 21;
		// delta = firstPosition - 1
		delta = 11;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// mainApp and rootView are inherited fields that the base class uses; they are assigned
		// here before any resume step reads them.
		mainApp = (MainApp) getActivity().getApplicationContext();
		// The cast needs fragment_second_location to have a LinearLayout root; any other root type
		// throws ClassCastException.
		rootView = (LinearLayout) inflater.inflate(
				R.layout.fragment_second_location, null);
		return rootView;
	}

	@Override
	public void onResume() {
		super.onResume();
		// These steps run on every resume, so data and listeners are set up again each time the
		// screen returns. refreshData gets the same range set in onCreate.
		refreshData(firstPosition, lastPosition);
		initOnClickListeners();
		setMushroomingPlaceClickListener();
	}

	/**
	 * Set onClickListener for button of picking fungus.
	 */
	private void setMushroomingPlaceClickListener() {
		// Each of the ten buttons is first cleared and then given the shared listener, so after
		// this method every button holds only mushroomingPlaceClickListener, however many times it
		// has run.
		rootView.findViewById(R.id.slfButtonOak).setOnClickListener(null);
		rootView.findViewById(R.id.slfButtonElysian).setOnClickListener(null);
		rootView.findViewById(R.id.slfButtonMixed).setOnClickListener(null);
		rootView.findViewById(R.id.slfButtonCherry).setOnClickListener(null);
		rootView.findViewById(R.id.slfButtonRavine).setOnClickListener(null);
		rootView.findViewById(R.id.slfButtonPine).setOnClickListener(null);
		rootView.findViewById(R.id.slfButtonBeech).setOnClickListener(null);
		rootView.findViewById(R.id.slfButtonMeadow).setOnClickListener(null);
		rootView.findViewById(R.id.slfButtonBoreal).setOnClickListener(null);
		rootView.findViewById(R.id.slfButtonThicket).setOnClickListener(null);

		rootView.findViewById(R.id.slfButtonOak).setOnClickListener(
				mushroomingPlaceClickListener);
		rootView.findViewById(R.id.slfButtonElysian).setOnClickListener(
				mushroomingPlaceClickListener);
		rootView.findViewById(R.id.slfButtonMixed).setOnClickListener(
				mushroomingPlaceClickListener);
		rootView.findViewById(R.id.slfButtonCherry).setOnClickListener(
				mushroomingPlaceClickListener);
		rootView.findViewById(R.id.slfButtonRavine).setOnClickListener(
				mushroomingPlaceClickListener);
		rootView.findViewById(R.id.slfButtonPine).setOnClickListener(
				mushroomingPlaceClickListener);
		rootView.findViewById(R.id.slfButtonBeech).setOnClickListener(
				mushroomingPlaceClickListener);
		rootView.findViewById(R.id.slfButtonMeadow).setOnClickListener(
				mushroomingPlaceClickListener);
		rootView.findViewById(R.id.slfButtonBoreal).setOnClickListener(
				mushroomingPlaceClickListener);
		rootView.findViewById(R.id.slfButtonThicket).setOnClickListener(
				mushroomingPlaceClickListener);
	}
	
	@Override
	public void clickMushroomingPlace(View v,
			MushroomingPlace mushroomingPlace) {
		// Dispatch is by the tapped view's ID. Each case passes its own matched ID to startIntent,
		// and an ID outside the ten buttons does nothing.
		switch(v.getId()) {
			case R.id.slfButtonOak :
				startIntent(R.id.slfButtonOak, mushroomingPlace);
			break;
			case R.id.slfButtonElysian :
				startIntent(R.id.slfButtonElysian, mushroomingPlace);
			break;
			case R.id.slfButtonMixed :
				startIntent(R.id.slfButtonMixed, mushroomingPlace);
			break;
			case R.id.slfButtonCherry :
				startIntent(R.id.slfButtonCherry, mushroomingPlace);
			break;
			case R.id.slfButtonRavine :
				startIntent(R.id.slfButtonRavine, mushroomingPlace);
			break;
			case R.id.slfButtonPine :
				startIntent(R.id.slfButtonPine, mushroomingPlace);
			break;
			case R.id.slfButtonBeech :
				startIntent(R.id.slfButtonBeech, mushroomingPlace);
			break;
			case R.id.slfButtonMeadow :
				startIntent(R.id.slfButtonMeadow, mushroomingPlace);
			break;
			case R.id.slfButtonBoreal :
				startIntent(R.id.slfButtonBoreal, mushroomingPlace);
			break;
			case R.id.slfButtonThicket :
				startIntent(R.id.slfButtonThicket, mushroomingPlace);
			break;
		}
	}
}
