/*
 * Builds the new-rank dialog page. onCreateView inflates the layout and also captures MainApp.
 * initViews reads the player's current rank and fills the title, new-rank, reward, tell and
 * rank-name texts from the keys at positions 0 to 4. It also sets the reward coin type and amount
 * and the rank image. onCreateView must run before initViews, because both mainView and mainApp
 * are set there.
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
import by.melvevia.android.object.Mushroomer;
import by.melvevia.android.utils.MRGameManager;

import java.util.ArrayList;
import java.util.HashMap;

public class FrForestMapRank extends Fragment {
	/**
	 * Captured in onCreateView, so initViews fails with a null reference if it runs before the
	 * view is created.
	 */
	private MainApp mainApp;
	private View mainView;
	private ArrayList<String> dialogKeyStringResources;
	private HashMap<String, String> dialogStringResources;
	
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
		mainView = inflater.inflate(R.layout.rank_one_fragment, null);
		mainApp = (MainApp) getActivity().getApplicationContext();
		return mainView;
	}

	public void initViews() {
		// The player is read once here for the gold check and the rank image, while the coin texts
		// read mainApp.getMushroomer() again.
		Mushroomer mushroomer = mainApp.getMushroomer();

		// texts
		((TextView) mainView.findViewById(R.id.rofTextViewTitle))
				.setText(dialogStringResources.get(dialogKeyStringResources
						.get(0)));

		((TextView) mainView.findViewById(R.id.rofTextViewNewRank))
				.setText(dialogStringResources.get(dialogKeyStringResources
						.get(1)));

		((TextView) mainView.findViewById(R.id.roftextViewReward))
				.setText(dialogStringResources.get(dialogKeyStringResources
						.get(2)));

		((TextView) mainView.findViewById(R.id.rofTextViewTell))
				.setText(dialogStringResources.get(dialogKeyStringResources
						.get(3)));

		// reward coins: gold if the rank gives gold, otherwise silver
		if (mushroomer.getRank().getGold() != 0) {
			((ImageView) mainView.findViewById(R.id.rofImageViewCoin))
					.setImageResource(R.drawable.ui_gold_coin);

			((TextView) mainView.findViewById(R.id.rofTextViewCoins))
					.setText(String.valueOf(mainApp.getMushroomer().getRank()
							.getGold()));
		} else {
			((ImageView) mainView.findViewById(R.id.rofImageViewCoin))
					.setImageResource(R.drawable.ui_silver_coin);

			((TextView) mainView.findViewById(R.id.rofTextViewCoins))
					.setText(String.valueOf(mainApp.getMushroomer().getRank()
							.getSilver()));
		}
		
		((ImageView) mainView.findViewById(R.id.rofImageViewRankImage))
				.setImageResource(MRGameManager.getRankImage(mushroomer.getRank().getId()));
		
		((TextView) mainView.findViewById(R.id.rofTextViewRankName))
				.setText(dialogStringResources.get(dialogKeyStringResources
						.get(4)));

	}
}
