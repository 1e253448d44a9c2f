/*
 * Shows the speed-up offer for one cooking equipment item: a title, an info line and a speed-up
 * label from the dialog strings, plus the price with a gold or silver coin icon. The equipment and
 * strings must be set, and onCreateView must have run, before initViews is called.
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
import by.melvevia.android.object.KitchenEquipment;

import java.util.HashMap;

public class FrKitchenSpeedUpCooking extends Fragment {

	private HashMap<String, String> dialogStringResources;
	private View mainView;
	private KitchenEquipment kitchenEquipment;

	/**
	 * These are keys looked up in dialogStringResources, not text shown directly; a missing key
	 * leaves the view with null text.
	 */
	private String speedup = "Speedup";
	private String accelerator = "Accelerator";
	private String allowsInstantlyPrepareProduct = "AllowsInstantlyPrepareProduct";

	public void setKitchenEquipment(KitchenEquipment kitchenEquipment) {
		this.kitchenEquipment = kitchenEquipment;
	}

	public void setDialogStringResources(HashMap<String, String> dialogStringResources) {
		this.dialogStringResources = dialogStringResources;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		mainView = inflater.inflate(R.layout.accelerator_cooking_fragment, null);

		return mainView;
	}

	public void initViews() {

		((TextView) mainView.findViewById(R.id.acfTextViewTitle)).setText(dialogStringResources.get(accelerator));

		((TextView) mainView.findViewById(R.id.acfTextViewInfo)).setText(dialogStringResources
				.get(allowsInstantlyPrepareProduct));

		((TextView) mainView.findViewById(R.id.acfTextViewSpeedUp)).setText(dialogStringResources.get(speedup));

		// Gold takes precedence, and silver is shown only when the gold price is 0. When both are
		// 0, the coin text and icon keep whatever the layout defines.
		if (kitchenEquipment.getSpeedupGold() != 0) {
			((TextView) mainView.findViewById(R.id.acfTextViewNumCoin)).setText(String.valueOf(kitchenEquipment
					.getSpeedupGold()));
			((ImageView) mainView.findViewById(R.id.acfImageViewTypeCoin)).setImageResource(R.drawable.ui_gold_coin);
		} else {
			if (kitchenEquipment.getSpeedupSilver() != 0) {
				((TextView) mainView.findViewById(R.id.acfTextViewNumCoin)).setText(String.valueOf(kitchenEquipment
						.getSpeedupSilver()));
				((ImageView) mainView.findViewById(R.id.acfImageViewTypeCoin))
						.setImageResource(R.drawable.ui_silver_coin);
			}
		}

	}

}
