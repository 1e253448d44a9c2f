/*
 * Keeps the game's shared settings and lookup tables in step between server JSON, the local SQLite
 * database and the in-memory state held by MainApp. The update methods take JSONArray payloads and
 * write them inside one transaction per call: rank titles are updated in place, params rows are
 * replaced, and forest and act rows are updated, or inserted when missing. The read methods turn
 * cursor rows into Rank, Forest and Action objects by column position. setInitGame must run after
 * the params table is filled, because the experience, coin and purchase calculations read
 * GameParams from MainApp. The rest maps ids to drawables and strings, runs purchases against the
 * player's gold and silver, and tracks a daily counter in shared preferences.
 */
package by.melvevia.android.utils;

import android.content.ContentValues;
import android.content.Context;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import by.melvevia.android.MainApp;
import by.melvevia.android.R;
import by.melvevia.android.base.ActivityBase;
import by.melvevia.android.database.MRSQLDataManager;
import by.melvevia.android.object.Action;
import by.melvevia.android.object.Forest;
import by.melvevia.android.object.FriendStatistics;
import by.melvevia.android.object.GameParams;
import by.melvevia.android.object.HomeEquipment;
import by.melvevia.android.object.KitchenEquipment;
import by.melvevia.android.object.Mushroomer;
import by.melvevia.android.object.MushroomingPlace;
import by.melvevia.android.object.ProgressMushroomer;
import by.melvevia.android.object.Rank;

import com.google.analytics.tracking.android.EasyTracker;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Общие параметры игры 
 */
public class MRGameManager {

	/** GLOBAL PARAMS **/
	
	public static final String ADVERTS = "adverts";
	/**
	 * Column names of the params table; setUpdateGameParams also uses them as the JSON keys it
	 * reads, so each name must match both the server payload and the table schema.
	 */
	public static final String FORTUNA = "fortuna";
	public static final String GOLD = "gold";
	public static final String SILVER = "silver";
	public static final String ITEM_ID = "item_id";
	public static final String FORE_NUM = "fore_num";
	public static final String FUNG_ID = "fung_id";
	public static final String FUNG_NUM = "fung_num";
	public static final String BONUS_SILVER = "bonus_silver";
	public static final String BONUS_GOLD = "bonus_gold";
	public static final String LOC_SPEED_PRICE = "loc_speed_price";
	public static final String EQUIP_SPEED_PRICE = "equip_speed_price";
	public static final String BUSH_NUM = "bush_num";
	public static final String DEATHCAP_PENALTY = "deathcap_penalty";
	public static final String HORSESHOE_BONUS = "horseshoe_bonus";
	public static final String BAR_MULT = "bar_mult";
	public static final String EXP_MULT1 = "exp_mult1";
	public static final String EXP_MULT2 = "exp_mult2";
	public static final String EXP_MULT3 = "exp_mult3";
	public static final String LEV_MULT4 = "lev_mult4";
	public static final String LEV_MULT5 = "lev_mult5";
	public static final String LOC_FRIEND_REGEN = "loc_friend_regen";
	
	/**
	 * Table names used by the queries below; other tables such as equips, locs, friends_locs and
	 * items are named by literal strings inside the methods.
	 */
	public static final String TABLE_PARAMS = "params";
	public static final String TABLE_TITLES = "titles";
	public static final String TABLE_FOREST = "forest";
	public static final String TABLE_ACT = "act";
	
	/**
	 * COMMON_ID and ITEM_ID_ITEMS both name the _id column; getRankUser filters the titles table
	 * on ITEM_ID_ITEMS.
	 */
	public static final String COMMON_ID = "_id";
	public static final String STATE = "state";
	public static final String LEV = "lev";
	public static final String ITEM_ID_ITEMS = "_id";
	public static final String ITEM_TYPE = "item_type";
	public static final String MODIFIED = "modified";
	
	// TITLES
	
	public static final String TITLE_ID = "title_id";
	public static final String FUNG_MIN = "fung_min";
	public static final String FUNG_MAX = "fung_max";
	
	// FOREST
	
	public static final String FORE_ID = "fore_id";
	public static final String ASSET_ID = "asset_id";
	
	// ACT
	
	private static final String ACT_ID = "act_id";
	private static final String TAPS = "taps";
	private static final String RESET = "reset";
	private static final String LEVEL = "level";
	
	/**
	 * HAVE is written as the state of bought kitchen equipment and unlocked locations, and is
	 * matched against the items state column in getProgressMushroomer.
	 */
	public static final int HAVE = 1;
	/**
	 * INVENTORY and BASKET are values of the items item_type column; BASKET shares the value 1
	 * with HAVE, but the two are compared against different columns.
	 */
	public static final int INVENTORY = 2;
	public static final int BASKET = 1;
	
	/**
	 * Totals used as denominators when getProgressMushroomer turns counts into whole percentages.
	 */
	public static final int COUNT_EQUIPS = 28;
	public static final int COUNT_INVENTORY = 23;
	public static final int COUNT_BASKETS = 8;
	public static final int COUNT_TYPE_FUNG = 30;
	
	public static final int CAN_BUY = 3;
	public static final int BLOCKED_BY_LEVEL = 2;
	
	/**
	 * Preferences file name and key for the first-launch flag; both methods below must use the
	 * same pair.
	 */
	private static String FIRST_OPEN_APP = "first_open_app";
	private static String EVANSGELIST = "evansgelist";
	
	/**
	 * Первый запуск приложения
	 * **/
	
	public static boolean isFirstOpenApp(Context context) {
		// Mode 0 opens the preferences file as private to the app.
		SharedPreferences settings = context.getSharedPreferences(EVANSGELIST, 0);
		// A missing key defaults to true, so only a call before the flag is first written reports
		// a first launch.
		boolean isFirstOpenApp = settings.getBoolean(FIRST_OPEN_APP, true);;
		// The flag is cleared before the old value is returned, so a second call in the same
		// install returns false; callers that need the answer more than once must keep the first
		// result.
		setFirstOpenApp(context);
		return isFirstOpenApp;
	}
	
	/**
	 * Уже запускали
	 * **/
	
	public static void setFirstOpenApp(Context context) {
		SharedPreferences settings = context.getSharedPreferences(EVANSGELIST, 0);
		SharedPreferences.Editor editor = settings.edit();
	    editor.putBoolean(FIRST_OPEN_APP, false);
	    // commit writes synchronously, so the flag is on disk before isFirstOpenApp returns.
	    editor.commit();
	}
	
	/**
	 * Обновить параметры игры
	 * **/
	
	public static void setUpdateGameParams(Context context, JSONArray array) {
		// Each array element becomes one params row keyed by its param_id; all values are stored
		// as strings and setInitGame reads them back by column position.
		Log.e("MRLocationManager", "setUpdateGameParams");
		MRSQLDataManager manager = MRSQLDataManager.getInstance(context);
		SQLiteDatabase database = manager.getDatabase();
		try {
			// One transaction for the whole array, so a partly applied batch is not left behind
			// when an exception other than JSONException escapes the loop.
			database.beginTransaction();
			for (int i = 0; i < array.length(); i++) {
				try {
					// A missing key makes getString throw JSONException, which skips only this
					// element; the loop goes on with the next one.
					JSONObject object = (JSONObject) array.get(i);
					ContentValues values = new ContentValues();
					values.put(MRGameManager.COMMON_ID, object.getString("param_id"));
					values.put(MRGameManager.FORTUNA, object.getString(MRGameManager.FORTUNA));
					values.put(MRGameManager.GOLD, object.getString(MRGameManager.GOLD));
					values.put(MRGameManager.SILVER, object.getString(MRGameManager.SILVER));
					values.put(MRGameManager.ITEM_ID, object.getString(MRGameManager.ITEM_ID));
					values.put(MRGameManager.FORE_NUM, object.getString(MRGameManager.FORE_NUM));
					values.put(MRGameManager.FUNG_ID, object.getString(MRGameManager.FUNG_ID));
					values.put(MRGameManager.FUNG_NUM, object.getString(MRGameManager.FUNG_NUM));
					values.put(MRGameManager.BONUS_SILVER, object.getString(MRGameManager.BONUS_SILVER));
					values.put(MRGameManager.BONUS_GOLD, object.getString(MRGameManager.BONUS_GOLD));	
					values.put(MRGameManager.LOC_SPEED_PRICE, object.getString(MRGameManager.LOC_SPEED_PRICE));	
					values.put(MRGameManager.EQUIP_SPEED_PRICE, object.getString(MRGameManager.EQUIP_SPEED_PRICE));	
					values.put(MRGameManager.BUSH_NUM, object.getString(MRGameManager.BUSH_NUM));
					values.put(MRGameManager.DEATHCAP_PENALTY, object.getString(MRGameManager.DEATHCAP_PENALTY));
					values.put(MRGameManager.HORSESHOE_BONUS, object.getString(MRGameManager.HORSESHOE_BONUS));	
					values.put(MRGameManager.BAR_MULT, object.getString(MRGameManager.BAR_MULT));	
					values.put(MRGameManager.EXP_MULT1, object.getString(MRGameManager.EXP_MULT1));	
					values.put(MRGameManager.EXP_MULT2, object.getString(MRGameManager.EXP_MULT2));	
					values.put(MRGameManager.EXP_MULT3, object.getString(MRGameManager.EXP_MULT3));	
					values.put(MRGameManager.LEV_MULT4, object.getString(MRGameManager.LEV_MULT4));		
					values.put(MRGameManager.LEV_MULT5, object.getString(MRGameManager.LEV_MULT5));	
					values.put(MRGameManager.LOC_FRIEND_REGEN, object.getString(MRGameManager.LOC_FRIEND_REGEN));				
					values.put(MRGameManager.ADVERTS, object.getString(MRGameManager.ADVERTS));	
					values.put(MRGameManager.MODIFIED, object.getString(MRGameManager.MODIFIED));				
					// replace deletes any row with the same _id and inserts the new one, so
					// resending a param_id overwrites that row instead of adding a duplicate.
					database.replace(TABLE_PARAMS, null, values);
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
			// Reached only if the loop finishes; otherwise endTransaction below rolls back every
			// row written in this call.
			database.setTransactionSuccessful();
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			database.endTransaction();
		}
	}
	
	/**
	 * Установка данных в MainApp с базы SQLite
	 * **/
	
	public static void setInitGame(Context context) {
		MRSQLDataManager manager = MRSQLDataManager.getInstance(context);
		SQLiteDatabase database = manager.getDatabase();
		try {
			GameParams gameParams = new GameParams();
			// Only the first row of the params table is read; further rows are ignored.
			Cursor cursorParams = database.query(MRGameManager.TABLE_PARAMS, null, null, null, null, null, null);	
			cursorParams.moveToFirst();
			// Columns are read by position from 1 to 23 with index 0 skipped, so the table's
			// column order must match this sequence; adding or reordering columns shifts every
			// value read below.
			gameParams.setFortuna(cursorParams.getInt(1));
			gameParams.setGold(cursorParams.getInt(2));
			gameParams.setSilver(cursorParams.getInt(3));
			gameParams.setItemID(cursorParams.getInt(4));
			gameParams.setForeNum(cursorParams.getInt(5));
			gameParams.setFungID(cursorParams.getInt(6));
			gameParams.setFungNum(cursorParams.getInt(7));
			gameParams.setBonusSilver(cursorParams.getInt(8));
			gameParams.setBonusGold(cursorParams.getInt(9));
			gameParams.setLocSpeedPrice(cursorParams.getInt(10));
			gameParams.setEquipSpeedPrice(cursorParams.getInt(11));
			gameParams.setBushNum(cursorParams.getInt(12));
			gameParams.setDeathcapPenalty(cursorParams.getInt(13));
			gameParams.setHorseshoeBonus(cursorParams.getInt(14));
			gameParams.setBarMult(cursorParams.getInt(15));		
			// The multipliers at indices 16 to 20 are read as doubles because they feed the
			// Math.pow formulas in the experience and coin methods.
			gameParams.setExpMult1(cursorParams.getDouble(16));
			gameParams.setExpMult2(cursorParams.getDouble(17));
			gameParams.setExpMult3(cursorParams.getDouble(18));
			gameParams.setLevMult4(cursorParams.getDouble(19));
			gameParams.setLevMult5(cursorParams.getDouble(20));
			gameParams.setLocFriendRegen(cursorParams.getInt(21));
			gameParams.setAdverts(cursorParams.getInt(22));
			gameParams.setModified(cursorParams.getString(23));
			cursorParams.close();
			
			// The new GameParams object replaces the one held by MainApp only when every read
			// succeeds; an empty table makes the first getInt throw, the catch block swallows it
			// and the previous params stay in place.
			MainApp app = (MainApp) context.getApplicationContext();
			app.setGameParams(gameParams);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * Обновить в базе ранги
	 * **/
	
	public static void setUpdateTitles(Context context, JSONArray array) {
		MRSQLDataManager manager = MRSQLDataManager.getInstance(context);
		SQLiteDatabase database = manager.getDatabase();
		try {
			database.beginTransaction();
			for (int i = 0; i < array.length(); i++) {
				try {
					JSONObject object = (JSONObject) array.get(i);
					ContentValues values = new ContentValues();
					values.put(MRGameManager.FUNG_MIN, object.getString(MRGameManager.FUNG_MIN));
					values.put(MRGameManager.FUNG_MAX, object.getString(MRGameManager.FUNG_MAX));
					values.put(MRGameManager.SILVER, object.getString(MRGameManager.SILVER));
					values.put(MRGameManager.GOLD, object.getString(MRGameManager.GOLD));			
					// Rows are only updated, never inserted: an element whose title_id has no row
					// in the titles table changes nothing, and its update count is ignored.
					database.update(TABLE_TITLES, values, MRGameManager.TITLE_ID + "=?", new String[] { object.getString(MRGameManager.TITLE_ID) });
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
			database.setTransactionSuccessful();
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			database.endTransaction();
		}
	}
	
	/**
	 * Получить рейтинг по id
	 * **/
	
	public static Rank getRankUser(Context context, int id) {
		MRSQLDataManager manager = MRSQLDataManager.getInstance(context);
		SQLiteDatabase database = manager.getDatabase();
		Rank rank = null;
		
		try {
			// The id is put straight into the selection string on the _id column; at most the
			// first matching row is returned.
			Cursor cursor = database.query(MRGameManager.TABLE_TITLES, null, ITEM_ID_ITEMS + " = " + id, null, null, null, null);
			if (cursor != null && cursor.getCount() != 0) {
				cursor.moveToFirst();
				// Returns null when no row matches or when the query throws.
				rank = setRankObject(cursor);
				cursor.close();
			} else {
				cursor.close();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return rank;
	}
	
	/**
	 * Получить из кэша все 
	 * **/
	
	public static ArrayList<Rank> geListRankUser(Context context) {
		MRSQLDataManager manager = MRSQLDataManager.getInstance(context);
		SQLiteDatabase database = manager.getDatabase();
		ArrayList<Rank> list = new ArrayList<Rank>();
		
		try {
			// Reads every titles row in the table's natural order; nothing sorts the result.
			Cursor cursor = database.query(MRGameManager.TABLE_TITLES, null, null, null, null, null, null);
			if (cursor != null && cursor.getCount() != 0) {
				cursor.moveToFirst();
				while (!cursor.isAfterLast()) {
					Rank rank = setRankObject(cursor);
					list.add(rank);
					cursor.moveToNext();
				}
				cursor.close();
			} else {
				cursor.close();
				// An empty table yields null rather than an empty list, so callers must check for
				// null before iterating.
				list = null;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return list;
	}
	
	/**
	 * Заливаем ранги
	 * **/
	
	private static Rank setRankObject(Cursor cursor) {
		// Expects the titles columns in positions 0 to 4 as integers, in the order of the Rank
		// constructor arguments.
		Rank rank = new Rank(cursor.getInt(0), cursor.getInt(1), 
							 cursor.getInt(2), cursor.getInt(3),
							 cursor.getInt(4));
		return rank;
	}
	
	/**
	 * Получить текущее кол-во лвла для заполнения прогресс бара
	 * **/
	
	public static int getAmountExperienceToNextLevel(Context context) {
		MainApp app = (MainApp) context.getApplicationContext();
		Mushroomer user = app.getMushroomer();
		GameParams gameParams = app.getGameParams();

		// Gives the experience span of the current level, used to fill the progress bar. The
		// threshold for level n is (int)(n^expMult1 * expMult2 + expMult3). Example with expMult1
		// = 2, expMult2 = 10 and expMult3 = 0 at level 3: 4^2*10 = 160 minus 3^2*10 = 90 gives 70.
		if (user.getLev() > 1) {
			int result = (int) (Math.pow(user.getLev() + 1, gameParams.getExpMult1()) * gameParams.getExpMult2() + gameParams.getExpMult3()) - (int) (Math.pow(user.getLev(), gameParams.getExpMult1()) * gameParams.getExpMult2() + gameParams.getExpMult3());
			return result;
		} else {
			// At level 1 or below no lower threshold is subtracted; with the same multipliers
			// level 1 returns 2^2*10 = 40.
			int result = (int) (Math.pow(user.getLev() + 1, gameParams.getExpMult1()) * gameParams.getExpMult2() + gameParams.getExpMult3());
			return result;
		}
	}
	
	/**
	 * Получить текущий опыт
	 * **/
	
	public static int getCurrentExp(Context context, int level) {
		MainApp app = (MainApp) context.getApplicationContext();	
		// Same threshold formula as above for an arbitrary level; with expMult1 = 2, expMult2 = 10
		// and expMult3 = 5, level 4 gives 16*10+5 = 165. The cast truncates toward zero.
		int result = (int) (Math.pow(level, app.getGameParams().getExpMult1()) * app.getGameParams().getExpMult2() + app.getGameParams().getExpMult3());
		return result;
	}
	
	/**
	 * Хватит ли набраных очков, для того чтоб перейти на новый уровень
	 * **/
	
	public static boolean checkNewLevelCrossing(Context context) {
		MainApp app = (MainApp) context.getApplicationContext();
		GameParams gameParams = app.getGameParams();
		Mushroomer user = app.getMushroomer();
		// Reaching the needed amount exactly counts as crossing, because the comparison below is
		// <=.
		int pointNextLevel = gameParams.getNeedAmountPoints(context);
		if (pointNextLevel <= user.getExp()) {
			return true;
		} else {
			return false;
		}
	}
	
	/**
	 * Рассчитать количество 10-шек которые выдаются после перехода на следующий лвл
	 * **/
	
	public static int numberCoinsNextLevel(Context context) {
		MainApp app = (MainApp) context.getApplicationContext();
		GameParams game = app.getGameParams();
		Mushroomer mushroomer = app.getMushroomer();
		// The reward is level*levMult4 + levMult5, rounded down to a multiple of 10 by truncating
		// after dividing by 10. Example: level 5, levMult4 = 3.0 and levMult5 = 7.0 give 22.0,
		// then 2.2, then 2, times 10 is 20.
		int coins = (int) (((mushroomer.getLev() * game.getLevMult4() + game.getLevMult5()) / 10)) * 10;
		return coins;
	}
	
	/**
	 * Записать оборудование
	 * **/
	
	static HomeEquipment setEquipmentObject(Cursor cursor) {
		// Package-private mapper that expects equips-style columns 0 to 8, with only column 1 read
		// as a string; the positions must match the HomeEquipment constructor order.
		HomeEquipment equipment = new HomeEquipment(cursor.getInt(0),
				cursor.getString(1), cursor.getInt(2), cursor.getInt(3),
				cursor.getInt(4), cursor.getInt(5), cursor.getInt(6),
				cursor.getInt(7), cursor.getInt(8));
		return equipment;
	}
	
	/**
	 * Обновить в базе Местности 
	 * **/
	
	public static void setUpdateForestInfo(Context context, JSONArray array) {
		MRSQLDataManager manager = MRSQLDataManager.getInstance(context);
		SQLiteDatabase database = manager.getDatabase();
		try {
			database.beginTransaction();
			for (int i = 0; i < array.length(); i++) {
				try {
					JSONObject object = (JSONObject) array.get(i);
					ContentValues values = new ContentValues();
					values.put(MRGameManager.FORE_ID, object.getString(MRGameManager.FORE_ID));
					values.put(MRGameManager.ASSET_ID, object.getString(MRGameManager.ASSET_ID));
					values.put(MRGameManager.FORE_NUM, object.getString(MRGameManager.FORE_NUM));
					values.put(MRGameManager.GOLD, object.getString(MRGameManager.GOLD));				
					values.put(MRGameManager.SILVER, object.getString(MRGameManager.SILVER));	
					// Update first and insert only when no row had this fore_id, so the table
					// keeps one row per fore_id whether or not the row existed before.
					String WHERE = MRGameManager.FORE_ID + "=?";
					int count = database.update(TABLE_FOREST, values, WHERE, new String[] { object.getString(MRGameManager.FORE_ID) });
					if (count == 0) {
						database.insert(TABLE_FOREST, null, values);
					}
				} catch (JSONException e) {
					e.printStackTrace();
					// A JSONException stops the loop, but the transaction is still marked
					// successful below, so elements processed before the bad one are committed and
					// the ones after it are never applied.
					break;
				}
			}
			database.setTransactionSuccessful();
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			database.endTransaction();
		}
	}
	
	/**
	 * Получить полный список Местностей
	 * **/
	
	public static ArrayList<Forest> getListForestInfo(Context context) {
		MRSQLDataManager manager = MRSQLDataManager.getInstance(context);
		SQLiteDatabase database = manager.getDatabase();
		ArrayList<Forest> list = new ArrayList<Forest>();
		try {
			Cursor cursor = database.query(MRGameManager.TABLE_FOREST, null, null, null, null, null, null);
			// On an empty table moveToFirst leaves the cursor after the last row, so the loop does
			// not run and an empty list is returned.
			cursor.moveToFirst();
			while (!cursor.isAfterLast()) {
				list.add(setForestObject(cursor));
				cursor.moveToNext();
			}
			cursor.close();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return list;
	}
	
	/**
	 * Установить данные объекта
	 * **/
	
	private static Forest setForestObject(Cursor cursor) {
		// Columns 0 and 1 are integers, column 2 a string and columns 3 to 5 integers, in Forest
		// constructor order.
		Forest forest = new Forest(cursor.getInt(0), cursor.getInt(1), 
								   cursor.getString(2), cursor.getInt(3),
								   cursor.getInt(4), cursor.getInt(5));
		return forest;
	}
	
	/**
	 * Установить текст для типа активности
	 * **/
	
	public static int setActionText(int type) {
		// Type 1 and any value outside 2 to 6 fall through to the default action1 string.
		int text = R.string.action1;
		switch (type) {
		case 2:
			text = R.string.action2;
			break;
		case 3:
			text = R.string.action3;
			break;
		case 4:
			text = R.string.action4;
			break;
		case 5:
			text = R.string.action5;
			break;
		case 6:
			text = R.string.action6;
			break;
		}
		
		return text;
	}

	/**
	 * Обновить описание уровней акта
	 * **/
	
	public static void setUpdateActsInfo(Context context, JSONArray array) {
		MRSQLDataManager manager = MRSQLDataManager.getInstance(context);
		SQLiteDatabase database = manager.getDatabase();
		try {
			database.beginTransaction();
			for (int i = 0; i < array.length(); i++) {
				try {
					JSONObject object = (JSONObject) array.get(i);
					ContentValues values = new ContentValues();
					values.put(MRGameManager.ACT_ID, object.getString(MRGameManager.ACT_ID));
					values.put(MRGameManager.TAPS, object.getString(MRGameManager.TAPS));
					values.put(MRGameManager.RESET, object.getString(MRGameManager.RESET));				
					values.put(MRGameManager.LEVEL, object.getString(MRGameManager.LEVEL));	
					values.put(MRGameManager.SILVER, object.getString(MRGameManager.SILVER));	
					values.put(MRGameManager.GOLD, object.getString(MRGameManager.GOLD));	
					
					// Same upsert pattern as setUpdateForestInfo, keyed on act_id.
					String WHERE = MRGameManager.ACT_ID + "=?";
					int count = database.update(TABLE_ACT, values, WHERE, new String[] { object.getString(MRGameManager.ACT_ID) });
					if (count == 0) {
						database.insert(TABLE_ACT, null, values);
					}
				} catch (JSONException e) {
					e.printStackTrace();
					// As with forests, a malformed element ends the batch while earlier elements
					// are still committed.
					break;
				}
			}
			database.setTransactionSuccessful();
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			database.endTransaction();
		}
	}
	
	/**
	 * Получить список всех актов
	 * **/
	
	public static ArrayList<Action> getAllActs(Context context) {
		MRSQLDataManager manager = MRSQLDataManager.getInstance(context);
		SQLiteDatabase database = manager.getDatabase();
		ArrayList<Action> list = new ArrayList<Action>();
		try {
			Cursor cursor = database.query(MRGameManager.TABLE_ACT, null, null, null, null, null, null);
			// An empty act table returns an empty list, not null, unlike geListRankUser.
			cursor.moveToFirst();
			while (!cursor.isAfterLast()) {
				list.add(setActionObject(cursor));
				cursor.moveToNext();
			}
			cursor.close();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return list;
	}
	
	/**
	 * Установить данные объекта Action
	 * **/
	
	private static Action setActionObject(Cursor cursor) {
		// Reads seven integer columns in positions 0 to 6 in Action constructor order.
		Action action = new Action(cursor.getInt(0), cursor.getInt(1), cursor.getInt(2),
								   cursor.getInt(3), cursor.getInt(4), cursor.getInt(5),
								   cursor.getInt(6));
		return action;
	}
	
	/**
	 * Покупка
	 * **/
	
	public static boolean executePurchase(Object object, Context context, int typePurchase) {
		MainApp app = (MainApp) context.getApplicationContext();
		Mushroomer mushroomer = app.getMushroomer();
		// numCoins and typeCoins stay at 0 and UNDEFINED unless a branch below finds an affordable
		// price; UNDEFINED at the end means nothing is charged and false is returned.
		int numCoins = 0;
		int typeCoins = MRConstants.UNDEFINED;
		
		if (typePurchase == MRConstants.SPPED_UP_KITCHEN_COOKING) {
			// For a kitchen speed-up the object's class must be exactly KitchenEquipment; a
			// subclass or any other type leaves typeCoins undefined.
			if (object.getClass().equals(KitchenEquipment.class)) {
				KitchenEquipment equip = (KitchenEquipment) object;
				// Gold takes priority: if a gold price is set but the player cannot afford it, the
				// silver price is never tried. Example: gold price 5 with 3 gold returns false
				// even if silver would cover it.
				if (equip.getSpeedupGold() != 0) {
					if (equip.getSpeedupGold() <= mushroomer.getGold()) {
						typeCoins = MRConstants.GOLD;
						numCoins = equip.getSpeedupGold();
					}
				} else 
					if (equip.getSpeedupSilver() != 0) {
						if (equip.getSpeedupSilver() <= mushroomer.getSilver()) {
							typeCoins = MRConstants.SILVER;
							numCoins = equip.getSpeedupSilver();
						}
					}
			} 
		} else if (typePurchase == MRConstants.BUY_KITCHEN_EQUIP) {
			// The other purchase types cast without a type check, so the object must match
			// typePurchase or a ClassCastException is thrown.
			KitchenEquipment equip = (KitchenEquipment) object;
			if (equip.getGold() != 0) {
				if (equip.getGold() <= mushroomer.getGold()) {
							typeCoins = MRConstants.GOLD;
							numCoins = equip.getGold();
							// The item state is set to HAVE and saved before the coins are
							// deducted further down.
							equip.setState(HAVE);
							MRKitchenManager.updateEquip(equip, context, "cr_state");
						}
			} else if (equip.getSilver() != 0) {
				if (equip.getSilver() <= mushroomer.getSilver()) {
							typeCoins = MRConstants.SILVER;
							numCoins = equip.getSilver();
							equip.setState(HAVE);
							MRKitchenManager.updateEquip(equip, context, "cr_state");
						}
				}
		} else if (typePurchase == MRConstants.BUY_WEATHER) {
				Forest foresrt = (Forest) object;
					if (foresrt.getGold() != 0) {
						if (foresrt.getGold() <= mushroomer.getGold()) {
										typeCoins = MRConstants.GOLD;
										numCoins = foresrt.getGold();
										// Buying weather adds the forest's fore_num to the
										// player's count instead of changing a state field.
										app.getMushroomer().setForeNum(app.getMushroomer().getForeNum() + foresrt.getForeNum());
										MRUserManager.updateUserInfo(context, "fore_num");
									}
					} else if (foresrt.getSilver() != 0) {
						if (foresrt.getSilver() <= mushroomer.getSilver()) {
									    typeCoins = MRConstants.SILVER;
									    numCoins = foresrt.getSilver();
									    app.getMushroomer().setForeNum(app.getMushroomer().getForeNum() + foresrt.getForeNum());
									    MRUserManager.updateUserInfo(context, "fore_num");
									}
						}
		} else if (typePurchase == MRConstants.LOCK_BY_LEVEL) {
		 			MushroomingPlace location = (MushroomingPlace) object;
		 			if (location.getUnlockGold() != 0) {
		 				if (location.getUnlockGold() <= mushroomer.getGold()) {
		 				
			 					// Only the gold paths of location unlocks and the timer speed-up
			 					// send an analytics event; the silver paths do not.
			 					EasyTracker easyTracker = EasyTracker.getTracker();
								easyTracker.sendEvent(context.getString(R.string.CATEGORY_BUY), context.getString(R.string.ACTION_BUY_LOCATION), context.getString(R.string.LABEL_UNLOCK_LOCATION_GOLD), (long) location.getUnlockGold());
			
				 				typeCoins = MRConstants.GOLD;
				 				numCoins = location.getUnlockGold();
				 				location.setStatus(HAVE);
				 				MRLocationManager.updateMushroomingPlaceInfo(context, location, HAVE);
			 				}
					 } else if (location.getUnlockSilver() != 0) {
						 if (location.getUnlockSilver() <= mushroomer.getSilver()) {
			 						typeCoins = MRConstants.SILVER;
			 						numCoins = location.getUnlockSilver();
			 						location.setStatus(HAVE);
			 						MRLocationManager.updateMushroomingPlaceInfo(context, location, HAVE);
						 		}
					 			}	
		} else if (typePurchase == MRConstants.LOCK_BY_TIMER) {
					MushroomingPlace location = (MushroomingPlace) object;
					GameParams params = app.getGameParams();	
					// The timer speed-up price comes from GameParams, not from the location, and
					// can only be paid in gold.
					if (params.getLocSpeedPrice() <= mushroomer.getGold()) {
							
						EasyTracker easyTracker = EasyTracker.getTracker();
						easyTracker.sendEvent(context.getString(R.string.CATEGORY_BUY), context.getString(R.string.ACTION_BUY_ACCELERATOR), context.getString(R.string.LABEL_ACCELERATOR_LOCATION), (long) params.getLocSpeedPrice());

						typeCoins = MRConstants.GOLD;
						numCoins = params.getLocSpeedPrice();
						location.setStatus(HAVE);
						MRLocationManager.updateMushroomingPlaceInfo(context, location, HAVE);
					}				    	
		} else if (typePurchase == MRConstants.LOCK_BY_BUY) {
			MushroomingPlace location = (MushroomingPlace) object;
			// Same gold-first choice as the other branches, using the location's purchase prices
			// instead of its unlock prices.
			if (location.getGold() != 0 ) {
				if (location.getGold() <= mushroomer.getGold()) {
					
					EasyTracker easyTracker = EasyTracker.getTracker();
					easyTracker.sendEvent(context.getString(R.string.CATEGORY_BUY), context.getString(R.string.ACTION_BUY_LOCATION), context.getString(R.string.LABEL_LOCATION_GOLD), (long) location.getGold());
					
					typeCoins = MRConstants.GOLD;
					numCoins = location.getGold();
					location.setStatus(HAVE);
					MRLocationManager.updateMushroomingPlaceInfo(context, location, HAVE);
				}
				
			} else if (location.getSilver() != 0 ) {
				   if (location.getSilver() <= mushroomer.getSilver()) {
					   typeCoins = MRConstants.SILVER;
					   numCoins = location.getSilver();
					   location.setStatus(HAVE);
					   MRLocationManager.updateMushroomingPlaceInfo(context, location, HAVE);
				   }
			}
		} 
		
		// Only one currency is charged per call. After the debit the change is saved and the
		// navigation bar refreshed, so context must be an ActivityBase.
		if (typeCoins != MRConstants.UNDEFINED) {
			
			if (typeCoins == MRConstants.GOLD) {
				// setGold receives the new balance, old gold minus price; the branches above made
				// sure the result is not negative.
				mushroomer.setGold(mushroomer.getGold() - numCoins, context);
				MRUserManager.updateUserInfo(context, "gold");
				((ActivityBase) context).showPopUpMessage(MRConstants.GOLD_IMAGE, "-" + numCoins); 
				// Weather purchases refresh the picking variant of the navigation bar; every other
				// type refreshes the standard one.
				if(typePurchase != MRConstants.BUY_WEATHER) {
					((ActivityBase) context).refreshNavigationBar();
				} else {
					((ActivityBase) context).refreshNavigationBarPicking();
				}
				return true;
			} else if (typeCoins == MRConstants.SILVER) {
				mushroomer.setSilver(mushroomer.getSilver() - numCoins, context);
				MRUserManager.updateUserInfo(context, "silver");
				((ActivityBase) context).showPopUpMessage(MRConstants.SILVER_IMAGE, "-" + numCoins); 
				if(typePurchase != MRConstants.BUY_WEATHER) {
					((ActivityBase) context).refreshNavigationBar();
				} else {
					((ActivityBase) context).refreshNavigationBarPicking();
				}
				return true;
			}else {
				return false;
			}
		} else {
			return false;
		}
			
	}
	
	/**
	 * Получить самое позднее время готовности всех заданий
	 * **/
	
	public static Date getLatestTimeFinishedCooking(Context context) {
		MRSQLDataManager manager = MRSQLDataManager.getInstance(context);
		SQLiteDatabase database = manager.getDatabase();
		try {
			ArrayList<Date> listDates = new ArrayList<Date>();
			
			// Equipment types 1 to 7 are scanned one query each, taking rows whose cr_state is 4
			// and reading their time from column 14.
			for (int i = 1; i <= 7; i++) {
				Cursor cursorEquips = database.query("equips", null, "equip_type = " + i + " AND cr_state = 4", null, null, null, null);
				if (cursorEquips.getCount() != 0) {
					cursorEquips.moveToFirst();
					while (!cursorEquips.isAfterLast()) {	
						// Equipment times are added whether or not they are already in the past,
						// unlike the location times below.
						listDates.add(MRTimeManager.stringToDate(cursorEquips.getString(14), "yyyy-MM-dd HH:mm:ss"));
						cursorEquips.moveToNext();
					}
				}
				cursorEquips.close();
			}
			
			// Location rows in state 2 are read with their end time in column 13, and only times
			// not yet passed are kept.
			Cursor cursorLocs = database.query("locs", null, STATE + " = 2", null, null, null, COMMON_ID);
			cursorLocs.moveToFirst();
			if (cursorLocs.getCount() != 0) {
				while (!cursorLocs.isAfterLast()) {
					if (MRTimeManager.isCurrentDataAfterDateEnd(MRTimeManager.stringToDate(cursorLocs.getString(13), "yyyy-MM-dd HH:mm:ss")) == false) {
						listDates.add(MRTimeManager.stringToDate(cursorLocs.getString(13), "yyyy-MM-dd HH:mm:ss"));
					}					
					cursorLocs.moveToNext();
				}
			} 
			cursorLocs.close();
			
			// Friends' locations follow the same rule as the player's own locations.
			Cursor cursorFrLocs = database.query("friends_locs", null, STATE + " = 2", null, null, null, COMMON_ID);
			cursorFrLocs.moveToFirst();
			
			if (cursorFrLocs.getCount() != 0) {
				while (!cursorFrLocs.isAfterLast()) {
					if (MRTimeManager.isCurrentDataAfterDateEnd(MRTimeManager.stringToDate(cursorFrLocs.getString(13), "yyyy-MM-dd HH:mm:ss")) == false) {
						listDates.add(MRTimeManager.stringToDate(cursorFrLocs.getString(13), "yyyy-MM-dd HH:mm:ss"));
					}
					cursorFrLocs.moveToNext();
				}
			} 
			cursorFrLocs.close();
			
			// Sorted ascending, so the last element is the latest time; for example, times at
			// 10:00, 12:30 and 11:15 sort with 12:30 last.
			Collections.sort(listDates, new Comparator<Date>() {
				public int compare(Date d1, Date d2) {
					return d1.compareTo(d2);
				}
			});
			
			// Returns null when no equipment or location has a time, and also when any query or
			// date parse throws.
			if (listDates.size() != 0) {
				Date date = listDates.get(listDates.size() - 1);
				return date;
			} else {
				return null;
			}
			
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;	
	}
	
	/**
	 * Получить данные сообщения прогресса 
	 * **/
	
	public static ProgressMushroomer getProgressMushroomer(Context context) {
		MRSQLDataManager manager = MRSQLDataManager.getInstance(context);
		SQLiteDatabase database = manager.getDatabase();
		ProgressMushroomer progress = new ProgressMushroomer();
		try {

			// Counts locs rows whose state is neither 3 nor 4 and reports them as mushroom types.
			String WHERE = STATE + " != 3 AND " + STATE + " != 4";
			Cursor cursorTypes = database.query("locs", null, WHERE, null, null, null, null);
			progress.setMushroomTypes(cursorTypes.getCount());

			// Percentages use integer division and round down; 7 types give 700 / 30 = 23.
			progress.setProgressMushroomTypes((cursorTypes.getCount() * 100) / COUNT_TYPE_FUNG);
			cursorTypes.close();
		
			// Inventory and basket counts are both taken from the items table with state HAVE,
			// split by item_type.
			WHERE = STATE + " = " + HAVE + " AND " + ITEM_TYPE + " = " + INVENTORY;
			Cursor cursorInventory = database.query("items", null, WHERE, null, null, null, null);
			progress.setInventory(cursorInventory.getCount());

			progress.setProgressInventory((cursorInventory.getCount() * 100) / COUNT_INVENTORY);
			cursorInventory.close();
			
			WHERE = STATE + " = " + HAVE + " AND " + ITEM_TYPE + " = " + BASKET;
			Cursor cursorBaskets = database.query("items", null, WHERE, null, null, null, null);
			
			progress.setBaskets(cursorBaskets.getCount());

			// For example, 3 baskets give 300 / 8 = 37.
			progress.setProgressBaskets((cursorBaskets.getCount() * 100) / COUNT_BASKETS);
			cursorBaskets.close();


			// Equipment counts rows whose cr_state is neither 2 nor 3.
			WHERE = "cr_state != 2 AND cr_state != 3";
			Cursor cursorEquip = database.query("equips", null, WHERE, null, null, null, null);
			progress.setEquip((cursorEquip.getCount()));

			progress.setProgressEquip((cursorEquip.getCount() * 100) / COUNT_EQUIPS);
			cursorEquip.close();
			
		} catch (Exception e) {
			e.printStackTrace();
			
		}
		// If a query throws, the counts set before it stay, and the rest keep whatever defaults
		// ProgressMushroomer starts with.
		return progress;
	}

	/**
	 * Установить изображение для снаряжения (SMALL SIZE)
	 * **/
	
	public static int getSmallImageForEquipment(int index) {
		// Index 1 and any unlisted index get the default basket drawable; indices 2 to 8 map to
		// the other baskets and 9 to 31 to the other equipment.
		int image = R.drawable.artefact_korzinka_1_small;
		switch (index) {
		case 9:
			image = R.drawable.artefact_palka_small;
			break;
		case 10:
			image = R.drawable.artefact_termos_small;
			break;
		case 11:
			image = R.drawable.artefact_fonar_small;
			break;
		case 12:
			image = R.drawable.artefact_amulet_small;
			break;
		case 13:
			image = R.drawable.artefact_kepka_small;
			break;
		case 14:
			image = R.drawable.artefact_kompas_small;
			break;
		case 15:
			image = R.drawable.artefact_mobilnik_small;
			break;
		case 16:
			image = R.drawable.artefact_noj_1_small;
			break;
		case 17:
			image = R.drawable.artefact_rukzak_small;
			break;
		case 18:
			image = R.drawable.artefact_dojdevik_small;
			break;
		case 19:
			image = R.drawable.artefact_termokrujka_small;
			break;
		case 20:
			image = R.drawable.artefact_ipad_small;
			break;
		case 21:
			image = R.drawable.artefact_fonar_na_lob_small;
			break;
		case 22:
			image = R.drawable.artefact_gaz_gorelka_small;
			break;
		case 23:
			image = R.drawable.artefact_sapogi_small;
			break;
		case 24:
			image = R.drawable.artefact_krem_ot_komarov_small;
			break;
		case 25:
			image = R.drawable.artefact_plash_palatka_small;
			break;
		case 26:
			image = R.drawable.artefact_palatka_small;
			break;
		case 27:
			image = R.drawable.artefact_moskitnaya_setka_small;
			break;
		case 28:
			image = R.drawable.artefact_flaga_small;
			break;
		case 29:
			image = R.drawable.artefact_noj_3_small;
			break;
		case 30:
			image = R.drawable.artefact_spalnik_small;
			break;
		case 31:
			image = R.drawable.artefact_gorelka_small;
			break;
		case 2:
			image = R.drawable.artefact_korzinka_7_small;
			break;
		case 3:
			image = R.drawable.artefact_korzinka_2_small;
			break;
		case 4:
			image = R.drawable.artefact_korzinka_3_small;
			break;
		case 5:
			image = R.drawable.artefact_korzinka_8_small;
			break;
		case 6:
			image = R.drawable.artefact_korzinka_4_small;
			break;
		case 7:
			image = R.drawable.artefact_korzinka_5_small;
			break;
		case 8:
			image = R.drawable.artefact_korzinka_6_small;
			break;
		}
		return image;
	}
	
	/**
	 * Установить изображение для снаряжения (MEDIA SIZE)
	 * **/
	
	public static int getMediaImageForEquipment(int index) {
		// Mirrors getSmallImageForEquipment case for case with the medium drawables, so a new
		// index must be added to both switches.
		int image = R.drawable.artefact_korzinka_1_medium;
		switch (index) {
		case 9:
			image = R.drawable.artefact_palka_medium;
			break;
		case 10:
			image = R.drawable.artefact_termos_medium;
			break;
		case 11:
			image = R.drawable.artefact_fonar_medium;
			break;
		case 12:
			image = R.drawable.artefact_amulet_medium;
			break;
		case 13:
			image = R.drawable.artefact_kepka_medium;
			break;
		case 14:
			image = R.drawable.artefact_kompas_medium;
			break;
		case 15:
			image = R.drawable.artefact_mobilnik_medium;
			break;
		case 16:
			image = R.drawable.artefact_noj_1_medium;
			break;
		case 17:
			image = R.drawable.artefact_rukzak_medium;
			break;
		case 18:
			image = R.drawable.artefact_dojdevik_medium;
			break;
		case 19:
			image = R.drawable.artefact_termokrujka_medium;
			break;
		case 20:
			image = R.drawable.artefact_ipad_medium;
			break;
		case 21:
			image = R.drawable.artefact_fonar_na_lob_medium;
			break;
		case 22:
			image = R.drawable.artefact_gaz_gorelka_medium;
			break;
		case 23:
			image = R.drawable.artefact_sapogi_medium;
			break;
		case 24:
			image = R.drawable.artefact_krem_ot_komarov_medium;
			break;
		case 25:
			image = R.drawable.artefact_plash_palatka_medium;
			break;
		case 26:
			image = R.drawable.artefact_palatka_medium;
			break;
		case 27:
			image = R.drawable.artefact_moskitnaya_setka_medium;
			break;
		case 28:
			image = R.drawable.artefact_flaga_medium;
			break;
		case 29:
			image = R.drawable.artefact_noj_3_medium;
			break;
		case 30:
			image = R.drawable.artefact_spalnik_medium;
			break;
		case 31:
			image = R.drawable.artefact_gorelka_medium;
			break;
		case 2:
			image = R.drawable.artefact_korzinka_7_medium;
			break;
		case 3:
			image = R.drawable.artefact_korzinka_2_medium;
			break;
		case 4:
			image = R.drawable.artefact_korzinka_3_medium;
			break;
		case 5:
			image = R.drawable.artefact_korzinka_8_medium;
			break;
		case 6:
			image = R.drawable.artefact_korzinka_4_medium;
			break;
		case 7:
			image = R.drawable.artefact_korzinka_5_medium;
			break;
		case 8:
			image = R.drawable.artefact_korzinka_6_medium;
			break;
		}
		return image;
	}
	
	/**
	 * Установить рейтинг в попап 
	 * **/
	
	public static int getRankImage(int rank) {
		// Rank 1 and any value outside 2 to 7 use the first drawable.
		int image = R.drawable.achievement_up_1;
		switch (rank) {
		case 2:
			image = R.drawable.achievement_up_2;
			break;
		case 3:
			image = R.drawable.achievement_up_3;
			break;
		case 4:
			image = R.drawable.achievement_up_4;
			break;
		case 5:
			image = R.drawable.achievement_up_5;
			break;
		case 6:
			image = R.drawable.achievement_up_6;
			break;
		case 7:
			image = R.drawable.achievement_up_7;
			break;
		}
		return image;
	}
	
	/**
	 * Установить рейтинг в стартовый экран
	 * **/
	
	public static int getRankImageStart(int rank) {
		// Here the default is the rank 7 image, so 7 and any value outside 1 to 6 show the same
		// picture.
		int image = R.drawable.achievement_start_screen_7;
		switch (rank) {
		case 1:
			image = R.drawable.achievement_start_screen_1;
			break;
		case 2:
			image = R.drawable.achievement_start_screen_2;
			break;
		case 3:
			image = R.drawable.achievement_start_screen_3;
			break;
		case 4:
			image = R.drawable.achievement_start_screen_4;
			break;
		case 5:
			image = R.drawable.achievement_start_screen_5;
			break;
		case 6:
			image = R.drawable.achievement_start_screen_6;
			break;
		}
		return image;
	}
	
	/**
	 * Название социальной сети
	 * **/
	
	public static String getNameSocialNetwork(int id, Context context) {
		String name = "";
		// Matches a clicked view's resource id; any other id falls back to the Twitter name, so
		// the result is never empty.
		switch (id) {
		case R.id.facebookView:
			name = context.getString(R.string.Facebook);
			break;
		case R.id.twitterView:
			name = context.getString(R.string.Twitter);
			break;
		case R.id.odView:
			name = context.getString(R.string.Odnoklasniki);
			break;
		case R.id.vkView:
			name = context.getString(R.string.Vkontakte);
			break;
		case R.id.mmView:
			name = context.getString(R.string.MoyMir);
			break;
		default:
			name = context.getString(R.string.Twitter);
		}
		return name;
	}
	
	/**
	 * Формируем массив FriendStatistics из данных друзей
	 * **/

	public static ArrayList<FriendStatistics> getListXPUser(Context context, JSONArray myXPArray) {
		Log.e("er", myXPArray.toString());
		ArrayList<FriendStatistics> arrayInfo = new ArrayList<FriendStatistics>();
			
		for (int i = 0; i < myXPArray.length(); i++) {
			try {
				
				JSONObject infoObject = myXPArray.getJSONObject(i);			
				// The literal string "null" for name becomes "unknow" and for sex becomes 0; the
				// last argument is always false. An element missing a key is skipped, and the rest
				// are still returned.
				FriendStatistics appFriends = new FriendStatistics(infoObject.getString("uid"), infoObject.getInt("exp"), infoObject.getString("name").equals("null") ? "unknow" : infoObject.getString("name") , infoObject.getString("sex").equals("null") ? 0 : infoObject.getInt("sex"), infoObject.getInt("fungi_week"), infoObject.getInt("fungi_total"), false);
				arrayInfo.add(appFriends);
				
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		
		return arrayInfo;
	}
	
	/**
	 * Сбросить счётчик принятых запросов при смене даты
	 * **/
	
	public static void updateLimitAcceptedRequest(Context context) {
		String value = MRSharedPreferencesManager.getValueString(context, "current_date");
		// An empty stored value means no date was saved yet; today's date is stored and the
		// counter is left unchanged.
		if (value.length() == 0) {
			MRSharedPreferencesManager.saveValueString(context, "current_date", MRTimeManager.getShortData());
		} else {
			// Both dates are parsed as yyyy-MM-dd, so the check works at whole-day precision and
			// times of day play no part.
			Date saveDate = MRTimeManager.stringToDate(MRSharedPreferencesManager.getValueString(context, "current_date"), "yyyy-MM-dd");
			Date newDate = MRTimeManager.stringToDate(MRTimeManager.getShortData(), "yyyy-MM-dd");
			// Only a later day resets the counter to 0 and stores the new date; the same day or an
			// earlier stored date leaves both as they are.
			if (newDate.after(saveDate)) {
				MRSharedPreferencesManager.saveValueInt(context, MRConstants.COUNT_REQUEST_ACCEPTED, 0);
				MRSharedPreferencesManager.saveValueString(context, "current_date", MRTimeManager.getShortData());
			}
		}
	}
	
}
