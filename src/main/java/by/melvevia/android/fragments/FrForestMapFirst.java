/*
 * Shows the first forest map page, covering place positions 1 to 11 through the base class. Each
 * resume reloads data for that range and rebinds the listeners; the eleven place buttons share the
 * base class's listener, which leads to clickMushroomingPlace and startIntent with the pressed
 * button's id. In tutorial mode, onStart picks which tutorial dialog or pointer to show from flags
 * in shared preferences. Pressing the Path button clears the path-pointer flag, so a later start
 * takes the next tutorial step.
 */
package by.melvevia.android.fragments;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import by.melvevia.android.MainApp;
import by.melvevia.android.MushroomPickingActivity;
import by.melvevia.android.R;
import by.melvevia.android.object.MushroomingPlace;
import by.melvevia.android.utils.MRSharedPreferencesManager;
import by.melvevia.android.utils.MRTutorialMode;

public class FrForestMapFirst extends FrForestMapBase {

	/**
	 * Factory used in place of the constructor; no arguments are attached.
	 */
	public static Fragment newInstance() {
		return new FrForestMapFirst();
	}

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Position range 1 to 11 is set here so it is in place before onResume passes it to
        // refreshData.
        firstPosition = 1;
		lastPosition = 11;
		delta = 0;
    }
    
    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container,
            final Bundle savedInstanceState) {
    	// mainApp is read here and used later in onStart and onDestroy, which both run after the
    	// view is created.
    	mainApp = ((MainApp) getActivity().getApplicationContext());
		rootView = (LinearLayout) inflater.inflate(R.layout.fragment_first_location, null);
    	return rootView;
    }
    
    @Override
    public void onResume() {
    	super.onResume();
        // Data is refreshed before the listeners are rebound, and this happens on every resume.
        refreshData(firstPosition, lastPosition);
        initOnClickListeners();
        setMushroomingPlaceClickListener();
    }
    
    @Override
    public void onStart() {
    	super.onStart();
    	// The forest pointer flag is cleared first. Then the location tutorial dialog takes
    	// priority, the go-to-location pointer comes next while PATH_POINTER is set, and otherwise
    	// the first fungus tutorial is shown.
    	if (mainApp.isTutorialMode()) {
    		if (MRSharedPreferencesManager.getValueBool(getActivity(), MRTutorialMode.FOREST_POINTER)) {
    			MRSharedPreferencesManager.saveValueBool(getActivity(), MRTutorialMode.FOREST_POINTER, false);
    		}
			if (MRSharedPreferencesManager.getValueBool(getActivity(), MRTutorialMode.GO_TO_LOCATION_TUTORIAL)) {
				MRTutorialMode.showTutorialDialog(getActivity(),MRTutorialMode.GO_TO_LOCATION_TUTORIAL);
			} else if(MRSharedPreferencesManager.getValueBool(getActivity(), MRTutorialMode.PATH_POINTER)) {
				MRTutorialMode.showPointer(getActivity(),MRTutorialMode.GO_TO_LOCATION_TUTORIAL);
			}else if(!MRSharedPreferencesManager.getValueBool(getActivity(), MRTutorialMode.PATH_POINTER)) {
				// The pointer is looked up in the activity's views but removed from this page's
				// container. When no pointer exists, nothing is removed and the first fungus
				// dialog is not shown.
				ImageView tutorialModePointerForest = (ImageView) getActivity().findViewById(R.id.tutorialModePointer);
				if (tutorialModePointerForest != null) {
					   RelativeLayout amRelativeLayoutmainView = (RelativeLayout) rootView.findViewById(R.id.mainViewContainer);
					   amRelativeLayoutmainView.removeView(tutorialModePointerForest);
					   MRTutorialMode.showTutorialDialog(getActivity(),MRTutorialMode.FIRST_FUNGUS_TUTORIAL);
				   }
			}
    	}
    }
    
    @Override
    public void onDestroy() {
        super.onDestroy();
        // The tutorial pointer is removed when the page is destroyed, so it does not remain on
        // screen after the page is gone.
        if (mainApp.isTutorialMode()) {
        	ImageView tutorialModePointerForest = (ImageView) getActivity().findViewById(R.id.tutorialModePointer);
        	if (tutorialModePointerForest != null) {
				   RelativeLayout amRelativeLayoutmainView = (RelativeLayout) rootView.findViewById(R.id.mainViewContainer);
				    amRelativeLayoutmainView.removeView(tutorialModePointerForest);
			   }
        }
    }
    
    /**
     * Each of the eleven place buttons first has its listener cleared and is then given the shared
     * mushroomingPlaceClickListener.
     */
    private void setMushroomingPlaceClickListener() {
    	rootView.findViewById(R.id.flfButtonPath).setOnClickListener(null);
    	rootView.findViewById(R.id.flfButtonEdge).setOnClickListener(null);
    	rootView.findViewById(R.id.flfButtonHummocks).setOnClickListener(null);
    	rootView.findViewById(R.id.flfButtonSmallwood).setOnClickListener(null);
    	rootView.findViewById(R.id.flfButtonOpening).setOnClickListener(null);
    	rootView.findViewById(R.id.flfButtonStumps).setOnClickListener(null);
    	rootView.findViewById(R.id.flfButtonPasture).setOnClickListener(null);
    	rootView.findViewById(R.id.flfButtonBirchForest).setOnClickListener(null);
    	rootView.findViewById(R.id.flfButtonClearing).setOnClickListener(null);
    	rootView.findViewById(R.id.flfButtonCoppice).setOnClickListener(null);
    	rootView.findViewById(R.id.flfButtonFirwood).setOnClickListener(null);
    	
    	rootView.findViewById(R.id.flfButtonPath).setOnClickListener(mushroomingPlaceClickListener);
    	rootView.findViewById(R.id.flfButtonEdge).setOnClickListener(mushroomingPlaceClickListener);
    	rootView.findViewById(R.id.flfButtonHummocks).setOnClickListener(mushroomingPlaceClickListener);
    	rootView.findViewById(R.id.flfButtonSmallwood).setOnClickListener(mushroomingPlaceClickListener);
    	rootView.findViewById(R.id.flfButtonOpening).setOnClickListener(mushroomingPlaceClickListener);
    	rootView.findViewById(R.id.flfButtonStumps).setOnClickListener(mushroomingPlaceClickListener);
    	rootView.findViewById(R.id.flfButtonPasture).setOnClickListener(mushroomingPlaceClickListener);
    	rootView.findViewById(R.id.flfButtonBirchForest).setOnClickListener(mushroomingPlaceClickListener);
    	rootView.findViewById(R.id.flfButtonClearing).setOnClickListener(mushroomingPlaceClickListener);
    	rootView.findViewById(R.id.flfButtonCoppice).setOnClickListener(mushroomingPlaceClickListener);
    	rootView.findViewById(R.id.flfButtonFirwood).setOnClickListener(mushroomingPlaceClickListener);
	}
    
    @Override
    public void clickMushroomingPlace(View v, MushroomingPlace mushroomingPlace) {
    	// Every case passes its own button id to startIntent; only the Path case does extra work
    	// first.
    	switch (v.getId()) {
    	case R.id.flfButtonPath:
    		if (mainApp.isTutorialMode()) {
    			// Clearing PATH_POINTER means the next tutorial onStart skips the pointer and goes
    			// to the first fungus step.
    			MRSharedPreferencesManager.saveValueBool(getActivity(), MRTutorialMode.PATH_POINTER, false);
    		}
    		startIntent(R.id.flfButtonPath, mushroomingPlace);
			break;
    	case R.id.flfButtonEdge:
    		startIntent(R.id.flfButtonEdge, mushroomingPlace);
		    break;
		case R.id.flfButtonHummocks:
			startIntent(R.id.flfButtonHummocks, mushroomingPlace);
		    break;
		case R.id.flfButtonSmallwood:
			startIntent(R.id.flfButtonSmallwood, mushroomingPlace);
			break;
		case R.id.flfButtonOpening:
			startIntent(R.id.flfButtonOpening, mushroomingPlace);
			break;
		case R.id.flfButtonStumps:
			startIntent(R.id.flfButtonStumps, mushroomingPlace);
    	    break;
		case R.id.flfButtonPasture:
    		startIntent(R.id.flfButtonPasture, mushroomingPlace);
    	    break;
		case R.id.flfButtonBirchForest:
			startIntent(R.id.flfButtonBirchForest, mushroomingPlace);
    	    break;
		case R.id.flfButtonClearing:
			startIntent(R.id.flfButtonClearing, mushroomingPlace);
			break;
		case R.id.flfButtonCoppice:
			startIntent(R.id.flfButtonCoppice, mushroomingPlace);
			break;
		case R.id.flfButtonFirwood:
			startIntent(R.id.flfButtonFirwood, mushroomingPlace);
    	    break;
    	}
    }
    
    /**
     * Opens MushroomPickingActivity with request code 1.
     */
    public void onClick(final View arg0) {
        final Intent intent = new Intent(getActivity(), MushroomPickingActivity.class);
        startActivityForResult(intent, 1);
    }
}
