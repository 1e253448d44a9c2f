/*
 * Static wrappers that read or write one value in a single private preferences file, looking the
 * file up through the Context on every call. Each save opens its own edit and commits it, so two
 * saves make two separate writes.
 */
package by.melvevia.android.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * One preferences file for all keys. A missing key reads as "", 0 or true, so the tutorial and
 * notification flags start on.
 */
public class MRSharedPreferencesManager {

	/**
	 * Renaming the file leaves every value stored so far behind in the old file.
	 */
	private static final String PREFERENCES = "mushroom_hunters";

	private static SharedPreferences getPreferences(Context context) {
		return context.getSharedPreferences(PREFERENCES, Context.MODE_PRIVATE);
	}

	public static boolean getValueBool(Context context, String key) {
		return getPreferences(context).getBoolean(key, true);
	}

	public static int getValueInt(Context context, String key) {
		return getPreferences(context).getInt(key, 0);
	}

	public static String getValueString(Context context, String key) {
		return getPreferences(context).getString(key, "");
	}

	/**
	 * commit finishes the write before it returns; its boolean result is not checked here.
	 */
	public static void saveValueBool(Context context, String key, boolean value) {
		getPreferences(context).edit().putBoolean(key, value).commit();
	}

	public static void saveValueInt(Context context, String key, int value) {
		getPreferences(context).edit().putInt(key, value).commit();
	}

	public static void saveValueString(Context context, String key, String value) {
		getPreferences(context).edit().putString(key, value).commit();
	}
}
