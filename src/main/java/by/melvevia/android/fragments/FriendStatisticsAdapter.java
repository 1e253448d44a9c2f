/*
 * Adapts a list of friend statistics into ranked list rows, inflating one layout per row or
 * reusing a recycled one. Each row shows its one-based place, the name, a rank title looked up in
 * the supplied string map by the entry's rank key, and the experience. The current player's entry
 * is drawn in red, and odd positions are shaded.
 */
package by.melvevia.android.fragments;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import by.melvevia.android.R;
import by.melvevia.android.object.FriendStatistics;

import java.util.HashMap;
import java.util.List;

public class FriendStatisticsAdapter extends ArrayAdapter<FriendStatistics> {

	private final Activity context;
	private final List<FriendStatistics> list;
	/**
	 * Maps each entry's getExpStr key to the rank title shown; a missing key gives a null rank.
	 */
	private final HashMap<String, String> stringValue;
	
	private int typeStatistics;

	public FriendStatisticsAdapter(Activity context,
			List<FriendStatistics> list, HashMap<String, String> stringValue, int type) {
		super(context, R.layout.cell_statistics, list);
		this.context = context;
		this.list = list;
		this.stringValue = stringValue;
		this.typeStatistics = type;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// Recycled rows arrive with the previous entry's colors and background, so every property
		// below is set on each call, not only when a row is inflated.
		View rowView = convertView;
		if (rowView == null) {
			rowView = context.getLayoutInflater().inflate(R.layout.cell_statistics, null);
		}
		int textColor = context.getResources().getColor(R.color.color_text_default);
		// The place shown is position+1, so the first item shows 1 and the tenth shows 10.
		FriendStatistics friendStatistics = list.get(position);
		if(friendStatistics.isMy()){
			textColor = context.getResources().getColor(R.color.color_red);
		}
		((TextView) rowView.findViewById(R.id.csTextViewNumber)).setText(String.valueOf(position+1));
		((TextView) rowView.findViewById(R.id.csTextViewNumber)).setTextColor(textColor);
		
		((TextView) rowView.findViewById(R.id.csTextViewName)).setText(friendStatistics.getName());
		((TextView) rowView.findViewById(R.id.csTextViewName)).setTextColor(textColor);
		
		String rank = stringValue.get(friendStatistics.getExpStr());
		((TextView) rowView.findViewById(R.id.csTextViewNameRank)).setText(rank);
		((TextView) rowView.findViewById(R.id.csTextViewNameRank)).setTextColor(textColor);
		
		((TextView) rowView.findViewById(R.id.csTextViewExp)).setTextColor(textColor);
		
		// Stripes by position: 0 is transparent, 1 is shaded, 2 is transparent, and so on.
		if(position%2!=0){
			rowView.setBackgroundColor(context.getResources().getColor(R.color.cell_color));
		}else{
			rowView.setBackgroundColor(context.getResources().getColor(android.R.color.transparent));
		}
		
		((TextView) rowView.findViewById(R.id.csTextViewExp)).setText(String.valueOf(friendStatistics.getExp()));
		
		return rowView;
	}

}
