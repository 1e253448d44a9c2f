/*
 * Shows the splash layout, waits 1.5 seconds on a Timer and then starts loader 101, an
 * UpdatesLoader, on the UI thread. When that loader finishes, its result is treated as the list of
 * tables needing an update and handed to UpdateScreenActivity, and the splash closes itself. Back
 * presses are ignored while it is shown.
 */
package by.melvevia.android;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.Loader;

import by.melvevia.android.loader.UpdatesLoader;
import by.melvevia.android.utils.MRUpdatesManager;

import java.util.ArrayList;
import java.util.Timer;
import java.util.TimerTask;

public class SplashScreenActivity extends FragmentActivity implements LoaderManager.LoaderCallbacks<Object> {

	@Override
	public void onBackPressed() {
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.splash_screen_activity);

		final Timer actionTimer = new Timer();
		actionTimer.schedule(new TimerTask() {
			@Override
			public void run() {
				// The timer fires on its own thread, but loaders must be started from the UI
				// thread, hence the post. If the activity is recreated, id 101 reattaches to the
				// existing loader.
				SplashScreenActivity.this.runOnUiThread(new Runnable() {

					@Override
					public void run() {
						//команда для запуска лоадера
						getSupportLoaderManager().initLoader(101, null, SplashScreenActivity.this);
					}
				});
				// Its one task is done, so the timer's thread ends.
				actionTimer.cancel();
			}
		}, 1500);
	}

	@Override
	public Loader<Object> onCreateLoader(int id, Bundle args) {
		return new UpdatesLoader(this);
	}

	@Override
	public void onLoadFinished(Loader<Object> loader, Object object) {
		// The result is cast unchecked and may be null or empty; UpdateScreenActivity treats both
		// as nothing to update.
		ArrayList<String> listNeedUpdateData = (ArrayList<String>)object;
		Intent intent = new Intent(SplashScreenActivity.this, UpdateScreenActivity.class);
		intent.putStringArrayListExtra(MRUpdatesManager.LIST_NEED_UPDATE_TABLE, listNeedUpdateData);
		SplashScreenActivity.this.startActivity(intent);
		SplashScreenActivity.this.finish();
	}

	@Override
	public void onLoaderReset(Loader<Object> loader) {
	}

}
