/*
 * Background loader that refreshes friend data, asks the server which data sets have changed, and
 * decides whether the language strings must be reloaded. loadInBackground returns a list that is
 * never null. "language" is added only when no other name came back and the table for the device
 * language is missing. The device language always ends up as MainApp's main locale and is saved to
 * shared preferences when it differs from the stored one; the database is closed before returning.
 */
package by.melvevia.android.loader;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.support.v4.content.AsyncTaskLoader;

import by.melvevia.android.MainApp;
import by.melvevia.android.database.MRSQLiteHelper;
import by.melvevia.android.utils.LoadingDataManager;
import by.melvevia.android.utils.MRConstants;
import by.melvevia.android.utils.MRLanguageManager;
import by.melvevia.android.utils.MRServerManager;
import by.melvevia.android.utils.MRSharedPreferencesManager;
import by.melvevia.android.utils.MRUpdatesManager;

import java.util.ArrayList;
import java.util.Locale;

import org.json.JSONObject;

public class UpdatesLoader extends AsyncTaskLoader<Object> {

	private Context context;

	public UpdatesLoader(Context context){
		super(context);
		this.context = context;
	}

	@Override
	public ArrayList<String> loadInBackground() {
		String result;
		ArrayList<String> listNeedUpdatetable = null;

		/** Load list username, which have been added in friend list**/
		MRServerManager.getListFriends(getContext());
		/** Load list of friend requests**/
		MRServerManager.getListRequestsFriends(getContext());

		// Fetch the update feed; MRUpdatesManager turns its "data" array into the list that is
		// returned.
		result = LoadingDataManager.getDataByURL(MRConstants.LIVE_HOST + MRConstants.UPDATES);
		if(result != MRConstants.ERROR && result != MRConstants.EXCEPTION){
			try {
				JSONObject json = new JSONObject(result);
				listNeedUpdatetable = MRUpdatesManager.updateFeedsData(context, json.getJSONArray("data"));	
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		// A failed fetch, a parse error and an empty result all end up here as a new empty list.
		if (listNeedUpdatetable == null || listNeedUpdatetable.size()  == 0)
			listNeedUpdatetable =  new ArrayList<String>();

		MainApp appState = ((MainApp) context.getApplicationContext());
		SQLiteDatabase db =appState.getmSQLiteHelper().getWritableDatabase();
		String currLocale = appState.getMainLocale();
		// Per-language table name built from the device language, for example "de" on a German
		// locale.
		String tableName = String.format(MRLanguageManager.TABLE_LANGUAGE, Locale.getDefault().getLanguage());
		if(!MRSQLiteHelper.isTableExists(db, tableName)){
			if(currLocale.equals(Locale.getDefault().getLanguage())){
				// Same locale, but the current language table is reported empty: clear it and
				// request "language", but only if nothing else was queued.
				if(MRLanguageManager.isEmty(context, MRLanguageManager.currentLanguage) && (listNeedUpdatetable == null || listNeedUpdatetable.size()  == 0)){
					db.delete(MRLanguageManager.currentLanguage, null, null);
					listNeedUpdatetable = new ArrayList<String>();
					listNeedUpdatetable.add("language");
				}

			} else{
				// The device language changed since the stored locale: request a strings reload
				// only when no other data set is queued, then persist the new locale.
				if (listNeedUpdatetable == null || listNeedUpdatetable.size()  == 0){
					db.delete(MRLanguageManager.currentLanguage, null, null);
					listNeedUpdatetable = new ArrayList<String>();
					listNeedUpdatetable.add("language");
				}
				currLocale = Locale.getDefault().getLanguage();
				MRSharedPreferencesManager.saveValueString(context, "current_locale", currLocale);
			}
		} else{
			// The table already exists, so no reload is requested; only a changed locale is
			// persisted.
			if(!currLocale.equals(Locale.getDefault().getLanguage())) {
				currLocale = Locale.getDefault().getLanguage();
				MRSharedPreferencesManager.saveValueString(context, "current_locale", Locale.getDefault().getLanguage());
			}
		}
		appState.setMainLocale(currLocale);
		// Closes the writable database opened above before the list is returned.
		db.close();	
		return listNeedUpdatetable;
	}

	@Override
	protected void onStartLoading() {
		forceLoad();
	}

	@Override
	protected void onStopLoading() {
		cancelLoad();

	}

}
