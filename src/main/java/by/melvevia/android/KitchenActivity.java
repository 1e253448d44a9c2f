package by.melvevia.android;

import android.os.Bundle;

import by.melvevia.android.base.ActivityBase;

/**
 * kitchen activity class
 *
 */
public class KitchenActivity extends ActivityBase {

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.ac_kitchen);
	}
}
