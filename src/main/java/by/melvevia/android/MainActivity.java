package by.melvevia.android;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import by.melvevia.android.base.ActivityBase;
import by.melvevia.android.utils.DataEvent;

/**
 * main screen activity class
 *
 */
public class MainActivity extends ActivityBase {

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main);
	}

	/**
	 * Shows the number of friend requests on the friends button, or hides the badge when there
	 * are none.
	 */
	public void setCountRequestRedCircle() {
		int countRequest = mainApp.getRequestFriendsList() == null ? 0 : mainApp.getRequestFriendsList().size();
		if (countRequest != 0) {
			((TextView) findViewById(R.id.bbfTextViewNumber)).setText(String.valueOf(countRequest));
			findViewById(R.id.bbfRelativeLayoutNumber).setVisibility(View.VISIBLE);
		} else {
			findViewById(R.id.bbfRelativeLayoutNumber).setVisibility(View.GONE);
		}
	}

	@Override
	public void handleEvent(DataEvent event) {
		setCountRequestRedCircle();
	}
}
