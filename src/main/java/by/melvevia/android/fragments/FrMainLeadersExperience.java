/*
 * Shows a leaderboard of friends ranked by experience inside a dialog. listLoad sets the title for
 * the chosen type, disables the dialog's close button and asks MRServerManager for the top-XP
 * list, passing this fragment as the consumer. handleEvent later re-enables the button, sorts the
 * list highest first, tags each entry with a rank key and binds the list to the ListView. The
 * dialog reference and string map must be set before either method runs.
 */
package by.melvevia.android.fragments;

import android.app.Dialog;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import by.melvevia.android.R;
import by.melvevia.android.base.FragmentBase;
import by.melvevia.android.interfaces.DataConsumer;
import by.melvevia.android.object.FriendStatistics;
import by.melvevia.android.object.Rank;
import by.melvevia.android.utils.DataEvent;
import by.melvevia.android.utils.MRConstants;
import by.melvevia.android.utils.MRGameManager;
import by.melvevia.android.utils.MRServerManager;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;

@SuppressWarnings("deprecation")
public class FrMainLeadersExperience extends FragmentBase implements
		DataConsumer {

	private ArrayList<FriendStatistics> list;
	/**
	 * Held weakly; listLoad and handleEvent call get() on it directly, so the dialog must still be
	 * alive when they run.
	 */
	private WeakReference<Dialog> dialog;
	private HashMap<String, String> dialogStringResources;
	/**
	 * Recorded by listLoad and handed to the adapter; the server call is the same for every type,
	 * and only the title and this value differ.
	 */
	private int typeStatistics;

	public void setDialog(WeakReference<Dialog> dialog) {
		this.dialog = dialog;
	}

	public ArrayList<FriendStatistics> getList() {
		return list;
	}

	public void setList(ArrayList<FriendStatistics> list) {
		this.list = list;
	}

	public void setDialogStringResources(
			HashMap<String, String> dialogStringResources) {
		this.dialogStringResources = dialogStringResources;
	}

	private View mainView;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		mainView = inflater.inflate(R.layout.leaders_fragment, null);

		return mainView;
	}

	@Override
	public void invalidate() {

	}

	public void initViews() {
		((TextView) mainView.findViewById(R.id.lfTextViewTitle))
				.setText(dialogStringResources.get(getActivity().getString(
						R.string.LeadersExpBig))); 
	}
	public void listLoad(int type) {
		if (type == MRConstants.TOTAL)
			((TextView) mainView.findViewById(R.id.lfTextViewTitle))
					.setText(dialogStringResources.get(getActivity().getString(
							R.string.LeadersExpBig))); 
		else
		{
			((TextView) mainView.findViewById(R.id.lfTextViewTitle))
				.setText(dialogStringResources.get(getActivity().getString(
						R.string.LeadersCollectingWeek))); 
		}
		// Stays disabled until handleEvent runs, so the dialog cannot be closed through this
		// button while the list is loading.
		dialog.get().findViewById(R.id.lfButtonClose).setEnabled(false);
		MRServerManager.getListTopXP(getActivity(), this);
		typeStatistics = type;
	}

	@Override
	public void handleEvent(DataEvent event) {
		dialog.get().findViewById(R.id.lfButtonClose).setEnabled(true);

		// Replaces the stored list with the event's data; the sort below reorders that same list
		// in place.
		list = (ArrayList<FriendStatistics>) event.getData();

		// Sort by experience, highest first
		class CustomComparator implements Comparator<FriendStatistics> {
			@Override
			public int compare(FriendStatistics o1, FriendStatistics o2) {
				return (new Integer(o2.getExp())).compareTo(new Integer(o1
						.getExp()));
			}
		}

		Collections.sort(list, new CustomComparator());
		String id = "";
		FriendStatistics statistics = null;
		ArrayList<Rank> ranks = MRGameManager.geListRankUser(getActivity());
		if (ranks != null && ranks.size() != 0) {
			// Map each player's experience onto a rank key
			for (int j = 0; j < list.size(); j++) {
				statistics = list.get(j);
				int exp = statistics.getExp();
				// Rank keys come from the ranges in ranks: with rank 1 ending at 100 and rank 2
				// covering 101 to 500, an exp of 250 fails this test and becomes rank2. Exp of
				// zero or below skips rank1, rank8 has no upper bound, and an exp that matches no
				// range keeps the empty string. Each later branch reads its index, so reaching
				// rank8 needs eight ranks.
				if (exp > 0 && exp <= ranks.get(0).getForeNumMax()) {
					id = "rank1";
				} else if (exp >= ranks.get(1).getForeNumMin()
						&& exp <= ranks.get(1).getForeNumMax()) {
					id = "rank2";
				} else if (exp >= ranks.get(2).getForeNumMin()
						&& exp <= ranks.get(2).getForeNumMax()) {
					id = "rank3";
				} else if (exp >= ranks.get(3).getForeNumMin()
						&& exp <= ranks.get(3).getForeNumMax()) {
					id = "rank4";
				} else if (exp >= ranks.get(4).getForeNumMin()
						&& exp <= ranks.get(4).getForeNumMax()) {
					id = "rank5";
				} else if (exp >= ranks.get(5).getForeNumMin()
						&& exp <= ranks.get(5).getForeNumMax()) {
					id = "rank6";
				} else if (exp >= ranks.get(6).getForeNumMin()
						&& exp <= ranks.get(6).getForeNumMax()) {
					id = "rank7";
				} else if (exp >= ranks.get(7).getForeNumMin()) {
					id = "rank8";
				}
				statistics.setExpStr(id);
				// Reset so the next entry never inherits this key when it matches no range.
				id = "";
			}
			// The adapter is only set when ranks were available; otherwise the sorted list is
			// stored but the ListView keeps whatever it showed before.
			ListView hdExpList = (ListView) mainView
					.findViewById(R.id.lfListViewLeaders); 
			FriendStatisticsAdapter adapter = new FriendStatisticsAdapter(
					getActivity(), list, dialogStringResources, typeStatistics);
			hdExpList.setAdapter(adapter);
		}
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
	}

}
