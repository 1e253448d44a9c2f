/*
 * Fills the mushroomer progress screen with the player's rank and four progress rows: mushroom
 * types opened, artefact inventory, baskets and kitchen equipment. initViews reads one
 * ProgressMushroomer snapshot and writes each row as a label, a "done/total" fraction, a
 * percentage and a progress bar. Most label texts come from dialogStringResources, with string
 * resource values used as the lookup keys. setDialogStringResources and onCreateView must come
 * before initViews.
 */
package by.melvevia.android.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import by.melvevia.android.MainApp;
import by.melvevia.android.R;
import by.melvevia.android.base.FragmentBase;
import by.melvevia.android.object.ProgressMushroomer;
import by.melvevia.android.utils.MRGameManager;

import java.util.HashMap;

public class FrMainAchievements extends FragmentBase {

	private HashMap<String, String> dialogStringResources;
	private View mainView;

	/**
	 * The format takes the reached count and the total, so 12 and 30 give "12/30".
	 */
	private String strFraction = "%d/%d";
	private String strPercentage = "%";

	public void setDialogStringResources(HashMap<String, String> dialogStringResources) {
		this.dialogStringResources = dialogStringResources;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		mainView = inflater.inflate(by.melvevia.android.R.layout.fragment_mushroomer_progress, null);

		return mainView;
	}

	public void initViews() {

		// The progress is read once per initViews call, so the screen changes only when initViews
		// is called again.
		ProgressMushroomer prMushroomer = MRGameManager.getProgressMushroomer(getActivity());

		// Setting a listener makes the view clickable, so taps on it are consumed here; the
		// handler itself does nothing.
		mainView.findViewById(R.id.fsoRelativeLayoutGREE).setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

			}
		});

		MainApp mainApp = (MainApp) getActivity().getApplicationContext();

		// Without a rank, the rank text and image keep their layout defaults. Otherwise the text
		// key is "rank" plus the rank id, so id 3 looks up "rank3".
		if (mainApp.getMushroomer().getRank() != null) {

			// ранг грибника
			((TextView) mainView.findViewById(R.id.fmpTextViewRank)).setText(dialogStringResources.get("rank"
					+ mainApp.getMushroomer().getRank().getId()));
			// ранг грибника
			((ImageView) mainView.findViewById(by.melvevia.android.R.id.fmpImageViewRank))
					.setImageResource(MRGameManager.getRankImageStart(mainApp.getMushroomer().getRank().getId()));

		}

		// количество опыта
		((TextView) mainView.findViewById(by.melvevia.android.R.id.fsoTextViewXPTotal)).setText(dialogStringResources
				.get(getActivity().getResources().getString(R.string.LeadersExp)));

		((TextView) mainView.findViewById(by.melvevia.android.R.id.fsofTextViewTitle)).setText(dialogStringResources
				.get(getActivity().getResources().getString(R.string.Achievments)));

		((TextView) mainView.findViewById(by.melvevia.android.R.id.fsoTextViewGREE)).setText(getActivity()
				.getResources().getString(R.string.Gree));

		((TextView) mainView.findViewById(by.melvevia.android.R.id.fsoTextViewFungusTypeOpened))
				.setText(dialogStringResources.get(getActivity().getResources().getString(R.string.FungusTypeOpened)));

		((TextView) mainView.findViewById(by.melvevia.android.R.id.fsoTextViewFungusTypeOpenedNumbers))
				.setText(String.format(strFraction, prMushroomer.getMushroomTypes(), prMushroomer
						.getCommonMushroomTypes()));

		((TextView) mainView.findViewById(by.melvevia.android.R.id.fsoTextViewFungusTypeOpenedPercentage))
				.setText(String.valueOf(prMushroomer.getProgressMushroomTypes()) + strPercentage);

		((ProgressBar) mainView.findViewById(R.id.fsoProgressBarFungusTypeOpened)).setProgress(prMushroomer
				.getMushroomTypes());

		((TextView) mainView.findViewById(by.melvevia.android.R.id.fsoTextViewArtefactsAttempts)).setText(dialogStringResources
				.get(getActivity().getResources().getString(R.string.ArtefactsAttempts)));

		((TextView) mainView.findViewById(by.melvevia.android.R.id.fsoTextViewArtefactsAttemptsNumbers))
				.setText(String.format(strFraction, prMushroomer.getInventory(), prMushroomer.getCommonInventory()));

		((TextView) mainView.findViewById(by.melvevia.android.R.id.fsoTextViewArtefactsAttemptsPercentage))
				.setText(String.valueOf(prMushroomer.getProgressInventory()) + strPercentage);

		((ProgressBar) mainView.findViewById(R.id.fsoProgressBarArtefactsAttempts)).setProgress(prMushroomer
				.getInventory());

		((TextView) mainView.findViewById(by.melvevia.android.R.id.fsoTextViewBaskets)).setText(dialogStringResources
				.get(getActivity().getResources().getString(R.string.Baskets)));

		((TextView) mainView.findViewById(by.melvevia.android.R.id.fsoTextViewBasketsNumbers)).setText(String.format(
				strFraction, prMushroomer.getBaskets(), prMushroomer.getCommonBaskets()));

		((TextView) mainView.findViewById(by.melvevia.android.R.id.fsoTextViewBasketsPercentage)).setText(String
				.valueOf(prMushroomer.getProgressBaskets()) + strPercentage);

		((ProgressBar) mainView.findViewById(R.id.fsoProgressBarBaskets)).setProgress(prMushroomer.getBaskets());

		((TextView) mainView.findViewById(by.melvevia.android.R.id.fsoTextViewEquips)).setText(dialogStringResources
				.get(getActivity().getResources().getString(R.string.EquipmentInKitchen)));

		((TextView) mainView.findViewById(by.melvevia.android.R.id.fsoTextViewEquipsNumbers)).setText(String.format(
				strFraction, prMushroomer.getEquip(), prMushroomer.getCommonEquip()));

		((TextView) mainView.findViewById(by.melvevia.android.R.id.fsoTextViewEquipsPercentage)).setText(String
				.valueOf(prMushroomer.getProgressEquip()) + strPercentage);

		((ProgressBar) mainView.findViewById(R.id.fsoProgressBarEquips)).setProgress(prMushroomer.getEquip());
	}

}
