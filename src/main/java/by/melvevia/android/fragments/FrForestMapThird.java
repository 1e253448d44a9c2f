/*
 * Third page of the forest map, showing nine place buttons. onCreate fixes this page's position
 * range and delta, and onCreateView inflates the layout and caches the application object. Each
 * onResume then refreshes data for that range and binds every button to the shared click listener
 * inherited from the base class. Clicks on a place arrive in clickMushroomingPlace, which hands
 * the button's id and the place to startIntent. The range must be set before onResume runs
 * refreshData, and the lifecycle guarantees that order.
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

public class FrForestMapThird extends FrForestMapBase {

    /**
     * Takes no arguments; all setup happens in the lifecycle callbacks, so the fragment can be
     * recreated by the system without extra state.
     */
    public static Fragment newInstance() {

        return new FrForestMapThird();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Set in onCreate so they are ready before refreshData reads them in onResume. The span 22
        // through 30 holds nine values, as many as there are place buttons.
        firstPosition = 22;
        lastPosition = 30;
        delta = 21;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {

        // The cast throws ClassCastException unless the application class is MainApp.
        mainApp = (MainApp) getActivity().getApplicationContext();

        // The layout root must be a LinearLayout or this cast throws; it is inflated with no
        // parent.
        rootView = (LinearLayout) inflater.inflate(R.layout.fragment_third_location, null);

        return rootView;
    }

    @Override
    public void onResume() {
        super.onResume();

        // Runs on every resume, so data is reloaded each time the page comes back to the
        // foreground. The buttons are then rebound after the refresh.
        refreshData(firstPosition, lastPosition);
        initOnClickListeners();
        setMushroomingPlaceClickListener();
    }

    /**
     * Binds all nine buttons to the inherited mushroomingPlaceClickListener. setOnClickListener
     * replaces any earlier listener rather than adding one, so calling this on every resume never
     * leaves a button with more than one.
     */
    private void setMushroomingPlaceClickListener() {

        rootView.findViewById(R.id.tlfButtonFelling).setOnClickListener(
                null);

        rootView.findViewById(R.id.tlfButtonChatwood).setOnClickListener(
                null);

        rootView.findViewById(R.id.tlfButtonDense).setOnClickListener(
                null);

        rootView.findViewById(R.id.tlfButtonPinery).setOnClickListener(
                null);

        rootView.findViewById(R.id.tlfButtonElm).setOnClickListener(
                null);

        rootView.findViewById(R.id.tlfButtonConiferous).setOnClickListener(
                null);

        rootView.findViewById(R.id.tlfButtonOakery).setOnClickListener(
                null);

        rootView.findViewById(R.id.tlfButtonDeciduous).setOnClickListener(
                null);

        rootView.findViewById(R.id.tlfButtonHorndeam).setOnClickListener(
                null);

        rootView.findViewById(R.id.tlfButtonFelling).setOnClickListener(
                mushroomingPlaceClickListener);

        rootView.findViewById(R.id.tlfButtonChatwood).setOnClickListener(
                mushroomingPlaceClickListener);

        rootView.findViewById(R.id.tlfButtonDense).setOnClickListener(
                mushroomingPlaceClickListener);

        rootView.findViewById(R.id.tlfButtonPinery).setOnClickListener(
                mushroomingPlaceClickListener);

        rootView.findViewById(R.id.tlfButtonElm).setOnClickListener(
                mushroomingPlaceClickListener);

        rootView.findViewById(R.id.tlfButtonConiferous).setOnClickListener(
                mushroomingPlaceClickListener);

        rootView.findViewById(R.id.tlfButtonOakery).setOnClickListener(
                mushroomingPlaceClickListener);

        rootView.findViewById(R.id.tlfButtonDeciduous).setOnClickListener(
                mushroomingPlaceClickListener);

        rootView.findViewById(R.id.tlfButtonHorndeam).setOnClickListener(
                mushroomingPlaceClickListener);
    }

    /**
     * Each case passes its own button id to startIntent, which opens picking for the given place;
     * the id itself is not used there. Ids not listed here are ignored.
     */
    @Override
    public void clickMushroomingPlace(View v, MushroomingPlace mushroomingPlace) {

        // v is the clicked button, so each case constant equals v.getId(). Any id outside these
        // nine falls through the switch without a call.
        switch (v.getId()) {
            case R.id.tlfButtonFelling:
                startIntent(R.id.tlfButtonFelling, mushroomingPlace);
                break;

            case R.id.tlfButtonChatwood:
                startIntent(R.id.tlfButtonChatwood, mushroomingPlace);
                break;


            case R.id.tlfButtonDense:
                startIntent(R.id.tlfButtonDense, mushroomingPlace);;
                break;

            case R.id.tlfButtonPinery:
                startIntent(R.id.tlfButtonPinery, mushroomingPlace);
                break;

            case R.id.tlfButtonElm:
                startIntent(R.id.tlfButtonElm, mushroomingPlace);
                break;

            case R.id.tlfButtonConiferous:
                startIntent(R.id.tlfButtonConiferous, mushroomingPlace);
                break;

            case R.id.tlfButtonOakery:
                startIntent(R.id.tlfButtonOakery, mushroomingPlace);
                break;

            case R.id.tlfButtonDeciduous:
                startIntent(R.id.tlfButtonDeciduous, mushroomingPlace);
                break;

            case R.id.tlfButtonHorndeam:
                startIntent(R.id.tlfButtonHorndeam, mushroomingPlace);
                break;
        }
    }
}
