/*
 * Fills the invite tab of a dialog with the promo code when the user has both an ID and a code, or
 * a spinner in its place otherwise, plus three captions looked up through a key list and a string
 * map. The two setters and onCreateView must run before initViews, which reads the inflated view
 * and both collections.
 */
package by.melvevia.android.fragments;

import android.content.res.Configuration;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import by.melvevia.android.MainApp;
import by.melvevia.android.R;
import by.melvevia.android.custom.controll.MagicTextView;
import by.melvevia.android.utils.MRConstants;

import java.util.ArrayList;
import java.util.HashMap;

@SuppressWarnings("deprecation")
public class FrMainInvite extends Fragment{

	/**
	 * Ordered keys into dialogStringResources; initViews reads entries 2, 3 and 4, so the list
	 * needs at least five entries.
	 */
	private ArrayList<String> dialogKeyStringResources;
	private HashMap<String,String> dialogStringResources;
	
	public void setDialogKeyStringResources(ArrayList<String> dialogKeyStringResources) {
		this.dialogKeyStringResources = dialogKeyStringResources;
	}
	
	public void setDialogStringResources(HashMap<String, String> dialogStringResources) {
		this.dialogStringResources = dialogStringResources;
	}

	private View mainView;
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// Kept so initViews can find children later; initViews casts it to ViewGroup to swap the
		// code view for a spinner, so the layout root must be a ViewGroup.
		mainView= inflater.inflate(R.layout.invite_fragment, null);
		return mainView;
	}

	public void initViews() {
		MainApp mainApp = (MainApp) getActivity()
				.getApplicationContext();

		if(mainApp.getMushroomer().getUserID()!=null && 
				mainApp.getMushroomer().getPromoCode()!=null)
			((TextView) mainView.findViewById(R.id.ifTextViewCode))
					.setText(mainApp.getMushroomer().getPromoCode());
		else {
			// No promo code yet: show a progress indicator in place of the code
			((ViewGroup) mainView).removeView(((TextView) mainView
					.findViewById(R.id.ifTextViewCode)));
			// Built in code rather than in the layout, so it exists only in the no-code case.
			ProgressBar progressBar = new ProgressBar(getActivity(), null,
					android.R.attr.progressBarStyleLargeInverse);
			RelativeLayout.LayoutParams prProgressBar = new RelativeLayout.LayoutParams(MRConstants.convertToPixel(50,getActivity()),MRConstants.convertToPixel(50,getActivity()));
			// Extra-large screens get a top margin of 150 instead of 50, both passed through
			// convertToPixel; the left margin of 5 is used as given, without conversion.
			if (((getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK)
			        == Configuration.SCREENLAYOUT_SIZE_XLARGE))
				prProgressBar.setMargins(5, MRConstants.convertToPixel(150,getActivity()), 0, 0);
			else
				prProgressBar.setMargins(5, MRConstants.convertToPixel(50,getActivity()), 0, 0);
			progressBar.setLayoutParams(prProgressBar);
			((ViewGroup) mainView).addView(progressBar);
		}
		((MagicTextView) mainView.findViewById(R.id.iftextViewCopy))
				.setText(dialogStringResources.get(dialogKeyStringResources
						.get(4)));
		((TextView) mainView.findViewById(R.id.ifTextViewSend))
				.setText(dialogStringResources.get(dialogKeyStringResources
						.get(3)));
		((TextView) mainView.findViewById(R.id.ifTextViewInfo))
				.setText(dialogStringResources.get(dialogKeyStringResources
						.get(2)));
		
	}

	
}
