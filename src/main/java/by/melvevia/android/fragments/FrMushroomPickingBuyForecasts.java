/*
 * Shows up to three forecast offers from a caller-supplied forest list, each as a forecast count
 * and a price in gold or silver coins. The host calls setDialogStringResources and setListForests,
 * then calls initViews after onCreateView has inflated the layout; initViews reads the map, the
 * list and mainView, so a null in any of them stops it with an exception. The list position picks
 * a fixed row: indexes 0, 1 and 2 fill the first, second and third rows, and later entries are
 * skipped.
 */
package by.melvevia.android.fragments;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import by.melvevia.android.R;
import by.melvevia.android.object.Forest;

import java.util.ArrayList;
import java.util.HashMap;

public class FrMushroomPickingBuyForecasts extends Fragment {
	
	private View mainView;
	/**
	 * Offers in display order; only the first three reach the screen.
	 */
	ArrayList<Forest> listForests;
	
	private HashMap<String, String> dialogStringResources;

	public void setDialogStringResources(
			HashMap<String, String> dialogStringResources) {
		this.dialogStringResources = dialogStringResources;
	}
	
	public void setListForests(ArrayList<Forest> listForests){
    	this.listForests = listForests;
    }
    
	@Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
    	mainView = inflater.inflate(R.layout.buy_forecasts_one_fragment, null);
    	return mainView;
    }

    /**
     * The title's map key is itself read from a string resource, so the map must be keyed by that
     * resource's text.
     */
    public void initViews(){
    	((TextView) mainView.findViewById(R.id.bfofTextViewTitle)).setText(dialogStringResources.get(getActivity().getString(R.string.BuyForecasts)));
    	
    	// Rows without a matching forest keep their layout text; for example, a two-item list
    	// leaves the third row untouched.
    	for (int i = 0; i < listForests.size(); i++) {
    		Forest forest = listForests.get(i);
    		switch (i) {
				// The x string resource is used as a format pattern and filled with the forest's
				// forecast number.
				case 0:
					((TextView) mainView.findViewById(R.id.bfofTextViewOne)).setText(String.format(getActivity().getString(R.string.x), forest.getForeNum()));
					// Gold takes precedence: a nonzero gold price is shown with the gold icon, and
					// otherwise the silver price is shown. For example, gold 0 and silver 50 shows
					// 50 beside the silver icon.
					if(forest.getGold()!=0){
						((TextView) mainView.findViewById(R.id.bfofTextViewCountCoinsOne)).setText(String.valueOf(forest.getGold()));
						((TextView) mainView.findViewById(R.id.bfofTextViewCountCoinsOne)).setCompoundDrawablesWithIntrinsicBounds(R.drawable.ui_gold_coin, 0, 0, 0);
					}else{
						((TextView) mainView.findViewById(R.id.bfofTextViewCountCoinsOne)).setText(String.valueOf(forest.getSilver()));
						((TextView) mainView.findViewById(R.id.bfofTextViewCountCoinsOne)).setCompoundDrawablesWithIntrinsicBounds(R.drawable.ui_silver_coin, 0, 0, 0);
					}
					break;
				case 1:
					((TextView) mainView.findViewById(R.id.bfofTextViewTwo)).setText(String.format(getActivity().getString(R.string.x), forest.getForeNum()));
					if(forest.getGold()!=0){
						((TextView) mainView.findViewById(R.id.bfofTextViewCountCoinsTwo)).setText(String.valueOf(forest.getGold()));
						((TextView) mainView.findViewById(R.id.bfofTextViewCountCoinsTwo)).setCompoundDrawablesWithIntrinsicBounds(R.drawable.ui_gold_coin, 0, 0, 0);
					}else{
						((TextView) mainView.findViewById(R.id.bfofTextViewCountCoinsTwo)).setText(String.valueOf(forest.getSilver()));
						((TextView) mainView.findViewById(R.id.bfofTextViewCountCoinsTwo)).setCompoundDrawablesWithIntrinsicBounds(R.drawable.ui_silver_coin, 0, 0, 0);
					}
					break;
				case 2:
					((TextView) mainView.findViewById(R.id.bfofTextViewThree)).setText(String.format(getActivity().getString(R.string.x), forest.getForeNum()));
					if(forest.getGold()!=0){
						((TextView) mainView.findViewById(R.id.bfofTextViewCountCoinsThree)).setText(String.valueOf(forest.getGold()));
						((TextView) mainView.findViewById(R.id.bfofTextViewCountCoinsThree)).setCompoundDrawablesWithIntrinsicBounds(R.drawable.ui_gold_coin, 0, 0, 0);
					}else{
						((TextView) mainView.findViewById(R.id.bfofTextViewCountCoinsThree)).setText(String.valueOf(forest.getSilver()));
						((TextView) mainView.findViewById(R.id.bfofTextViewCountCoinsThree)).setCompoundDrawablesWithIntrinsicBounds(R.drawable.ui_silver_coin, 0, 0, 0);
					}
					break;
				// Indexes past 2 have no row in the layout.
				default:
					break;
			}
		}
    }
}
