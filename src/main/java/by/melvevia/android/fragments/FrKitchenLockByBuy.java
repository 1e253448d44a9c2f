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

/**
 * Dialog for unlocking a mushrooming place by purchase.
 */
public class FrKitchenLockByBuy extends Fragment {

    private MushroomingPlace mushroomingPlace;
    private View view;
    private View mainView;
    private int alpha = 100;
    private HashMap<String, String> dialogStringResources;
    private ArrayList<String> dialogKeyStringResources;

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

    /**
     * Returns the view passed to setView, not the inflated layout, which is kept in mainView. Its
     * id selects the picking image in initViews.
     */
    @Override
    public View getView() {
        return view;
    }

    public void setView(View view) {
        this.view = view;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {

        mainView = inflater.inflate(R.layout.lock_by_buy_one_fragment, null);

        return mainView;
    }

    /**
     * Call only after onCreateView, setView, setMushroomingPlace and both resource setters.
     * dialogKeyStringResources needs at least two entries.
     */
    public void initViews() {

        ((TextView) mainView.findViewById(R.id.lbbofTextViewTypeMushroom))
                .setText(dialogStringResources.get(dialogKeyStringResources.get(0)));

        ((TextView) mainView.findViewById(R.id.lbbofTetxViewUnlock))
                .setText(dialogStringResources.get(dialogKeyStringResources.get(1)));

        ((ImageView) mainView.findViewById(R.id.lbbofImageViewMushroomImage))
                .setImageResource(MRFungusManager.getTypeFungusOnFungusID(mushroomingPlace
                        .getFungID()));

        ((ImageView) mainView.findViewById(R.id.lbbofImageViewMushroomPicking))
                .setImageResource(MRLocationManager.getImageMushroomPicking(view.getId()));

        // Silver takes precedence when both prices are non-zero. If both are zero, the coin image
        // and count keep their layout defaults.
        if (mushroomingPlace.getSilver() != 0) {
            ((ImageView) mainView.findViewById(R.id.lbbofImageViewTypeCoin))
                    .setImageResource(R.drawable.ui_silver_coin);
            ((TextView) mainView.findViewById(R.id.lbbofTextViewCoins))
                    .setText(String.valueOf(mushroomingPlace.getSilver()));

        } else if (mushroomingPlace.getGold() != 0) {
            ((ImageView) mainView.findViewById(R.id.lbbofImageViewTypeCoin))
                    .setImageResource(R.drawable.ui_gold_coin);
            ((TextView) mainView.findViewById(R.id.lbbofTextViewCoins))
                    .setText(String.valueOf(mushroomingPlace.getGold()));
        }
    }
}
