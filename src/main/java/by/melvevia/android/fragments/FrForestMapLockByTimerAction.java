/*
 * Builds the action page of the lock-by-timer dialog. onCreateView inflates and stores the layout.
 * initViews sets the title, up and info texts from the keys at positions 2, 5 and 3, and shows the
 * speed-up price from the application's GameParams. The string collections must be set and the
 * fragment attached before initViews runs.
 */
package by.melvevia.android.fragments;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import by.melvevia.android.MainApp;
import by.melvevia.android.R;
import by.melvevia.android.object.GameParams;

import java.util.ArrayList;
import java.util.HashMap;

public class FrForestMapLockByTimerAction extends Fragment {
	private View mainView;
	private HashMap<String, String> dialogStringResources;
	private ArrayList<String> dialogKeyStringResources;
	private View view;

	public View getMainView() {
		return mainView;
	}

	/**
	 * A view stored here is replaced when onCreateView inflates the layout, so initViews always
	 * works on whichever view was assigned last.
	 */
	public void setMainView(View mainView) {
		this.mainView = mainView;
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
		mainView = inflater.inflate(R.layout.lock_by_timer_two_fragment, null);
		return mainView;
	}

	public void initViews() {
		// Game parameters come from the MainApp application object, so getActivity() must be
		// non-null at this point.
		MainApp mainApp = (MainApp) getActivity().getApplicationContext();
		GameParams gameParam = mainApp.getGameParams();

		((TextView) mainView.findViewById(R.id.lbttfTextViewTitle))
				.setText(dialogStringResources.get(
						dialogKeyStringResources.get(2)));
		
		((TextView) mainView.findViewById(R.id.lbttfTextViewUp))
				.setText(dialogStringResources.get(
						dialogKeyStringResources.get(5)));
		
		((TextView) mainView.findViewById(R.id.lbttfTextViewInfo))
				.setText(dialogStringResources.get(
						dialogKeyStringResources.get(3)));
		
		// When the price is 0, the coin text is left as the layout defines it instead of showing
		// "0".
		if (gameParam.getLocSpeedPrice() != 0) {
			((TextView) mainView.findViewById(R.id.lbttfTextViewCoin))
					.setText(String.valueOf(gameParam.getLocSpeedPrice()));
		}
	}
}
