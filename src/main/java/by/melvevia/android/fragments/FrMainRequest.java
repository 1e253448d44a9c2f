/*
 * Lists incoming friend requests inside a dialog, with accept and cancel buttons per entry, or an
 * empty-state panel that links to the invite tab. refreshFriendsRequest shows a spinner, disables
 * the dialog's close button and asks MRServerManager for the requests, and cancel and accept
 * clicks send their own calls. All three answer through handleEvent, which re-enables the button,
 * removes the spinner, reports errors and, on success, refreshes the main screen's badge and
 * rebuilds the cells with initViews from MainApp's request list. onCreateView and the three
 * setters must run before any of these.
 */
package by.melvevia.android.fragments;

import android.app.Dialog;
import android.content.Context;
import android.content.res.Configuration;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import by.melvevia.android.MainActivity;
import by.melvevia.android.MainApp;
import by.melvevia.android.R;
import by.melvevia.android.custom.controll.MagicTextView;
import by.melvevia.android.interfaces.DataConsumer;
import by.melvevia.android.object.RequestFriend;
import by.melvevia.android.utils.DataEvent;
import by.melvevia.android.utils.MRConstants;
import by.melvevia.android.utils.MRDialogManager;
import by.melvevia.android.utils.MRGameManager;
import by.melvevia.android.utils.MRLocationManager;
import by.melvevia.android.utils.MRServerManager;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;

@SuppressWarnings("deprecation")
public class FrMainRequest extends Fragment implements
		DataConsumer {
	
	private ArrayList<String> dialogKeyStringResources;
	private HashMap<String,String> dialogStringResources;
	/**
	 * The host dialog whose close button, request badge and invite radio button this fragment
	 * drives.
	 */
	private WeakReference<Dialog> dialog;

	private LayoutInflater lInflater;
	private LinearLayout rfLinearLayoutMain;
	/**
	 * Created once in onCreateView and added to or removed from the root on each refresh; addView
	 * throws IllegalStateException for a view that still has a parent, so refreshFriendsRequest
	 * must not run again before handleEvent removes it.
	 */
	private ProgressBar progressBar;

	public void setDialog(WeakReference<Dialog> dialog) {
		this.dialog = dialog;
	}

	public void setDialogKeyStringResources(ArrayList<String> dialogKeyStringResources) {
		this.dialogKeyStringResources = dialogKeyStringResources;
	}
	
	public void setDialogStringResources(HashMap<String, String> dialogStringResources) {
		this.dialogStringResources = dialogStringResources;
	}

	private View mainView;

	/**
	 * The cell holding the pressed button, found as the button's parent's parent by the cancel and
	 * accept handlers.
	 */
	private View currentCellPress;

	@Override
	public View onCreateView(final LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		mainView = inflater.inflate(R.layout.request_fragment, null);
		progressBar = new ProgressBar(getActivity(), null,
				android.R.attr.progressBarStyleLargeInverse);
		RelativeLayout.LayoutParams prProgressBar = new RelativeLayout.LayoutParams(MRConstants.convertToPixel(50,getActivity()),MRConstants.convertToPixel(50,getActivity()));
		// Centred by a RelativeLayout rule and given a fixed id before it is ever attached.
		prProgressBar.addRule(RelativeLayout.CENTER_IN_PARENT);
		progressBar.setLayoutParams(prProgressBar);
		progressBar.setId(R.id.progressRequestID);
		return mainView;
	}
	
	public void refreshFriendsRequest() {
		((ViewGroup) mainView)
				.addView(progressBar);
		// The spinner and the disabled close button last until handleEvent, which undoes both
		// whatever the result.
		MRServerManager.taskListRequestsFriends(this, getActivity());
		dialog.get().findViewById(R.id.fdButtonClose).setEnabled(false);
	}

	public void initViews() {
		final MainApp mainApp = (MainApp) getActivity()
				.getApplicationContext();
		lInflater = (LayoutInflater) getActivity().getBaseContext()
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		rfLinearLayoutMain = (LinearLayout) mainView
				.findViewById(R.id.rfLinearLayoutMain);
		// Cleared first so each rebuild after a server answer replaces the previous cells instead
		// of appending to them.
		rfLinearLayoutMain.removeAllViews();

		// A null list goes straight to the empty-state panel.
		if (mainApp.getRequestFriendsList() == null) {
			setView(lInflater, rfLinearLayoutMain);
		} else {
			((TextView) dialog.get().findViewById(
					R.id.fofTextViewNumber)).setText(String
					.valueOf(mainApp.getRequestFriendsList().size()));
			dialog.get().findViewById(R.id.fofRelativeLayoutNumber).setVisibility(View.VISIBLE);
			View.OnClickListener clickListenerCancel = new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					dialog.get().findViewById(R.id.fdButtonClose).setEnabled(false);
					// The tag is the index into MainApp's list, not the cell's position, so it
					// stays correct when FRIEND_STATUS entries are skipped, as long as the list is
					// not replaced before the click.
					int id = Integer.valueOf(v.getTag().toString());
					currentCellPress = null;
					currentCellPress = (View) v.getParent().getParent();
					

					MRServerManager.cancelRequest(FrMainRequest.this,
							getActivity(), mainApp.getRequestFriendsList()
									.get(id).getReqID());
					

				}
			};
			View.OnClickListener clickListenerAccept = new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// The accepted-request limit is updated before the reqID check, so it changes
					// even when no request is sent.
					MRGameManager.updateLimitAcceptedRequest(getActivity());
					int id = Integer.valueOf(v.getTag().toString());
					currentCellPress = null;
					currentCellPress = (View) v.getParent().getParent();
					// A missing reqID shows a toast and sends nothing, so no event arrives to
					// rebuild the list.
					if(mainApp.getRequestFriendsList().get(id).getReqID() != null)
					MRServerManager.acceptRequest(FrMainRequest.this,
							getActivity(), mainApp.getRequestFriendsList()
									.get(id).getReqID());
					else Toast.makeText(getActivity(), "error", Toast.LENGTH_LONG).show();
				}
			};

			// One cell per request that is not yet FRIEND_STATUS
			for (int i = 0; i < mainApp.getRequestFriendsList().size(); i++) {
				RelativeLayout view = (RelativeLayout) lInflater.inflate(
						R.layout.cell_request_friends, null);
				if ((mainApp.getRequestFriendsList().get(i)).getStatus() != MRLocationManager.FRIEND_STATUS) {
					((TextView) view.findViewById(R.id.crfTextViewName))
							.setText((mainApp.getRequestFriendsList().get(i))
									.getName());

					((Button) view.findViewById(R.id.crfButtonCancel))
							.setTag(i);
					((Button) view.findViewById(R.id.crfButtonCancel))
							.setOnClickListener(clickListenerCancel);
					((RelativeLayout) view.findViewById(R.id.crfButtonOk))
							.setTag(i);
					((TextView) view.findViewById(R.id.cfTextViewOk))
							.setText(R.string.Accept);
					((RelativeLayout) view.findViewById(R.id.crfButtonOk))
							.setOnClickListener(clickListenerAccept);
					rfLinearLayoutMain.addView(view);
				}
			}
		}
		// Covers both an empty list and one where every entry already had FRIEND_STATUS.
		if (rfLinearLayoutMain.getChildCount() == 0) {
			setView(lInflater, rfLinearLayoutMain);
		}
	}

	/**
	 * Hides the badge and adds a fixed-size panel, 600 by 350 on extra-large screens and 300 by
	 * 190 otherwise, with captions from keys 7, 8 and 9, so the key list needs at least ten
	 * entries.
	 */
	private void setView(LayoutInflater lInflater,
			LinearLayout rfLinearLayoutMain) {
		dialog.get().findViewById(R.id.fofRelativeLayoutNumber).setVisibility(View.GONE);
		
		RelativeLayout view = (RelativeLayout) lInflater.inflate(
				R.layout.not_have_new_requests, null);
		if (((getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK)
		        == Configuration.SCREENLAYOUT_SIZE_XLARGE))
			view.setLayoutParams(new ViewGroup.LayoutParams(MRConstants.convertToPixel(600,getActivity()),
					MRConstants.convertToPixel(350,getActivity())));
		else
			view.setLayoutParams(new ViewGroup.LayoutParams(MRConstants.convertToPixel(300,getActivity()),
					MRConstants.convertToPixel(190,getActivity())));
		((TextView) view.findViewById(
				R.id.rfTextViewTitle)).setText(dialogStringResources.get(dialogKeyStringResources.get(7)));
		((TextView) view.findViewById(
				R.id.rfTextViewInfo)).setText(dialogStringResources.get(dialogKeyStringResources.get(8)));
		((MagicTextView) view.findViewById(
				R.id.rfTextViewSend)).setText(dialogStringResources.get(dialogKeyStringResources.get(9)));
		// The centring rule below changes the title's existing params object after the panel is
		// attached.
		rfLinearLayoutMain.addView(view);
		((RelativeLayout.LayoutParams) ((TextView) view
				.findViewById(R.id.rfTextViewTitle)).getLayoutParams()).addRule(RelativeLayout.CENTER_IN_PARENT);

		// Switch to the invite tab
		((RelativeLayout) mainView
				.findViewById(R.id.rfRelativeLayoutSend))
				.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						FragmentManager frManager = getActivity().getSupportFragmentManager();
					      FragmentTransaction frTransaction = frManager.beginTransaction();
					     
					      // findFragmentById expects the enter-code, request and invite fragments
					      // all to be in the activity's support fragment manager.
					      frTransaction.hide(frManager.findFragmentById(R.id.EnterCodeFragment));
					      frTransaction.hide(frManager.findFragmentById(R.id.RequestFragment));
					      frTransaction.show(frManager.findFragmentById(R.id.InviteFragment));
					      frTransaction
					                .commit();
					      if(dialog != null && dialog.get() !=null)
					      ((RadioButton) dialog.get().findViewById(
									R.id.fdRadioButtonInvite)).setChecked(true);
					}
				});

	}

	@Override
	public void handleEvent(DataEvent event) {
		
		// Runs first for every event, null included, so the close button and spinner are restored
		// whatever the outcome.
		dialog.get().findViewById(R.id.fdButtonClose).setEnabled(true);
		((ViewGroup) mainView).removeView(progressBar);
		if (event != null) {
			// The data's string form is compared with the MRConstants markers; any other value
			// changes nothing further.
			String result =  event.getData().toString();
			if (result.equals(MRConstants.ERROR)) {
				MRDialogManager
						.showInfoDialog(
								getActivity(),
								getActivity().getResources().getString(
										R.string.somethingiswrong));
			}
			
			else if (result.equals(MRConstants.EXCEPTION)) {
				// For the request list itself, the no-internet message is not shown.
				if (event.getType() != DataEvent.GET_LIST_FRIENDS_REQUESTS) {
					MRDialogManager
							.showInfoDialog(getActivity(),
									dialogStringResources.get(getActivity().getString(
											R.string.NoInternetMessage)));
				}
			} else if (result.equals(MRConstants.OK)) {
				// Only the main screen has the badge; the forest map opens the same dialog.
				if (getActivity() instanceof MainActivity) {
					((MainActivity) getActivity()).setCountRequestRedCircle();
				}
				// Each of these three types rebuilds the cells from MainApp's current list; other
				// successful events only update the badge.
				if (event.getType() == DataEvent.GET_LIST_FRIENDS_REQUESTS) {
					initViews();
				} else if (event.getType() == DataEvent.CANCEL_REQUEST_FRIEND) {
					initViews();
				}else if(event.getType() == DataEvent.ACCEPTED__REQUEST_FRIEND){
					initViews();
				}
			}
		}
	}
	
	@Override
	public void invalidate() {

	}

	@Override
	public void onDestroy() {
		super.onDestroy();
	}

}
