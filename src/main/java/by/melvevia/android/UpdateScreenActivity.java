/*
 * Sits between the splash and MainActivity, localizing its title from the single-key string map
 * that MainApp.onCreate prepared. With no tables to update, it waits two seconds and initializes
 * the game and user. It then reads the Tapjoy point balance, turns any points into gold and opens
 * MainActivity. With tables to update, it runs loader 202, a CommonLoaderData, whose handler
 * messages each advance the progress bar by one. When that loader finishes, it initializes the
 * game and opens MainActivity. Back presses are ignored.
 */
package by.melvevia.android;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.Loader;
import android.util.Log;
import android.widget.ProgressBar;
import android.widget.TextView;

import by.melvevia.android.loader.CommonLoaderData;
import by.melvevia.android.utils.MRFungusManager;
import by.melvevia.android.utils.MRGameManager;
import by.melvevia.android.utils.MRLanguageManager;
import by.melvevia.android.utils.MRServerManager;
import by.melvevia.android.utils.MRUpdatesManager;
import by.melvevia.android.utils.MRUserManager;

import com.tapjoy.TapjoyConnect;
import com.tapjoy.TapjoyEarnedPointsNotifier;
import com.tapjoy.TapjoyNotifier;
import com.tapjoy.TapjoySpendPointsNotifier;

import java.util.ArrayList;
import java.util.Hashtable;

public class UpdateScreenActivity extends FragmentActivity implements LoaderManager.LoaderCallbacks<Object> {

	private ProgressBar ausProgressBarTime;
	private MainApp mainApp;
	private ArrayList<String> listUpdateTable;
	/**
	 * Counts the messages the handler has received; it is used directly as the progress value.
	 */
	private int countAlreadyUpdateFeed = 0;

	@Override
	public void onBackPressed() {
	}

	/**
	 * Created without a Looper argument, so it binds to the main thread that builds the activity.
	 * Both handleMessage and the delayed Runnable therefore run on the UI thread, where touching
	 * the progress bar is allowed.
	 */
	private final Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			countAlreadyUpdateFeed++;
			ausProgressBarTime.setProgress(countAlreadyUpdateFeed);
		}
	};

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_update_screen);
		mainApp = ((MainApp)getApplicationContext());
		// Installs a map built only from the title key, so getStringResources returns this one
		// entry instead of building the full set until startMainActivty clears it.
		mainApp.setStringResources(MRLanguageManager.getStringValues(this, mainApp.getKeyStringResources()));
		ausProgressBarTime = (ProgressBar) findViewById(R.id.ausProgressBarTime);
		
		//установка текстов
		TextView ausTextViewNameApp = (TextView) findViewById(R.id.ausTextViewNameApp);
		// The lookup key is the resource text itself, matching how MainApp builds its keys.
		ausTextViewNameApp.setText(mainApp.getStringResources().get(getString(R.string.MushroomHunters)));
		//получаем список обновлений, чтобы понимать, что и в каком объеме грузить
		Bundle extras = getIntent().getExtras();
		if (extras != null) {
			listUpdateTable = extras.getStringArrayList(MRUpdatesManager.LIST_NEED_UPDATE_TABLE);
		}
		// A missing list and an empty list both take this path.
		if (listUpdateTable == null || listUpdateTable.size() == 0) {
			Runnable r = new Runnable() {
				
				@Override
				public void run() {
					// инициализируем игру, запускаем main activity
					initGame();
					try {
						Hashtable<String, String> flags = new Hashtable<String, String>();
						flags.put("enable_logging", "false");
						String tapjoyAppID = "TAPJOY_APP_ID_PLACEHOLDER";
						String tapjoySecretKey = "TAPJOY_SECRET_KEY_PLACEHOLDER";
						// Every outcome ends in startMainActivty: a failed balance read, a zero
						// balance, a failed or successful spend, and an exception thrown during
						// setup.
						TapjoyConnect.requestTapjoyConnect(UpdateScreenActivity.this.getApplicationContext(),
								tapjoyAppID, tapjoySecretKey, flags);
						TapjoyConnect.getTapjoyConnectInstance()
								.setEarnedPointsNotifier(
										new TapjoyEarnedPointsNotifier() {

											@Override
											public void earnedTapPoints(int amount) {

											}
										});
						// update points
						TapjoyConnect.getTapjoyConnectInstance().getTapPoints(
								new TapjoyNotifier() {

									@Override
									public void getUpdatePointsFailed(String error) {
										startMainActivty();
									}
									@Override
									public void getUpdatePoints(
											String currencyName, final int pointTotalGet) {
										
											Log.e("getUpdatePoints", String.valueOf(pointTotalGet));
										// A positive balance is spent in full. Only after the
										// spend succeeds is the balance read earlier
										// (pointTotalGet) added to gold; for example, 30 points
										// spent means gold rises by 30. If the spend fails,
										// MainActivity opens with no gold added.
										if (pointTotalGet > 0) {
											
											TapjoyConnect
													.getTapjoyConnectInstance()
													.spendTapPoints(pointTotalGet,
															new TapjoySpendPointsNotifier() {

																@Override
																public void getSpendPointsResponseFailed(String error) {
																	startMainActivty();
																}

																@Override
																public void getSpendPointsResponse(String currencyName, int pointTotal) {
																	UpdateScreenActivity.this.runOnUiThread(new Runnable() {
																		
																		@Override
																		public void run() {
																			// Gold is updated locally first, and then
																			// updateUserInfo runs with "gold" before
																			// MainActivity starts.
																			mainApp.getMushroomer().setGold(mainApp.getMushroomer().getGold() + pointTotalGet, UpdateScreenActivity.this);
																			// обновляем размер золота и отображаем его
																			MRUserManager.updateUserInfo(UpdateScreenActivity.this, "gold");
																			startMainActivty();
																		}
																	});
																}
															});
										} else {
											startMainActivty();
										}
									}

								});
							} catch (Exception e) {
								startMainActivty();
							}
					//фиктивно обновляем progress bar
					ausProgressBarTime.setMax(1);
					ausProgressBarTime.setProgress(1);
				}
			};
			handler.postDelayed(r, 2000);
		} else {
			// The maximum equals the number of tables, so one handler message per table fills the
			// bar; for example, 4 tables need 4 messages.
			int maxProgressBar = listUpdateTable.size();
			ausProgressBarTime.setMax(maxProgressBar);
			//запускаем загрузку таблиц в фоновом режиме
			getSupportLoaderManager().initLoader(202, null, this);
		}
	}

	/**
	 * Called from several paths. Each call starts MainActivity and finishes this activity.
	 */
	private void startMainActivty() {
		// The title's one-key map is dropped, so the next getStringResources loads the game's keys.
		mainApp.setStringResources(null);
		Intent intent = new Intent(UpdateScreenActivity.this, MainActivity.class);
		UpdateScreenActivity.this.startActivity(intent);
		UpdateScreenActivity.this.finish();
	}

	/**
	 * MRGameManager.setInitGame always runs first. On first launch, a new user is created and the
	 * collected-mushroom count is seeded from the game parameters; on later launches, the stored
	 * user is loaded. firstOpen is cleared in both branches, so a repeated call takes the loading
	 * path. Registration with the server follows when the user has no id.
	 */
	private void initGame() {
		MainApp appState = ((MainApp)getApplicationContext());
        //заполняем возможные места расположения
        MRGameManager.setInitGame(this);
        //добавляем информацию о пользователе
        if (appState.isFirstOpen()) {
            MRUserManager.firstInitUser(this);
            // Reads the parameters after setInitGame; if the field were still null, getGameParams
            // would call setInitGame again.
            MRFungusManager.setNumberCollectedMushrooms(this, appState.getGameParams().getFungNum(), MRFungusManager.getFungusByFungusID(this, appState.getGameParams().getFungID()));
            appState.setFirstOpen(false);
        } else {
        	appState.setFirstOpen(false);
        	//здесь только вносим информацию о пользователе
            MRUserManager.initUser(this);
        }
        //регистрируемся на сервере
        if (appState.getMushroomer().getUserID() == null || appState.getMushroomer().getUserID().length() == 0) {
    		MRServerManager.registerUser(this);
        }
	}

	@Override
	public Loader<Object> onCreateLoader(int id, Bundle args) {
		// The loader receives the table list and this activity's handler, whose messages drive the
		// progress bar.
		CommonLoaderData commonLoaderData = new CommonLoaderData(this, listUpdateTable);
		commonLoaderData.setHandler(handler);
		return commonLoaderData;
	}

	@Override
	public void onLoadFinished(Loader<Object> loader, Object data) {
		//запускаем игру
		initGame();
		startMainActivty();
	}

	@Override
	public void onLoaderReset(Loader<Object> loader) {
	}

}
