/*
 * Stores home equipment, baskets and inventory items, in the items table and reads it back as
 * HomeEquipment objects checked against the player's level. Server JSON fills the table: on first
 * open it seeds each row's state, and afterwards it refreshes only rows not yet owned. getItems
 * builds the shop list from this table, setUpdateHomeEquipment writes a changed state back, and
 * getCurrentCapacityBasket reads the capacity of an owned basket.
 */
package by.melvevia.android.utils;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import by.melvevia.android.MainApp;
import by.melvevia.android.database.MRSQLDataManager;
import by.melvevia.android.object.HomeEquipment;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MRHomeManager {

	/* STATE ITEM */

	public static final String STATE = "state";
	/**
	 * Values of the state column. On first open, updateItems seeds 1 for level-0 items and 2 for
	 * all others.
	 */
	public static final int HAVE = 1;
	public static final int BLOCKED_BY_LEVEL = 2;
	public static final int CAN_BUY = 3;

	/* ITEM TYPE */

	public static final int BASKET = 1;
	/**
	 * Values of item_type, which getItems and getCurrentCapacityBasket use to select baskets or
	 * inventory.
	 */
	public static final int INVENTORY = 2;

	/* TABLE */

	public static final String TABLE_ITEMS = "items";
	public static final String ITEM_ID_ITEMS = "_id";
	public static final String ASSET_ID = "asset_id";
	public static final String ITEM_TYPE = "item_type";
	public static final String LEV = "lev";
	public static final String BAG = "bag";
	public static final String FORTUNA = "fortuna";
	public static final String SILVER = "silver";
	public static final String GOLD = "gold";

	/* FIRST EQUIPMENT OF THE PLAYER'S CURRENT LEVEL */

	public static HomeEquipment getItemThatCanBuy(Context context){
		// Returns the item with the lowest _id whose level equals the player's level exactly, or
		// null when none matches or the query fails. The limit 1 is carried inside the order
		// clause.
		MRSQLDataManager mSQLiteHelper = MRSQLDataManager.getInstance(context);
		SQLiteDatabase database = mSQLiteHelper.getDatabase();
		MainApp appState = ((MainApp) context.getApplicationContext());
		HomeEquipment homeEquipment = null;
		try {
			String selection = LEV + " = " + appState.getMushroomer().getLev();
			Cursor cursor = database.query(TABLE_ITEMS, null, selection, null, null, null, " " + ITEM_ID_ITEMS + " asc limit 1");
			cursor.moveToFirst();
			if (cursor != null && cursor.getCount() != 0) {
				homeEquipment = setEquipmentObject(cursor);
			}
			cursor.close();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return homeEquipment;
	}

	/**
	 * Builds the object from columns 0 to 8 by position. getItems reads column 3 as the level and
	 * getCurrentCapacityBasket reads column 4, so the column order must not change.
	 */
	static HomeEquipment setEquipmentObject(Cursor cursor) {

		return new HomeEquipment(cursor.getInt(0), cursor.getString(1), cursor.getInt(2), cursor.getInt(3), cursor.getInt(4), cursor.getInt(5),  cursor.getInt(6),  cursor.getInt(7),  cursor.getInt(8));		
	}


	public static void setUpdateHomeEquipment(Context context, String type, HomeEquipment equipment) {

		MRSQLDataManager mSQLiteHelper = MRSQLDataManager.getInstance(context);
		SQLiteDatabase database = mSQLiteHelper.getDatabase();
		database.beginTransaction();
		try {
			ContentValues vals = new ContentValues();
			// Only the STATE type puts a column. With any other type the values stay empty and no
			// column is changed.
			if (type.equalsIgnoreCase(STATE)) {
				vals.put(STATE, equipment.getState());
			}
			database.update(TABLE_ITEMS, vals, ITEM_ID_ITEMS + "=" + equipment.getItemID(), null);
			database.setTransactionSuccessful();
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			database.endTransaction();
		}
	}

	public static ArrayList<HomeEquipment> getItems(Context context, int typeItem) {
		MRSQLDataManager mSQLiteHelper = MRSQLDataManager.getInstance(context);
		SQLiteDatabase database = mSQLiteHelper.getDatabase();
		MainApp appState = ((MainApp) context.getApplicationContext());

		ArrayList<HomeEquipment> listEquipments = new ArrayList<HomeEquipment>();
		try {
			int playersLevel = appState.getMushroomer().getLev();
			// Only the first item above the player's level is added to the list
			boolean typeAdd = false;
			String selection = ITEM_TYPE + " = " + typeItem;	
			// Rows come sorted by lev, which the early break below relies on.
			Cursor cursor = database.query(TABLE_ITEMS, null, selection, null, null, null,  LEV);
			cursor.moveToFirst();	
			while (!cursor.isAfterLast()) {
				HomeEquipment equipmentObj = setEquipmentObject(cursor);
				// Column 3 is the level. Items at or below the player's level that are blocked by
				// level are shown as CAN_BUY; the change is made only on the returned objects, not
				// in the table.
				if (cursor.getInt(3) <= playersLevel) {
					listEquipments.add(equipmentObj);
					if (equipmentObj.getState() == BLOCKED_BY_LEVEL) {
						equipmentObj.setState(CAN_BUY);
					}
				} else {
					// For example, at level 3 with item levels 1, 2, 3, 5 and 6, the list holds
					// the items at levels 1, 2, 3 and 5.
					if (typeAdd) {
						break;
					} else {
						listEquipments.add(equipmentObj);
						typeAdd = true;
					}
				}
				cursor.moveToNext();
			}	
			cursor.close();
		} catch (Exception e) {
			e.printStackTrace();
		}

		return listEquipments;
	}

	public static void updateItems(Context context, JSONArray jsonArray) {

		MRSQLDataManager mSQLiteHelper = MRSQLDataManager.getInstance(context);
		SQLiteDatabase database = mSQLiteHelper.getDatabase();
		MainApp appState = ((MainApp) context.getApplicationContext());
		database.beginTransaction();
		try {
			for (int i = 0; i < jsonArray.length(); i++) {
				final JSONObject jsonObjexts;
				try {
					jsonObjexts = (JSONObject) jsonArray.get(i);
					ContentValues vals = new ContentValues();
					vals.put(ITEM_ID_ITEMS, jsonObjexts.getString("item_id"));
					vals.put(ASSET_ID, jsonObjexts.getString(ASSET_ID));
					vals.put(ITEM_TYPE, jsonObjexts.getString(ITEM_TYPE));
					vals.put(LEV, jsonObjexts.getString(LEV));
					vals.put(BAG, jsonObjexts.getString(BAG));
					vals.put(FORTUNA, jsonObjexts.getString(FORTUNA));
					vals.put(SILVER, jsonObjexts.getString(SILVER));
					vals.put(GOLD, jsonObjexts.getString(GOLD));

					// On first open every item is written with replace: state 1 for level 0 and 2
					// otherwise, so the starting items count as owned.
					if (appState.isFirstOpen()) {
						if (jsonObjexts.getString(LEV).equalsIgnoreCase("0")) {
							vals.put(STATE, "1");
						} else {
							vals.put(STATE, "2");
						}
						database.replace(TABLE_ITEMS, null, vals);
					} else {
						// Later syncs only update existing rows that are not owned. Owned rows
						// keep their old values, and new item ids are not inserted.
						database.update(TABLE_ITEMS, vals, ITEM_ID_ITEMS + "=? AND state!=" + HAVE, new String[] { jsonObjexts.getString("item_id") });
					}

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
	 * Returns column 4 of the lowest-level owned basket. With none owned, 0 is returned.
	 */
	public static int getCurrentCapacityBasket(Context context) {
		MainApp appState = ((MainApp) context.getApplicationContext());

		// Gets the database through the application's helper rather than
		// MRSQLDataManager.getInstance, unlike the other methods here.
		SQLiteDatabase database = appState.getmSQLiteHelper().getWritableDatabase();
		int currentCapacityBasket = 0;
		try {
			String selection = STATE + " = 1 AND " + ITEM_TYPE + " = " + BASKET;
			Cursor cursor = database.query(TABLE_ITEMS, null, selection, null, null, null, LEV);
			if (cursor.moveToFirst())
				currentCapacityBasket = cursor.getInt(4);
			cursor.close();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return currentCapacityBasket;
	}

}
