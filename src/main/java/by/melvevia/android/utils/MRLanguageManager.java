/*
 * Stores and looks up localized strings in SQLite tables, one per locale, with the table name
 * built from the app's main locale. updateStrings writes every key/value pair of a JSON object in
 * one transaction, and getStringValues reads the values for a list of keys. Both fall back to the
 * current_language table when the locale table is absent, and isEmty supports the further fallback
 * in getStringValues.
 */
package by.melvevia.android.utils;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import by.melvevia.android.MainApp;
import by.melvevia.android.database.MRSQLDataManager;
import by.melvevia.android.database.MRSQLiteHelper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Locale;

import org.json.JSONObject;

public class MRLanguageManager {
	/**
	 * Format pattern filled with a language code, so "en" gives "language_en".
	 */
	public static String TABLE_LANGUAGE = "language_%s";
	private static String COLUMN_KEY= "key";
	private static String VALUE = "value";
	private static String ID = "_id";
	public static String currentLanguage = "current_language";
	
	
	public static void updateStrings(Context context, JSONObject strings) {
		MRSQLDataManager dbManager = MRSQLDataManager.getInstance(context);
		SQLiteDatabase database = dbManager.getDatabase();
		try {
			database.beginTransaction();
			MainApp appState = ((MainApp)context.getApplicationContext());
			String nameDatabase =  String.format(TABLE_LANGUAGE, appState.getMainLocale());
			if (!MRSQLiteHelper.isTableExists(database, nameDatabase)) {
				nameDatabase = currentLanguage;
			}
			ContentValues contentValues = new ContentValues();
			Iterator<String> iter = strings.keys();
			int i = 0;
	        while (iter.hasNext()) {
	        	String key = iter.next();
	            String value = strings.getString(key);
	            contentValues.put(COLUMN_KEY, key);
	            contentValues.put(VALUE, value);
	            // Row ids follow the iterator's order, 0, 1, 2 and so on.
	            contentValues.put(ID, i);
		        database.replace(nameDatabase, null, contentValues);           
	            i++;
	        }

			// Without this mark, endTransaction rolls back, so any exception in the loop discards
			// all rows written so far.
			database.setTransactionSuccessful();
		} catch (Exception e) {
			e.printStackTrace();
		}
		finally {
			database.endTransaction();
		}
	}
	
	/**
	 * Returns true only when the count is exactly 0; a failing query, such as one on a missing
	 * table, yields false.
	 */
	public static boolean isEmty(Context context, String tableName) {
		try {
			MRSQLDataManager dbManager = MRSQLDataManager.getInstance(context);
			SQLiteDatabase database = dbManager.getDatabase();
			Cursor cur = database.rawQuery("SELECT COUNT(*) FROM " + tableName, null);
			if (cur != null ) {
			    cur.moveToFirst();
			    int count = cur.getInt (0);
			    cur.close();
			    if (count == 0) {
			        return true;
			    }
			}
		}
		catch (Exception e) {
			
		}
	    return false; 
	}

	public static HashMap<String, String> getStringValues(Context context, ArrayList<String> strings) {
		MRSQLDataManager dbManager = MRSQLDataManager.getInstance(context);
		SQLiteDatabase database = dbManager.getDatabase();
		HashMap<String, String> result = new HashMap<String, String>();
		try {
			MainApp appState = ((MainApp)context.getApplicationContext());
			String nameDatabase =  String.format(TABLE_LANGUAGE, appState.getMainLocale());
			if (!MRSQLiteHelper.isTableExists(database, nameDatabase)) {
				nameDatabase = currentLanguage;
				// When the fallback table has no rows, reads the US English table instead and
				// saves the device's default language as the current locale.
				if (isEmty(context, nameDatabase)) {
					nameDatabase = String.format(TABLE_LANGUAGE, Locale.US.getLanguage());
					MRSharedPreferencesManager.saveValueString(context, "current_locale", Locale.getDefault().getLanguage());
					appState.setMainLocale(Locale.getDefault().getLanguage());
				}
			}
			for (int i = 0; i < strings.size(); i++) {
				String WHERE = COLUMN_KEY + " = ? ";		
				Cursor cursor = database.query(nameDatabase, null,
						WHERE, new String[] { strings.get(i) }, null, null, null);
				cursor.moveToFirst();
				// Keys with no matching row are left out of the result map.
				if (cursor.getCount() != 0) {
					// Index 2 relies on the value column being the table's third column.
					String value = cursor.getString(2); // value
					result.put(strings.get(i), value);
				}
				cursor.close();
			}
		}
		catch (Exception e) {
			e.printStackTrace();
		}
		// After an exception, holds only the pairs found before it.
		return result;
	}
	
}
