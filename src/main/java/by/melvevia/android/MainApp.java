/*
 * Holds process-wide game state shared by the activities: game parameters, the player, forest and
 * location indices, tutorial and first-launch flags, the SQLite helper, the sound manager and a
 * cache of localized strings. onCreate runs once per process before any activity. It loads the
 * font, derives tutorial mode from stored flags and installs a crash handler that closes the
 * database and schedules a relaunch. It then opens the database and restores volumes and locale
 * from shared preferences, seeding them on first launch. Activities reach this object through
 * getApplicationContext and read or replace its fields, while getGameParams and getMushroomer call
 * into the game and user managers when their field is still null.
 */
package by.melvevia.android;

import android.app.AlarmManager;
import android.app.Application;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.media.AudioManager;
import android.os.Build;
import android.util.Log;

import by.melvevia.android.database.MRSQLDataManager;
import by.melvevia.android.database.MRSQLiteHelper;
import by.melvevia.android.object.GameParams;
import by.melvevia.android.object.Mushroomer;
import by.melvevia.android.object.RequestFriend;
import by.melvevia.android.utils.MRConstants;
import by.melvevia.android.utils.MRGameManager;
import by.melvevia.android.utils.MRLanguageManager;
import by.melvevia.android.utils.MRSharedPreferencesManager;
import by.melvevia.android.utils.MRSoundManager;
import by.melvevia.android.utils.MRTutorialMode;
import by.melvevia.android.utils.MRUserManager;

import java.io.BufferedWriter;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Locale;

public class MainApp extends Application {
	
	
	private GameParams gameParams;
	private Mushroomer mushroomer;
	/**
	 * Index of the forest being viewed; it starts as MRConstants.MY_WOODS and keeps that value
	 * until an activity sets another.
	 */
	private int currentWoods = MRConstants.MY_WOODS;
	private int currentOpenLocation = 0;
	private boolean tutorialMode;
	private boolean firstOpen;
	private boolean notificationGame;
	private boolean notificationNewFriends;
	/**
	 * Kept in memory only for reads: the setter also persists it under APP_CLOSE_BACKGROUND, but
	 * the getter never reloads it, so a new process sees false until it is set again.
	 */
	private boolean isCloseOrBackground;
	private MRSQLiteHelper mrSQLiteHelper;
	private MRSoundManager mrSoundManager;
	/**
	 * Maps each key string (the localized text of a resource id) to its value from
	 * MRLanguageManager; it is rebuilt lazily whenever it is null or empty.
	 */
	private HashMap<String, String> stringResources;
	/**
	 * Captured once when the Application object is constructed.
	 */
	private int sdk = Build.VERSION.SDK_INT;
	private ArrayList<RequestFriend> requestFriendsList;
	private String mainLocale;
	/**
	 * onCreate fills this with the title key alone, so the update screen can localize its title
	 * before the full string set is loaded.
	 */
	private ArrayList<String> keyStringResources;


	public ArrayList<String> getKeyStringResources() {
		return keyStringResources;
	}

	
	public void setKeyStringResources(ArrayList<String> keyStringResources) {
		this.keyStringResources = keyStringResources;
	}

	public void setStringResources(HashMap<String, String> stringResources) {
		this.stringResources = stringResources;
	}

	public String getMainLocale() {
		return mainLocale;
	}


	public void setMainLocale(String mainLocale) {
		this.mainLocale = mainLocale;
	}


	public ArrayList<RequestFriend> getRequestFriendsList() {
		return requestFriendsList;
	}


	public void setRequestFriendsList(ArrayList<RequestFriend> requestFriendsList) {
		this.requestFriendsList = requestFriendsList;
	}


	public int getSdk() {
		return sdk;
	}


	/**
	 * Re-reads shared preferences on every call, so the returned value always matches what the
	 * setter last saved, even across processes.
	 */
	public boolean isNotificationGame() {
		notificationGame = MRSharedPreferencesManager.getValueBool(this, MRConstants.NOTIFICATION_GAME);
		return notificationGame;
	}

	
	/**
	 * Saves to preferences first, then mirrors the value in the field; the getter ignores the
	 * field and reads preferences.
	 */
	public void setNotificationGame(boolean notificationGame) {
		MRSharedPreferencesManager.saveValueBool(this,  MRConstants.NOTIFICATION_GAME, notificationGame);
		this.notificationGame = notificationGame;
	}

	
	public boolean isNotificationNewFriends() {
		notificationNewFriends = MRSharedPreferencesManager.getValueBool(this, MRConstants.NOTIFICATION_NEW_FRIENDS);
		return notificationNewFriends;
	}

	
	public void setNotificationNewFriends(boolean notificationNewFriends) {
		MRSharedPreferencesManager.saveValueBool(this,  MRConstants.NOTIFICATION_NEW_FRIENDS, notificationNewFriends);
		this.notificationNewFriends = notificationNewFriends;
	}

	public boolean isCloseOrBackground() {
		return isCloseOrBackground;
	}

	public void setCloseOrBackground(boolean isCloseOrBackground) {
		MRSharedPreferencesManager.saveValueBool(this,  MRConstants.APP_CLOSE_BACKGROUND, isCloseOrBackground);
		this.isCloseOrBackground = isCloseOrBackground;
	}
	
	/**
	 * When the cache is null or empty, it collects nine key strings and asks MRLanguageManager for
	 * their values, then caches the resulting map. A non-empty cache is returned unchanged. This
	 * means the one-entry map that UpdateScreenActivity installs stays in use until it is cleared
	 * with setStringResources(null).
	 */
	public HashMap<String, String> getStringResources() {
		if (stringResources == null || stringResources.size() == 0) {
			ArrayList<String> keyStringResources = new ArrayList<String>();
			keyStringResources.add(getString(R.string.Add));
			keyStringResources.add(getString(R.string.YourForest));
			keyStringResources.add(getString(R.string.FriendsForest));
			keyStringResources.add(getString(R.string.Buy));
			keyStringResources.add(getString(R.string.BotName));
			keyStringResources.add(getString(R.string.StoreDialogTitle));
			keyStringResources.add(getString(R.string.NoInternetMessage));
			keyStringResources.add(getString(R.string.EverythingReadyNotificationText));
			keyStringResources.add(getString(R.string.MushroomHunters));
			
			// This local shadows the field, and setStringResources copies it there, so the return
			// below reads the field whether or not this branch ran.
			HashMap<String, String> stringResources = MRLanguageManager.getStringValues(this, keyStringResources);
			
			setStringResources(stringResources);
		}
		return stringResources;
	}

	public int getCurrentOpenLocation() {
		return currentOpenLocation;
	}

	public void setCurrentOpenLocation(int currentOpenLocation) {
		this.currentOpenLocation = currentOpenLocation;
	}

	public int getCurrentWoods() {
		return currentWoods;
	}

	public void setCurrentWoods(int currentWoods) {
		this.currentWoods = currentWoods;
	}

	

	/**
	 * When the field is null, MRGameManager.setInitGame(this) is called, and the field is returned
	 * afterwards. The result is non-null only if that call stored parameters through
	 * setGameParams.
	 */
	public GameParams getGameParams() {
		
		if(gameParams == null) {
	        MRGameManager.setInitGame(this);
		}
		return gameParams;
	}

	public void setGameParams(GameParams gameParams) {
		this.gameParams = gameParams;
	}

	/**
	 * Same lazy pattern as getGameParams: MRUserManager.initUser runs only while the field is
	 * null, and the field is returned either way.
	 */
	public Mushroomer getMushroomer() {
		if (mushroomer == null) {
			MRUserManager.initUser(this);
		}
		return mushroomer;
	}

	public void setMushroomer(Mushroomer mushroomer) {
		this.mushroomer = mushroomer;
		
	}

	public boolean isTutorialMode() {
		return tutorialMode;
	}

	public void setTutorialMode(boolean tutorialMode) {
		this.tutorialMode = tutorialMode;
	}

	public boolean isFirstOpen() {
		return firstOpen;
	}

	public MRSQLiteHelper getmSQLiteHelper() {
		return mrSQLiteHelper;
	}

	public void setmSQLiteHelper(MRSQLiteHelper mSQLiteHelper) {
		this.mrSQLiteHelper = mSQLiteHelper;
	}

	public void setFirstOpen(boolean firstOpen) {
		this.firstOpen = firstOpen;
	}

	public MRSoundManager getMrSoundManager() {
		return mrSoundManager;
	}

	public void setMrSoundManager(MRSoundManager mrSoundManager) {
		this.mrSoundManager = mrSoundManager;
	}

	/**
	 * Installed in onCreate as the default handler for every thread.
	 */
	private Thread.UncaughtExceptionHandler mUEHandler;
	/**
	 * Appends str plus a newline to exception_log_mr.txt in app-private storage, where MODE_APPEND
	 * creates the file if absent. The result is true only when the write succeeded and close did
	 * not throw. A failure to open or write is printed and gives false, and a failing close also
	 * forces false.
	 */
	public static boolean writeFileToInternalStorage(Context ctx, String str){
	    final String eol = "\n";
	    BufferedWriter writer = null;
	    boolean written = false;
	    try {
	        writer = new BufferedWriter(new OutputStreamWriter(
	                ctx.openFileOutput("exception_log_mr.txt", Context.MODE_APPEND)));
	        writer.write(str + eol);
	        written = true;
	    } catch (Exception e) {
	        e.printStackTrace();
	    } finally {
	        if(writer != null)
	            try {
	                writer.close();
	            } catch (IOException e) {
	                e.printStackTrace();
	                return false;
	            }
	    }
	    return written;
	}
	@Override
	public void onCreate() {
		super.onCreate();
		
		

		// Stored in a static field so that any view in the process can apply the font without
		// reloading the asset.
		MRConstants.myTypeface = Typeface.createFromAsset(getResources().getAssets(), "fonts/nazhdak.ttf");
		
		
		// Tutorial mode is on when at least one of the ten tutorial-step flags in preferences
		// reads true; if all ten read false, it stays off.
		tutorialMode = false;
		if (MRSharedPreferencesManager.getValueBool(this, MRTutorialMode.GATHER_TUTORIAL) 
				|| MRSharedPreferencesManager.getValueBool(this, MRTutorialMode.FORECAST_TUTORIAL) 
				|| MRSharedPreferencesManager.getValueBool(this, MRTutorialMode.WELCONE_TO_GAME) 
				|| MRSharedPreferencesManager.getValueBool(this, MRTutorialMode.GO_TO_LOCATION_TUTORIAL)
				|| MRSharedPreferencesManager.getValueBool(this, MRTutorialMode.FIRST_FUNGUS_TUTORIAL)
				|| MRSharedPreferencesManager.getValueBool(this, MRTutorialMode.FUNGUS_READY_SOON_TUTORIAL)
				|| MRSharedPreferencesManager.getValueBool(this, MRTutorialMode.PATH_POINTER)
				|| MRSharedPreferencesManager.getValueBool(this, MRTutorialMode.KITCHEN_POINTER)
				|| MRSharedPreferencesManager.getValueBool(this, MRTutorialMode.COOKING_POINTER)
				|| MRSharedPreferencesManager.getValueBool(this, MRTutorialMode.FOREST_POINTER)) {
			Log.d("MainApp", "tutorialMode");
			tutorialMode = true;
		}
		// On any uncaught exception, the database held by MRSQLDataManager is closed if it is open
		// and the trace is printed. The app's launch intent is then scheduled with AlarmManager,
		// and the process kills itself. The alarm must be set before killProcess, because nothing
		// runs after it and a fresh process is what the alarm starts.
		mUEHandler = new Thread.UncaughtExceptionHandler() {
            @Override
            public void uncaughtException(Thread t, Throwable e) {
            	MRSQLDataManager dataManager;
                dataManager = MRSQLDataManager.getInstance(MainApp.this);
        	    if (dataManager.getDatabase() != null) {
        	    	dataManager.getDatabase().close();
        	    }
                e.printStackTrace();
                
                // Restart the app a second after the crash
                Intent LaunchIntent = getPackageManager().getLaunchIntentForPackage("by.melvevia.android");

                PendingIntent intent = PendingIntent.getActivity(getBaseContext(), 0, LaunchIntent, LaunchIntent.getFlags());
                AlarmManager mgr = (AlarmManager)getSystemService(Context.ALARM_SERVICE);
                // RTC counts wall-clock time, so currentTimeMillis plus 1000 fires one second
                // later; it does not wake a sleeping device.
                mgr.set(AlarmManager.RTC, System.currentTimeMillis() + 1000, intent);
                android.os.Process.killProcess(android.os.Process.myPid());
            }
        };
        Thread.setDefaultUncaughtExceptionHandler(mUEHandler);
        
        // A list holding only the title key; UpdateScreenActivity passes it to MRLanguageManager
        // before the full strings are needed.
        keyStringResources = new ArrayList<String>();
		keyStringResources.add(getString(R.string.MushroomHunters));
		firstOpen = MRGameManager.isFirstOpenApp(this);
		mrSQLiteHelper = new MRSQLiteHelper(this);
		
		// createDataBase must run before openDataBase. An IOException from either is only printed
		// and startup continues, so later database calls may find the helper unopened.
		try {
			mrSQLiteHelper.createDataBase();
			mrSQLiteHelper.openDataBase();
		} catch (IOException e) {
			e.printStackTrace();
		}
		// These fields are seeded here, though their getters re-read preferences on every call
		// anyway.
		notificationGame = MRSharedPreferencesManager.getValueBool(this, MRConstants.NOTIFICATION_GAME);
		notificationNewFriends = MRSharedPreferencesManager.getValueBool(this, MRConstants.NOTIFICATION_NEW_FRIENDS);
		mrSoundManager = new MRSoundManager(this);
		// On first launch, the profile-update flag is cleared and the music stream is raised to
		// its maximum, which also becomes the sound manager's total volume. Sound and action
		// volumes start at 15, and the device's default language (for example "ru") becomes the
		// locale saved under "current_locale".
		if (firstOpen) {
			MRSharedPreferencesManager.saveValueBool(this,  MRConstants.UPDATE_PROFILE, false);
			((AudioManager)getSystemService(AUDIO_SERVICE)).setStreamVolume(AudioManager.STREAM_MUSIC, ((AudioManager)getSystemService(AUDIO_SERVICE)).getStreamMaxVolume(AudioManager.STREAM_MUSIC), 0);
			mrSoundManager.setTotalVolume(((AudioManager)getSystemService(AUDIO_SERVICE)).getStreamMaxVolume(AudioManager.STREAM_MUSIC));
			mrSoundManager.setSoundVolume(15);
			mrSoundManager.setActionVolume(15);
			mainLocale = Locale.getDefault().getLanguage();
			MRSharedPreferencesManager.saveValueString(this, "current_locale", mainLocale);
		} else {
			// Later launches read the total volume under the key "total_volume_ mr", spelled with
			// the space, so any code storing it must use the same string. That value is applied to
			// the music stream.
			int tot = MRSharedPreferencesManager.getValueInt(this, "total_volume_ mr");
			((AudioManager)getSystemService(AUDIO_SERVICE)).setStreamVolume(AudioManager.STREAM_MUSIC, tot, 0);
			mrSoundManager.setTotalVolume(tot);
			mrSoundManager.setSoundVolume(MRSharedPreferencesManager.getValueInt(this, MRSoundManager.SOUND_VOLUME));
			mrSoundManager.setActionVolume(MRSharedPreferencesManager.getValueInt(this, MRSoundManager.ACTION_VOLUME));
			Log.d("TOTAL_VOLUME", String.valueOf(MRSharedPreferencesManager.getValueInt(this, "total_volume_ mr")));
			Log.d("SOUND_VOLUME", String.valueOf(MRSharedPreferencesManager.getValueInt(this, MRSoundManager.SOUND_VOLUME)));
			Log.d("ACTION_VOLUME", String.valueOf(MRSharedPreferencesManager.getValueInt(this, MRSoundManager.ACTION_VOLUME)));
			// Restores the locale saved on first launch instead of re-reading the device default,
			// so a later change of device language is not picked up here.
			mainLocale = MRSharedPreferencesManager.getValueString(this, "current_locale");
		}
		

	}

}
