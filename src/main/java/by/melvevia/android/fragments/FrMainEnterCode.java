/*
 * Lets the user enter a promo code inside a dialog and sends it to the server. initViews wires the
 * send button: a non-empty code disables the dialog's close button and goes to MRServerManager
 * with this fragment as the DataConsumer. handleEvent receives the result, enables the close
 * button again and shows a success or no-internet message. The dialog, keys and strings must be
 * set, and onCreateView must have run, before initViews.
 */
package by.melvevia.android.fragments;

import android.app.Dialog;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import by.melvevia.android.R;
import by.melvevia.android.custom.controll.MagicTextView;
import by.melvevia.android.interfaces.DataConsumer;
import by.melvevia.android.utils.DataEvent;
import by.melvevia.android.utils.MRConstants;
import by.melvevia.android.utils.MRDialogManager;
import by.melvevia.android.utils.MRServerManager;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;

public class FrMainEnterCode extends Fragment implements DataConsumer {

	/**
	 * initViews reads indexes 3, 5 and 6, so the list needs at least 7 entries.
	 */
	private ArrayList<String> dialogKeyStringResources;
	/**
	 * The hosting dialog is held weakly, and get() is called with no null check both when sending
	 * and when the result arrives.
	 */
	private WeakReference<Dialog> dialog;
	private ViewGroup mainView;
	private HashMap<String, String> dialogStringResources;

	public void setDialog(WeakReference<Dialog> dialog) {
		this.dialog = dialog;
	}

	public void setDialogKeyStringResources(ArrayList<String> dialogKeyStringResources) {
		this.dialogKeyStringResources = dialogKeyStringResources;
	}

	public void setDialogStringResources(HashMap<String, String> dialogStringResources) {
		this.dialogStringResources = dialogStringResources;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		mainView = (ViewGroup) inflater.inflate(by.melvevia.android.R.layout.enter_code_fragment, null);

		return mainView;
	}

	public void initViews() {

		final EditText ecfEditTextEnterCode = ((EditText) mainView.findViewById(R.id.ecfEditTextEnterCode));
		((RelativeLayout) mainView.findViewById(R.id.ecfRelativeLayoutSend)).setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Only an empty field is rejected, so a code of spaces is still sent.
				if (ecfEditTextEnterCode.getText().length() != 0) {
					// The close button stays disabled until handleEvent runs, so the dialog cannot
					// be closed while the request is pending.
					dialog.get().findViewById(by.melvevia.android.R.id.fdButtonClose).setEnabled(false);

					MRServerManager.sendPromoCode(FrMainEnterCode.this, getActivity(), ecfEditTextEnterCode.getText()
							.toString());
				} else {
					MRDialogManager.showInfoDialog(getActivity(), getString(R.string.empty_field));
				}

				// The field is cleared in both branches, after the text has already been read for
				// sending.
				ecfEditTextEnterCode.setText("");
			}
		});

		((TextView) mainView.findViewById(R.id.ecfTextViewTitle)).setText(dialogStringResources
				.get(dialogKeyStringResources.get(5)));

		((TextView) mainView.findViewById(R.id.ecfTextViewInfo)).setText(dialogStringResources
				.get(dialogKeyStringResources.get(6)));

		((MagicTextView) mainView.findViewById(R.id.ecftextViewSend)).setText(dialogStringResources
				.get(dialogKeyStringResources.get(3)));

	}

	/**
	 * Any result other than MRConstants.OK, whatever its cause, is reported with the no-internet
	 * message.
	 */
	@Override
	public void handleEvent(DataEvent event) {
		dialog.get().findViewById(by.melvevia.android.R.id.fdButtonClose).setEnabled(true);

		final String res = event.getData().toString();

		if (res.equals(MRConstants.OK)) {
			MRDialogManager.showInfoDialog(getActivity(),
					dialogStringResources.get(getActivity().getString(R.string.RequestSent)));
		} else {
			MRDialogManager.showInfoDialog(getActivity(),
					dialogStringResources.get(getActivity().getString(R.string.NoInternetMessage)));
		}

	}

	@Override
	public void invalidate() {

	}
}
