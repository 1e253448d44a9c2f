/*
 * Stores and reads the player's own mushrooming places (table locs) and friends' places (table
 * friends_locs) in the local SQLite database, and maps place states to drawables and colours. The
 * list readers turn cursor rows into MushroomingPlace objects and move states forward as they
 * read: an expired timer becomes HAVE, and a level-locked place the player has reached becomes
 * LOCK_BUY. Each such change is written back to the row. Server JSON arrays come in through
 * setUpdateLocsParams, which applies place parameters by array position, and
 * updateFriendLocations, which binds friend uids to slots. updateRequestFriend keeps pending
 * friend requests on MainApp. The state constants are both the values stored in the STATE column
 * and the keys of the resource switches, so a stored state and its icon and colour must change
 * together.
 */
package by.melvevia.android.utils;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import by.melvevia.android.MainApp;
import by.melvevia.android.R;
import by.melvevia.android.database.MRSQLDataManager;
import by.melvevia.android.object.FrMushroomsPlace;
import by.melvevia.android.object.Mushroomer;
import by.melvevia.android.object.MushroomingPlace;
import by.melvevia.android.object.RequestFriend;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MRLocationManager {

	/**
	 * Same column name as ID; both refer to the row key of either table.
	 */
	public static final String LOC_ID = "_id";

	/**
	 * Values stored in the STATE column. LOCK_BUY and LOCK_FRIEND are both 3, so a stored 3 means
	 * "can buy" in locs and "friend locked" in friends_locs, and the own and friend resource
	 * mappers read it differently.
	 */
	public static final int LOCK_LEVEL = 4;
	public static final int LOCK_BUY = 3;
	public static final int LOCK_FRIEND = 3;
	public static final int LOCK_TIMER = 2;
	public static final int HAVE = 1;

	public static final String ID = "_id";
	public static final String LEVEL = "level";
	public static final String ID_NAME = "id_name";
	public static final String LEV = "lev";
	public static final String REGEN = "regen";
	public static final String NAME = "name";
	public static final String TYPE = "type";
	public static final String SILVER = "silver";

	public static final String GOLD = "gold";
	public static final String SILVER_COIN = "silver_coin";
	public static final String ASSET_ID = "asset_id";
	public static final String UNLOCK_SILVER = "unlock_silver";
	public static final String UNLOCK_GOLD = "unlock_gold";

	public static final String FUNG_ID = "fung_id";
	public static final String FUNG_NUM = "fung_num";
	public static final String BEGIN_TIME = "begin_time";
	public static final String END_TIME = "end_time";
	public static final String STATE = "state";

	public static final String NAME_LOCATION = "name_location";
	public static final String NAME_FRIEND = "name_friend";
	private static final String SEX = "sex";
	private static final String FRIEND_UID = "friend_uid";
	public static final String COUNT_MUSHROOMS = "count_mushrooms";

	public static final String TABLE_LOCS = "locs";
	public static final String TABLE_FRIENDS_LOCS = "friends_locs";

	/**
	 * Used as the typeUpdate selector in updateMushroomingPlaceInfo and also as the STATE value
	 * that updateFriendLocations writes when it binds a friend; it equals HAVE (1).
	 */
	public static final int UPDATE_STATE = 1;

	/**
	 * Only request entries whose "status" equals this value are kept by updateRequestFriend.
	 */
	public static final int REQUEST_STATUS = 0;
	public static final int FRIEND_STATUS = 2;

	/**
	 * время роста грибов в секундах (2 ч)
	 */
	public static final int GROW_TIME_FUNGS = 60 * 60 * 2;

	/**
	 * Writes one place's state fields to the table for the woods currently shown. It is
	 * synchronized on the class, so two calls never run their transactions at the same time. Only
	 * UPDATE_STATE is handled; any other typeUpdate commits an empty transaction.
	 */
	public synchronized static void updateMushroomingPlaceInfo(Context context,
			MushroomingPlace location, int typeUpdate) {
		SQLiteDatabase db = MRSQLDataManager.getInstance(context).getDatabase();
		MainApp app = (MainApp) context.getApplicationContext();
		try {
			// If anything throws, the early return still runs finally, and endTransaction without
			// setTransactionSuccessful rolls the change back.
			db.beginTransaction();
			ContentValues values = new ContentValues();
			switch (typeUpdate) {
			case UPDATE_STATE:
				// Only LOCK_TIMER and HAVE fill values; any other status leaves values empty when
				// db.update is called.
				if (location.getStatus() == LOCK_TIMER) {
					values.put(BEGIN_TIME,
							MRTimeManager.dateToString(location.getTimeBegin()));
					values.put(END_TIME,
							MRTimeManager.dateToString(location.getTimeEnd()));
					values.put(STATE, LOCK_TIMER);
				} else if (location.getStatus() == HAVE) {
					// Same cleared form that the list readers write when a timer expires.
					values.put(BEGIN_TIME, "");
					values.put(END_TIME, "");
					values.put(STATE, HAVE);
				}

				// getLocID is used as the row _id of whichever table is chosen here, so the
				// location must come from the table that matches the current woods.
				if (app.getCurrentWoods() == MRConstants.MY_WOODS) {
					db.update(TABLE_LOCS, values,
							LOC_ID + "=" + location.getLocID(), null);

				} else {
					db.update(TABLE_FRIENDS_LOCS, values,
							LOC_ID + "=" + location.getLocID(), null);
				}
				break;
			}
			db.setTransactionSuccessful();
		} catch (Exception e) {
			e.printStackTrace();
			return;
		} finally {
			db.endTransaction();
		}
	}

	/**
	 * Returns own places whose _id lies in [firstPosition, lastPosition], both inclusive and
	 * ordered by _id; for example, 1 and 11 return at most 11 places. Each row's state is advanced
	 * before it is added. These writes run outside a transaction, and on an exception the list
	 * built so far is returned.
	 */
	public static ArrayList<MushroomingPlace> getListMyMushroomingPlacess(
			int firstPosition, int lastPosition, Context context) {
		MRSQLDataManager manager = MRSQLDataManager.getInstance(context);
		SQLiteDatabase db = manager.getDatabase();
		MainApp app = (MainApp) context.getApplicationContext();
		Mushroomer userObj = app.getMushroomer();
		ArrayList<MushroomingPlace> listLocations = new ArrayList<MushroomingPlace>();
		try {
			Cursor cursor = db.query(TABLE_LOCS, null, LOC_ID + " <= "
					+ lastPosition + " AND " + LOC_ID + " >= " + firstPosition,
					null, null, null, LOC_ID);
			cursor.moveToFirst();
			while (!cursor.isAfterLast()) {
				MushroomingPlace mushroomingPlace = setMyMushroomingPlacenObject(cursor);
				// An expired timer is both written to the row and applied to the object, so the
				// caller already sees HAVE.
				if (mushroomingPlace.getStatus() == LOCK_TIMER) {
					if (MRTimeManager
							.isCurrentDataAfterDateEnd(mushroomingPlace
									.getTimeEnd())) {
						ContentValues newValues = new ContentValues();
						newValues.put(BEGIN_TIME, "");
						newValues.put(END_TIME, "");
						newValues.put(STATE, HAVE);
						String WHERE = LOC_ID + " = "
								+ mushroomingPlace.getLocID();
						db.update(TABLE_LOCS, newValues, WHERE, null);
						mushroomingPlace.setTimeBegin(null);
						mushroomingPlace.setTimeEnd(null);
						mushroomingPlace.setStatus(HAVE);
					}
				} else if (mushroomingPlace.getStatus() == LOCK_LEVEL
						&& mushroomingPlace.getLev() <= userObj.getLev()) {
					mushroomingPlace.setStatus(LOCK_BUY);
					ContentValues newValues = new ContentValues();
					newValues.put(STATE, LOCK_BUY);
					String WHERE = LOC_ID + " = " + mushroomingPlace.getLocID();
					db.update(TABLE_LOCS, newValues, WHERE, null);
				}
				listLocations.add(mushroomingPlace);

				cursor.moveToNext();
			}
			cursor.close();
		} catch (Exception e) {
			e.printStackTrace();
		}

		return listLocations;
	}

	/**
	 * Same range and state rules as the own-place reader, applied to friends_locs. Rows are built
	 * with the friend column layout.
	 */
	public static ArrayList<MushroomingPlace> getListFriendsMushroomingPlacess(
			int firstPosition, int lastPosition, Context context) {
		MRSQLDataManager manager = MRSQLDataManager.getInstance(context);
		SQLiteDatabase db = manager.getDatabase();
		MainApp app = (MainApp) context.getApplicationContext();
		Mushroomer userObj = app.getMushroomer();
		ArrayList<MushroomingPlace> listLocations = new ArrayList<MushroomingPlace>();
		try {
			Cursor cursor = db.query(TABLE_FRIENDS_LOCS, null, LOC_ID
					+ " <= " + lastPosition + " AND " + LOC_ID + " >= "
					+ firstPosition, null, null, null, LOC_ID);
			cursor.moveToFirst();
			while (!cursor.isAfterLast()) {
				MushroomingPlace mushroomingPlace = setFriendMushroomingPlacenObject(cursor);
				if (mushroomingPlace.getStatus() == LOCK_TIMER) {
					if (MRTimeManager
							.isCurrentDataAfterDateEnd(mushroomingPlace
									.getTimeEnd())) {
						ContentValues newValues = new ContentValues();
						newValues.put(BEGIN_TIME, "");
						newValues.put(END_TIME, "");
						newValues.put(STATE, HAVE);
						String WHERE = LOC_ID + " = "
								+ mushroomingPlace.getLocID();
						db.update(TABLE_FRIENDS_LOCS, newValues, WHERE, null);
						mushroomingPlace.setTimeBegin(null);
						mushroomingPlace.setTimeEnd(null);
						mushroomingPlace.setStatus(HAVE);
					}
				} else if (mushroomingPlace.getStatus() == LOCK_LEVEL
						&& mushroomingPlace.getLev() <= userObj.getLev()) {
					mushroomingPlace.setStatus(LOCK_BUY);
					ContentValues newValues = new ContentValues();
					newValues.put(STATE, LOCK_BUY);
					String WHERE = LOC_ID + " = " + mushroomingPlace.getLocID();
					db.update(TABLE_FRIENDS_LOCS, newValues, WHERE, null);
				}
				listLocations.add(mushroomingPlace);
				cursor.moveToNext();
			}
			cursor.close();
		} catch (Exception e) {
			e.printStackTrace();
		}

		return listLocations;
	}

	/**
	 * Reads columns by position: 0 to 11 as ints except 2 as a string, and 12 and 13 as begin and
	 * end times in "yyyy-MM-dd HH:mm:ss". The table's column order must match this constructor's
	 * parameter order.
	 */
	private static MushroomingPlace setMyMushroomingPlacenObject(Cursor c) {
		MushroomingPlace location = new MushroomingPlace(c.getInt(0),
				c.getInt(1), c.getString(2), c.getInt(3), c.getInt(4),
				c.getInt(5), c.getInt(6), c.getInt(7), c.getInt(8),
				c.getInt(9), c.getInt(10), c.getInt(11),
				MRTimeManager.stringToDate(c.getString(12), "yyyy-MM-dd HH:mm:ss"),
				MRTimeManager.stringToDate(c.getString(13), "yyyy-MM-dd HH:mm:ss"));
		return location;
	}

	/**
	 * Uses the same first 14 columns as the own-place reader plus 14 (string), 15 (int) and 16
	 * (string). It returns a FrMushroomsPlace through the MushroomingPlace type.
	 */
	private static MushroomingPlace setFriendMushroomingPlacenObject(Cursor c) {

		FrMushroomsPlace location = new FrMushroomsPlace(c.getInt(0),
				c.getInt(1), c.getString(2), c.getInt(3), c.getInt(4),
				c.getInt(5), c.getInt(6), c.getInt(7), c.getInt(8),
				c.getInt(9), c.getInt(10), c.getInt(11),
				MRTimeManager.stringToDate(c.getString(12), "yyyy-MM-dd HH:mm:ss"),
				MRTimeManager.stringToDate(c.getString(13), "yyyy-MM-dd HH:mm:ss"),
				c.getString(14), c.getInt(15), c.getString(16));
		return location;
	}

	/**
	 * Applies server place parameters by position: array element i goes to the row with _id i + 1,
	 * so element 0 updates _id 1. If no row has that id, a new row is inserted without an explicit
	 * _id. All values are stored as the JSON strings.
	 */
	public static void setUpdateLocsParams(Context context, JSONArray jsonArr) {
		Log.e("MRLocationManager", "setUpdateLocsParams");

		MRSQLDataManager helper = MRSQLDataManager.getInstance(context);
		SQLiteDatabase db = helper.getDatabase();
		try {
			db.beginTransaction();
			for (int i = 0; i < jsonArr.length(); i++) {
				try {
					// A malformed element stops the loop, but the transaction is still marked
					// successful, so rows written for earlier elements are kept.
					JSONObject jsonObjectInfo = (JSONObject) jsonArr.get(i);

					ContentValues values = new ContentValues();
					values.put(TYPE, jsonObjectInfo.getString(TYPE));
					values.put(ASSET_ID, jsonObjectInfo.getString(ASSET_ID));
					values.put(FUNG_ID, jsonObjectInfo.getString(FUNG_ID));
					values.put(FUNG_NUM, jsonObjectInfo.getString(FUNG_NUM));
					values.put(LEV, jsonObjectInfo.getString(LEV));
					values.put(REGEN, jsonObjectInfo.getString(REGEN));
					values.put(SILVER, jsonObjectInfo.getString(SILVER));
					values.put(GOLD, jsonObjectInfo.getString(GOLD));
					values.put(UNLOCK_SILVER,
							jsonObjectInfo.getString(UNLOCK_SILVER));
					values.put(UNLOCK_GOLD,
							jsonObjectInfo.getString(UNLOCK_GOLD));
					int count = db.update(TABLE_LOCS, values, ID
							+ "=" + (i + 1), null);
					if (count == 0) {
						db.insert(TABLE_LOCS, null, values);
					}
				} catch (JSONException e) {
					e.printStackTrace();
					break;
				}
			}
			db.setTransactionSuccessful();
		} catch (Exception e) {
			e.printStackTrace();
			return;
		} finally {
			db.endTransaction();
		}

	}

	/**
	 * Returns the own place with the lowest _id whose lev equals the player's current level,
	 * whatever its state, or null when none matches or the query fails.
	 */
	public static MushroomingPlace getLocThatCanBuy(Context context) {

		MRSQLDataManager manager = MRSQLDataManager.getInstance(context);
		SQLiteDatabase db = manager.getDatabase();
		MainApp app = (MainApp) context.getApplicationContext();
		Mushroomer userObj = app.getMushroomer();

		MushroomingPlace location = null;
		try {
			Cursor cursor = db.query(TABLE_LOCS, null, LEV + " = "
					+ userObj.getLev(), null, null, null, LOC_ID
					+ " asc limit 1");
			cursor.moveToFirst();
			if (!(cursor == null) && cursor.getCount() != 0) {
				location = setMyMushroomingPlacenObject(cursor);
			}
			cursor.close();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return location;
	}

	public static MushroomingPlace findMushroomingPlacebyID(Context context,
			int id_loc) {

		MRSQLDataManager manager = MRSQLDataManager.getInstance(context);
		SQLiteDatabase db = manager.getDatabase();

		MushroomingPlace location = null;
		try {
			Cursor cursor = db.query(TABLE_LOCS, null, LOC_ID + " = " + id_loc,
					null, null, null, null);
			// If no row has this id, the result stays null.
			if (cursor.moveToLast())
				location = setMyMushroomingPlacenObject(cursor);
			cursor.close();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return location;
	}

	/**
	 * Works in two passes: first it parses every friend into a FrMushroomsPlace, then it writes
	 * each one to friends_locs. None of these writes run in a transaction, so a failure part way
	 * keeps the earlier rows.
	 */
	public static void updateFriendLocations(Context context,
			JSONArray jsonArrFriends) {

		MRSQLDataManager helper = MRSQLDataManager.getInstance(context);
		SQLiteDatabase db = helper.getDatabase();
		try {
			ArrayList<FrMushroomsPlace> listFriends = new ArrayList<FrMushroomsPlace>();
			for (int i = 0; i < jsonArrFriends.length(); i++) {
				try {
					JSONObject jsonLocation = jsonArrFriends.getJSONObject(i);
					// A literal "null" name becomes the localized unknown string, and a "null" sex
					// becomes 0. An entry that fails to parse is skipped and the loop continues.
					listFriends.add(new FrMushroomsPlace(jsonLocation.getString(
							NAME).equals("null") ? context
							.getString(R.string.unknown) : jsonLocation
							.getString(NAME), jsonLocation
							.getString(SEX).equals("null") ? 0
							: jsonLocation.getInt(SEX),
							jsonLocation.getString(FRIEND_UID)));

				} catch (JSONException e) {
					e.printStackTrace();
				}
			}

			for (int i = 0; i < listFriends.size(); i++) {
				FrMushroomsPlace friend = listFriends.get(i);

				// A friend already bound to a row is matched by uid through a bound argument.
				Cursor c = db.query(TABLE_FRIENDS_LOCS, null, FRIEND_UID
						+ " = ?", new String[] { friend.getFriendUid() }, null,
						null, null);
				c.moveToFirst();

				// For an unknown uid the friend takes the slot with the lowest _id found by the
				// next query.
				if (c.getCount() == 0) {
					c.close();
					// take the first free friend slot
					String WHERE = FRIEND_UID + " is null or " + FRIEND_UID
							+ "= ?";
					c = db.query(TABLE_FRIENDS_LOCS, null, WHERE, null, null,
							null, LOC_ID + " asc limit 1");
					c.moveToFirst();
					// When no slot is found, this friend is not stored.
					if (c.getCount() != 0) {
						ContentValues newValues = new ContentValues();
						newValues.put(SEX, friend.getSex());
						newValues
								.put(FRIEND_UID, friend.getFriendUid());
						newValues.put(NAME_FRIEND, friend.getNameFriend());
						// Binding marks the slot with UPDATE_STATE, so a newly bound friend's
						// place starts in the same state as HAVE.
						newValues.put(STATE, UPDATE_STATE);
						db.update(
								TABLE_FRIENDS_LOCS,
								newValues,
								LOC_ID + "=" + c.getInt(0), null);
					}

				} else {
					// For a friend already stored, only sex and name are refreshed, and the state
					// and timers are kept.
					ContentValues newValues = new ContentValues();
					newValues.put(SEX, friend.getSex());
					newValues.put(NAME_FRIEND, friend.getNameFriend());
					db.update(
							TABLE_FRIENDS_LOCS,
							newValues,
							FRIEND_UID + " = ?",
							new String[] { friend.getFriendUid() });
				}
				c.close();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Replaces the app's request list as a whole with the entries whose status is REQUEST_STATUS,
	 * taking the uid from "ur_id". An empty array clears the list, and entries that fail to parse
	 * are left out.
	 */
	public static void updateRequestFriend(Context context, JSONArray jArr) {
		MainApp app = (MainApp) context.getApplicationContext();
		ArrayList<RequestFriend> listRequest = new ArrayList<RequestFriend>();
		for (int i = 0; i < jArr.length(); i++) {
			try {
				JSONObject jb = jArr.getJSONObject(i);
				if (jb.getInt("status") == REQUEST_STATUS) {
					listRequest.add(new RequestFriend(jb.getString(
							NAME).equals("null") ? context
							.getString(R.string.unknown) : jb
							.getString(NAME), jb.getString(
							SEX).equals("null") ? 0 : jb
							.getInt(SEX), jb
							.getString("ur_id"), jb
							.getInt("status")));
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		app.setRequestFriendsList(listRequest);
	}

	/**
	 * Maps place numbers 1 to 30 to map button ids: flf buttons for 1 to 11, slf for 12 to 21 and
	 * tlf for 22 to 30. Any other number returns 0.
	 */
	public static int getButtonLocationByNumber(int numberLoc) {
		int id = 0;
		switch (numberLoc) {
		case 1:
			id = R.id.flfButtonPath;
			break;
		case 2:
			id = R.id.flfButtonEdge;
			break;
		case 3:
			id = R.id.flfButtonHummocks;
			break;
		case 4:
			id = R.id.flfButtonSmallwood;
			break;
		case 5:
			id = R.id.flfButtonOpening;
			break;
		case 6:
			id = R.id.flfButtonStumps;
			break;
		case 7:
			id = R.id.flfButtonPasture;
			break;
		case 8:
			id = R.id.flfButtonBirchForest;
			break;
		case 9:
			id = R.id.flfButtonClearing;
			break;
		case 10:
			id = R.id.flfButtonCoppice;
			break;
		case 11:
			id = R.id.flfButtonFirwood;
			break;
		case 12:
			id = R.id.slfButtonOak;
			break;
		case 13:
			id = R.id.slfButtonElysian;
			break;
		case 14:
			id = R.id.slfButtonMixed;
			break;
		case 15:
			id = R.id.slfButtonCherry;
			break;
		case 16:
			id = R.id.slfButtonRavine;
			break;
		case 17:
			id = R.id.slfButtonPine;
			break;
		case 18:
			id = R.id.slfButtonBeech;
			break;
		case 19:
			id = R.id.slfButtonMeadow;
			break;
		case 20:
			id = R.id.slfButtonBoreal;
			break;
		case 21:
			id = R.id.slfButtonThicket;
			break;
		case 22:
			id = R.id.tlfButtonFelling;
			break;
		case 23:
			id = R.id.tlfButtonChatwood;
			break;
		case 24:
			id = R.id.tlfButtonDense;
			break;
		case 25:
			id = R.id.tlfButtonPinery;
			break;
		case 26:
			id = R.id.tlfButtonElm;
			break;
		case 27:
			id = R.id.tlfButtonConiferous;
			break;
		case 28:
			id = R.id.tlfButtonOakery;
			break;
		case 29:
			id = R.id.tlfButtonDeciduous;
			break;
		case 30:
			id = R.id.tlfButtonHorndeam;
			break;
		}
		return id;
	}

	/**
	 * Maps an own-place state to a map pin drawable. A state outside the four cases returns the
	 * initial value unchanged.
	 */
	public static int setImageForStateLocation(int state) {

		int imageId = 4;
		switch (state) {
		case HAVE:
			imageId = R.drawable.map_pin_2_ico;
			break;
		case LOCK_TIMER:
			imageId = R.drawable.map_pin_3_ico;
			break;
		case LOCK_BUY:
			imageId = R.drawable.map_pin1_ico;
			break;
		case LOCK_LEVEL:
			imageId = R.drawable.map_pin_4_ico;
			break;
		}
		return imageId;
	}

	/**
	 * LOCK_LEVEL and any unlisted state keep the black background.
	 */
	public static int setColorForStateLocation(int state) {

		int colorId = R.drawable.rounded_corners_black;
		switch (state) {
		case HAVE:
			colorId = R.drawable.rounded_corners_blue;
			break;
		case LOCK_TIMER:
			colorId = R.drawable.rounded_corners_red;
			break;
		case LOCK_BUY:
			colorId = R.drawable.rounded_corners_orange;
			break;
		}
		return colorId;
	}

	/**
	 * Chooses by the state argument, not the place's own status. Sex 1 gives the boy icon and any
	 * other value gives the girl icon, including the 0 that updateFriendLocations stores for an
	 * unknown sex. LOCK_FRIEND gives the same ufo icon as the default.
	 */
	public static int setImageForStateLocationFriend(int state,
			FrMushroomsPlace loc) {

		int imageId = R.drawable.map_ufo_ico;
		switch (state) {
		case HAVE:
			imageId = loc.getSex() == 1 ? R.drawable.map_boy_ico
					: R.drawable.map_girl_ico;
			break;
		case LOCK_TIMER:
			imageId = loc.getSex() == 1 ? R.drawable.map_boy_ico
					: R.drawable.map_girl_ico;
			break;
		case LOCK_FRIEND:
			imageId = R.drawable.map_ufo_ico;
			break;
		}
		return imageId;
	}

	/**
	 * A friend-locked slot and any unlisted state keep the black background.
	 */
	public static int setColorForStateLocationFriends(int state) {

		int colorId = R.drawable.rounded_corners_black;
		switch (state) {
		case HAVE:
			colorId = R.drawable.rounded_corners_blue;
			break;
		case LOCK_TIMER:
			colorId = R.drawable.rounded_corners_red;
			break;
		}
		return colorId;
	}

	/**
	 * Any other state keeps blue.
	 */
	public static int setColorLocMy(int status) {
		int color = R.color.blue;
		switch (status) {
		case LOCK_TIMER:
			color = R.color.red;
			break;
		case LOCK_BUY:
			color = R.color.color_loc_name_can_buy;
			break;
		case LOCK_LEVEL:
			color = R.color.black;
			break;
		}
		return color;
	}

	/**
	 * In friend lists a stored 3 is read as LOCK_FRIEND and shown black, so the own-place "can
	 * buy" colour never appears here.
	 */
	public static int setColorLocFriends(int status) {
		int color = R.color.blue;
		switch (status) {
		case LOCK_TIMER:
			color = R.color.red;
			break;
		case LOCK_FRIEND:
			color = R.color.black;
			break;
		}
		return color;
	}

	/**
	 * Maps a button id from getButtonLocationByNumber to its place icon, so a place number goes to
	 * a button and then to an icon. An unknown id returns 0.
	 */
	public static int getImageMushroomPicking(int buttonId) {
		int mushroom = 0;

		switch (buttonId) {
		case R.id.flfButtonPath:
			mushroom = R.drawable.ico_loc_tropinka;
			break;
		case R.id.flfButtonEdge:
			mushroom = R.drawable.ico_loc_opushka;
			break;
		case R.id.flfButtonHummocks:
			mushroom = R.drawable.ico_loc_kochki;
			break;
		case R.id.flfButtonSmallwood:
			mushroom = R.drawable.ico_loc_perelesok;
			break;
		case R.id.flfButtonOpening:
			mushroom = R.drawable.ico_loc_proseka;
			break;
		case R.id.flfButtonStumps:
			mushroom = R.drawable.ico_loc_penki;
			break;
		case R.id.flfButtonPasture:
			mushroom = R.drawable.ico_loc_pastbishe;
			break;
		case R.id.flfButtonBirchForest:
			mushroom = R.drawable.ico_loc_bereznyak;
			break;
		case R.id.flfButtonClearing:
			mushroom = R.drawable.ico_loc_polyanka;
			break;
		case R.id.flfButtonCoppice:
			mushroom = R.drawable.ico_loc_roshica;
			break;
		case R.id.flfButtonFirwood:
			mushroom = R.drawable.ico_loc_elnik;
			break;
		case R.id.slfButtonOak:
			mushroom = R.drawable.ico_loc_dubrava;
			break;
		case R.id.slfButtonElysian:
			mushroom = R.drawable.ico_loc_eliseyskiepolya;
			break;
		case R.id.slfButtonMixed:
			mushroom = R.drawable.ico_loc_raznolesie;
			break;
		case R.id.slfButtonCherry:
			mushroom = R.drawable.ico_loc_vishneviysad;
			break;
		case R.id.slfButtonRavine:
			mushroom = R.drawable.ico_loc_ovrag;
			break;
		case R.id.slfButtonPine:
			mushroom = R.drawable.ico_loc_sosnoviybor;
			break;
		case R.id.slfButtonBeech:
			mushroom = R.drawable.ico_loc_bukoviyles;
			break;
		case R.id.slfButtonMeadow:
			mushroom = R.drawable.ico_loc_lug;
			break;
		case R.id.slfButtonBoreal:
			mushroom = R.drawable.ico_loc_tayga;
			break;
		case R.id.slfButtonThicket:
			mushroom = R.drawable.ico_loc_chasha;
			break;
		case R.id.tlfButtonFelling:
			mushroom = R.drawable.ico_loc_virubka;
			break;
		case R.id.tlfButtonChatwood:
			mushroom = R.drawable.ico_loc_valejnik;
			break;
		case R.id.tlfButtonDense:
			mushroom = R.drawable.ico_loc_pusha;
			break;
		case R.id.tlfButtonPinery:
			mushroom = R.drawable.ico_loc_sosnyak;
			break;
		case R.id.tlfButtonElm:
			mushroom = R.drawable.ico_loc_vyaznik;
			break;
		case R.id.tlfButtonConiferous:
			mushroom = R.drawable.ico_loc_smeshles;
			break;
		case R.id.tlfButtonOakery:
			mushroom = R.drawable.ico_loc_dubnyak;
			break;
		case R.id.tlfButtonDeciduous:
			mushroom = R.drawable.ico_loc_chasoba;
			break;
		case R.id.tlfButtonHorndeam:
			mushroom = R.drawable.ico_loc_graboviyles;
			break;
		}
		return mushroom;
	}

}
