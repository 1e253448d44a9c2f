/*
 * Keeps the local equips table in step with equipment data from the server, turns its rows into
 * KitchenEquipment objects, and records cooking runs on them; the rest maps equip types and levels
 * to drawable, animation and view resource ids. Each database method gets the shared
 * SQLiteDatabase from MRSQLDataManager, and the level-based queries read the user's level from the
 * MainApp's Mushroomer. updateKitchenEquips has to fill the table before the read methods can
 * return anything. setUpdateStateEquips marks an equip WORKS with an end time, which getInitEquips
 * later checks to switch it to DONE. Types run 1 to 7 in the database, getAnimResourceDone and
 * getImageProductByEquipID, while the view lookups and getAnimResourceWorks take 0 to 6.
 */
package by.melvevia.android.utils;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import by.melvevia.android.MainApp;
import by.melvevia.android.R;
import by.melvevia.android.database.MRSQLDataManager;
import by.melvevia.android.object.KitchenEquipment;
import by.melvevia.android.object.Mushroomer;

import java.util.ArrayList;
import java.util.Date;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * All members are static; the database methods share the one SQLiteDatabase from
 * MRSQLDataManager.getInstance, and the resource lookups keep no state.
 */
public class MRKitchenManager 
{
	/** SQL TABLE */
	public static final String TABLE_EQUIPS = "equips";
	/** ROWS */
	/**
	 * equips table rows
	 */
	public static final String ID = "_id";
	
	
	/**
	 * Column names of the equips table; updateKitchenEquips fills each from the JSON key of the
	 * same spelling, and _id from equip_id.
	 */
	public static final String ASSET_ID = "asset_id";
	/** type of equip */
	public static final String EQUIP_TYPE = "equip_type";
	/** level of equip */
	public static final String EQUIP_LEVEL = "equip_lev";
	public static final String TIME = "time";
	public static final String SIZE = "size";
	public static final String REV_MULT = "rev_mult";
	/** user level that equip can be updated to this level */
	public static final String LEV = "lev";
	public static final String SILVER = "silver";
	public static final String GOLD = "gold";	
	public static final String SPEEDUP_SILVER = "speedup_silver";
	public static final String SPEEDUP_GOLD = "speedup_gold";	
	/** cooking rows  */
	public static final String EQUIP_ID = "_id";
	/**
	 * The cooking columns live in the same equips table, since setUpdateStateEquips writes them
	 * with an update on TABLE_EQUIPS, and EQUIP_ID names the same _id column as ID.
	 */
	public static final String TIME_BEGIN = "cr_time_begin";
	public static final String TIME_END = "cr_time_end";
	public static final String STATE = "cr_state";
	public static final String PROFIT = "cr_profit";
	public static final String NAME_MUSHROOM = "cr_name_mushroom";
	public static final String COUNT_MUSHROOMS = "cr_count_mushrooms";
	public static final String FUNG_ID = "cf_fung_id";
	
	/** STATE */
	public static final int MAX_LEVEL_EQUIP = 4;
	/**
	 * State codes held in cr_state; getInitEquips compares column 12 against them and treats
	 * BLOCKED_BY_LEVEL and CAN_BUY as not yet usable when it builds portion lists.
	 */
	public static final int HAVE = 1;
	public static final int BLOCKED_BY_LEVEL = 2;
	public static final int CAN_BUY = 3;
	public static final int WORKS = 4;
	public static final int DONE = 5;
	
	/** Update equips after every refresh */
	public static void updateKitchenEquips(Context context, JSONArray jsonArray)
	{
		/** database manager */
		MRSQLDataManager dataManager = MRSQLDataManager.getInstance(context);
		// All elements are written in one transaction, and it is marked for commit only after the
		// loop.
		final SQLiteDatabase database = dataManager.getDatabase();
		try
		{
			database.beginTransaction();
			for (int count = 0; count < jsonArray.length(); ++count)
			{
				try 
				{
					JSONObject object = (JSONObject) jsonArray.get(count);
					ContentValues values = new ContentValues();
					values.put(ASSET_ID, object.getString("asset_id"));
					values.put(EQUIP_TYPE, object.getString("equip_type"));
					values.put(EQUIP_LEVEL, object.getString("equip_lev"));
					values.put(TIME, object.getString("time"));
					values.put(SIZE, object.getString("size"));
					values.put(REV_MULT, object.getString("rev_mult"));
					values.put(LEV, object.getString("lev"));
					values.put(SILVER, object.getString("silver"));
					values.put(GOLD, object.getString("gold"));
					values.put(SPEEDUP_SILVER, object.getString("speedup_silver"));
					values.put(SPEEDUP_GOLD, object.getString("speedup_gold"));
					// Rows are matched on the JSON equip_id. An equip that no row has yet (no row
					// updated) is added under that id.
					if (database.update(MRKitchenManager.TABLE_EQUIPS, values, ID + "=?", new String[] { object.getString("equip_id") }) == 0)
					{
						// _id is put only on the insert path, so the update above never rewrites
						// the key; SILVER is only the column SQLite would fill with null if values
						// were empty.
						values.put(ID, object.getString("equip_id"));
						database.replace(MRKitchenManager.TABLE_EQUIPS, SILVER, values);
					}
				} catch (JSONException e) 
				{
					// A JSONException, such as a missing key, stops the loop but still reaches
					// setTransactionSuccessful, so the elements before it are committed and the
					// later ones are skipped. Any other exception, such as an element that is not
					// a JSONObject, skips the commit, and endTransaction rolls every element back.
					e.printStackTrace();
					break;
				}
			}
			database.setTransactionSuccessful();
		} catch(Exception e)
		{
			e.printStackTrace();
		} finally
		{
			// endTransaction runs in finally on every path and commits only if
			// setTransactionSuccessful was reached.
			database.endTransaction();
		}
	}
	
	/** get equip by equip id */
	public static KitchenEquipment getNextLevelEquip(Context context, int id)
	{
		/** database manager */
		MRSQLDataManager dataManager = MRSQLDataManager.getInstance(context);
		final SQLiteDatabase database = dataManager.getDatabase();
		KitchenEquipment kitchenEquipment = null;
		try
		{
			// Looks a row up by its _id. If no row matches or reading fails, null is returned.
			Cursor cursor = database.query(TABLE_EQUIPS, null, ID + " = " + id, null, null, null, null);
			if (cursor.moveToFirst())
				kitchenEquipment = setKitchenObject(cursor);
			cursor.close();
		} catch (Exception e)
		{
			e.printStackTrace();
		}
		return kitchenEquipment;
	}
	
	/**
	 * Builds one KitchenEquipment per equip type 1 to 7, in type order, for the level of the
	 * MainApp's Mushroomer. It fills the portion lists, switches a finished cooking run to DONE
	 * and sets the user level needed for the next equip level. Errors are printed and the list
	 * built so far is returned.
	 */
	public static ArrayList<KitchenEquipment> getInitEquips(Context context, Mushroomer userObj) 
	{
		/** database manager */
		MRSQLDataManager dataManager = MRSQLDataManager.getInstance(context);
		final SQLiteDatabase database = dataManager.getDatabase();
		MainApp appState = ((MainApp)context.getApplicationContext());
		ArrayList<KitchenEquipment> listobj = new ArrayList<KitchenEquipment>();
		try {
			for (int i = 1; i <= 7; i++) {
				/** get equips of this type available at the user's level */
				Cursor cursor = database.query(MRKitchenManager.TABLE_EQUIPS, null, EQUIP_TYPE + " = " + i + " AND " + LEV + " <= " + appState.getMushroomer().getLev(), null, null, null, null);
				// Rows of this type at or below the user level exist: one of them becomes the
				// shown equip, and all of them feed its portion lists.
				if(cursor.getCount() != 0)
				{
					int state = -1;
					KitchenEquipment kitchenEquip = null;
					// Walks from the last row toward the first and stops at the first row that is
					// usable. A row is skipped only while its state is BLOCKED_BY_LEVEL or CAN_BUY
					// and its column 3 is not HAVE. If every row is skipped, kitchenEquip stays
					// null, the next loop throws, and the outer catch ends the method.
					for(cursor.moveToLast(); !cursor.isBeforeFirst();)
					{
						/** take the highest equip that is not blocked or is owned */
						state = cursor.getInt(12);
						if((state == MRKitchenManager.BLOCKED_BY_LEVEL 
								|| state == MRKitchenManager.CAN_BUY)
								&& cursor.getInt(3) != MRKitchenManager.HAVE)
						{
							/** try lower levels */
							cursor.moveToPrevious();
						}
						else 
						{
							kitchenEquip = setKitchenObject(cursor);
							break;
						}
					}				
					// Every row adds its column 5 value to the update list; rows not in
					// BLOCKED_BY_LEVEL or CAN_BUY also add it to the usable portions, and any
					// other row sets canUpdate. For example, states HAVE, HAVE, CAN_BUY give two
					// usable portions, three update portions and canUpdate true.
					for(cursor.moveToFirst(); !cursor.isAfterLast(); )
					{
						if(cursor.getInt(12) != MRKitchenManager.BLOCKED_BY_LEVEL  
								&& cursor.getInt(12) != MRKitchenManager.CAN_BUY)
						{
							kitchenEquip.getUpdateListPortions().add(cursor.getInt(5));
							kitchenEquip.getListPortions().add(cursor.getInt(5));
						} else
						{
							/** set up the portion that we can buy */
							kitchenEquip.setCanUpdate(true);
							kitchenEquip.getUpdateListPortions().add(cursor.getInt(5));
						}
						cursor.moveToNext();
					}
					// A WORKS equip whose end time has passed is reset: times are cleared and the
					// state becomes DONE, first in its row and then on the object, so the returned
					// list matches the table.
					if(kitchenEquip.getState() == MRKitchenManager.WORKS)
					{
						if(MRTimeManager.isCurrentDataAfterDateEnd(kitchenEquip.getTimeEnd()))
						{
							/** we need turn off this process */
							ContentValues values = new ContentValues();
							values.put(MRKitchenManager.TIME_BEGIN, "");
							values.put(MRKitchenManager.TIME_END, "");
							values.put(MRKitchenManager.STATE, MRKitchenManager.DONE);

							/** update in db */
							String WHERE = ID + " = " + kitchenEquip.getId();

							database.update(MRKitchenManager.TABLE_EQUIPS, values, WHERE, null);

							/** update in activity */
							kitchenEquip.setTimeBegin(null);
							kitchenEquip.setTimeEnd(null);
							kitchenEquip.setState(MRKitchenManager.DONE);
						}
					}
					listobj.add(kitchenEquip);
					cursor.close();
					
				} else
				{
					cursor.close();
					// No row of this type is at or below the user level, so the first row with LEV
					// at or above it is shown instead; with no such row, nothing is added for this
					// type.
					cursor = database.query(TABLE_EQUIPS, null, EQUIP_TYPE + " = " + i + " AND " + LEV + " >= " + appState.getMushroomer().getLev(), null, null, null, null);
					if(cursor.getCount() != 0)
					{
						cursor.moveToFirst();
						KitchenEquipment kitchenObj = setKitchenObject(cursor);
						listobj.add(kitchenObj);

						cursor.close();
					}
				}
				// The else branch leaves its second cursor open when that query found no rows;
				// this closes it.
				if(!cursor.isClosed())
				{
					cursor.close();
				}
			}
			// Expects exactly seven entries, one per type. If a type added none, listobj.get
			// throws, the catch returns the list, and the next-update level is not set for the
			// remaining entries.
			for (int j = 0; j <= 6; j++) 
			{
				KitchenEquipment kEquipment = listobj.get(j);
				int nextEquipLevel = kEquipment.getEquipLev() + 1;
				// For example, an equip of level 2 looks up the level 3 row of its type and takes
				// that row's LEV, the user level needed. Level 4, or a missing row, gives 0.
				if(nextEquipLevel <= MAX_LEVEL_EQUIP)
				{
					Cursor cursor = database.query(MRKitchenManager.TABLE_EQUIPS, null, MRKitchenManager.EQUIP_TYPE + " = " + kEquipment.getEquipType() + " AND " + MRKitchenManager.EQUIP_LEVEL + " = " + nextEquipLevel, null, null, null, null);
					if (cursor != null && cursor.moveToFirst()) 
					{
						kEquipment.setUserLevelForNextUpdate(cursor.getInt(cursor.getColumnIndex(LEV)));
					} else
					{
						kEquipment.setUserLevelForNextUpdate(0);
					}
					cursor.close();
				} else
				{
					kEquipment.setUserLevelForNextUpdate(0);
				}
				
			}
		} catch (Exception e)
		{
			e.printStackTrace();
		}
		return listobj;
	}

	/**
	 * Maps a cursor row to KitchenEquipment by column position, so it depends on the table's
	 * column order, and the cursor must already be on a row. Column 5, which getInitEquips reads
	 * as a portion size, is not passed. Columns 13 and 14 are parsed as dates in yyyy-MM-dd
	 * HH:mm:ss form.
	 */
	private static KitchenEquipment setKitchenObject(Cursor cursor) 
	{
		KitchenEquipment kitchenObj = new KitchenEquipment(cursor.getInt(0), cursor.getString(1), 
				cursor.getInt(2), cursor.getInt(3),
				cursor.getInt(4), cursor.getDouble(6), cursor.getInt(7), 
				cursor.getInt(8), cursor.getInt(9),
				cursor.getInt(10), cursor.getInt(11), cursor.getInt(12),
				MRTimeManager.stringToDate(cursor.getString(13), "yyyy-MM-dd HH:mm:ss"), MRTimeManager.stringToDate(cursor.getString(14), "yyyy-MM-dd HH:mm:ss"), cursor.getString(15), 
				cursor.getInt(16), cursor.getInt(17), cursor.getInt(18));
		return kitchenObj;
	}

	/**
	 * Starts a cooking run on the given equip. Begin is set to now, end to begin plus getTime()
	 * times 60 through MRTimeManager.addTime (a time of 5 passes 300), and the state to WORKS;
	 * these and the recipe fields are then written to the equip's row. The object is changed
	 * before the write, so if the update fails, the object shows WORKS while the row is rolled
	 * back.
	 */
	public static void setUpdateStateEquips(KitchenEquipment kitchenObj, Context context) 
	{
		/** database manager */
		MRSQLDataManager dataManager = MRSQLDataManager.getInstance(context);
		final SQLiteDatabase database = dataManager.getDatabase();
		try {
			database.beginTransaction();
			/** STATUS */
			/** set up the begin time */
			/** set up the end time */
			Date timeBegin = MRTimeManager.getCurrentTime();
			// addTime gets a copy of timeBegin, so timeBegin keeps the begin instant even if the
			// copy is changed.
			Date endTime = MRTimeManager.addTime(new Date(timeBegin.getTime()), kitchenObj.getTime() * 60);
			
			/** set value */
			kitchenObj.setTimeBegin(timeBegin);
			kitchenObj.setTimeEnd(endTime);
			kitchenObj.setState(MRKitchenManager.WORKS);
			ContentValues values = new ContentValues();
			values.put(MRKitchenManager.TIME_BEGIN, MRTimeManager.dateToString(timeBegin));
			values.put(MRKitchenManager.TIME_END, MRTimeManager.dateToString(endTime));
			/** recipes */
			values.put(MRKitchenManager.STATE, MRKitchenManager.WORKS);
			values.put(MRKitchenManager.PROFIT, kitchenObj.getProfit());
			values.put(MRKitchenManager.NAME_MUSHROOM, kitchenObj.getCookingNameMushrooms());
			values.put(MRKitchenManager.COUNT_MUSHROOMS, kitchenObj.getCountMushrooms());
			values.put(MRKitchenManager.FUNG_ID, kitchenObj.getFungID());

			/** update in db */
			String WHERE = ID + " = " + kitchenObj.getId();

			database.update(MRKitchenManager.TABLE_EQUIPS, values, WHERE, null);
			database.setTransactionSuccessful();
		} catch (Exception e) 
		{
			e.printStackTrace();
		} finally
		{
			database.endTransaction();
		}
	}
	
	/** FEATURes */
	/** change text in state */
	public static String downloadOptionStringRes(int loadType) 
	{
		// Maps load types 1 to 4 to their prefix strings; any other value keeps the OneLoadType:
		// default.
		String optionID = "OneLoadType:";
		switch (loadType) 
		{
		case (1):
		{
			optionID = "OneLoadType:";
			break;
		}
		case (2):
		{
			optionID = "TwoLoadType:";
			break;
		}
		case (3):
		{
			optionID = "ThreeLoadType:";
			break;
		}
		case (4):
		{
			optionID = "FourLoadType:";
			break;
		}
		}
		return optionID;
	}

	/**
	 * Writes one named field of the equip back to its row, and only STATE is handled. With any
	 * other field the values stay empty, SQLiteDatabase.update rejects empty values with an
	 * exception, and the catch leaves the transaction uncommitted, so nothing changes.
	 */
	public static void updateEquip(KitchenEquipment ke, Context context, String field)
	{
		/** database manager */
		MRSQLDataManager dataManager = MRSQLDataManager.getInstance(context);
		final SQLiteDatabase database = dataManager.getDatabase();
		try {
			database.beginTransaction();
			
			ContentValues values = new ContentValues();
			
			if(field.equals(MRKitchenManager.STATE))
			{
				values.put(MRKitchenManager.STATE, ke.getState());				
			}
			
			String WHERE = ID + " = " + ke.getId();

			database.update(MRKitchenManager.TABLE_EQUIPS, values, WHERE, null);
			database.setTransactionSuccessful();
		} catch(Exception e)
		{
			e.printStackTrace();
		} finally
		{
			database.endTransaction();
		}
	}
	
	/** get equipment that can buy */
	public static KitchenEquipment getEquipThatCanBuy (Context context)
	{
		/** database manager */
		MRSQLDataManager dataManager = MRSQLDataManager.getInstance(context);
		// Checks types 1 to 7 for an equip whose LEV equals the user's level exactly. Each hit
		// replaces the one before, so the result is the highest-numbered type with such a row, or
		// null if none has one. The limit clause rides in the orderBy string and keeps each query
		// to one row.
		final SQLiteDatabase database = dataManager.getDatabase();
		KitchenEquipment kitchenEquipment = null;
		try
		{
			MainApp appState = ((MainApp)context.getApplicationContext());
			Mushroomer userObj = appState.getMushroomer();
			for (int i = 1; i <= 7; i++) 
			{
				/** get equip for the user's current level */
				Cursor cursor = database.query(MRKitchenManager.TABLE_EQUIPS, null, 
						MRKitchenManager.EQUIP_TYPE + " = " + i + " AND " + MRKitchenManager.LEV + " = " + userObj.getLev(), null, null, null, " _id asc limit 1");
				// On an empty cursor moveToFirst returns false without throwing, so the count
				// check below decides.
				cursor.moveToFirst();
				if (cursor.getCount() != 0) 
				{
					kitchenEquipment = setKitchenObject(cursor);
				}
				cursor.close();
			}
		} catch (Exception e) 
		{
			e.printStackTrace();
		}
		return kitchenEquipment;
	}
	
	/** get image of equip by asset id */
	public static int setImageEquip(String assetID)
	{
		// Maps asset ids EQ01 to EQ28 to drawables in blocks of four per equip kind; any other id
		// returns 0, and assetID must not be null because equals is called on it.
		int id = 0;
		if(assetID.equals("EQ01"))
		{
			/** set image suich*/
			id = R.drawable.kitchen_equipment_such1; 
		} else if (assetID.equals("EQ02")) 
		{
			id = R.drawable.kitchen_equipment_such2; 
		} else if (assetID.equals("EQ03")) 
		{
			id = R.drawable.kitchen_equipment_such3; 
		} else if (assetID.equals("EQ04")) 
		{
			id = R.drawable.kitchen_equipment_such4; 
		} else if (assetID.equals("EQ05")) /** set up image pech */
		{
			id = R.drawable.kitchen_equipment_pech1; 
		} else if (assetID.equals("EQ06")) 
		{
			id = R.drawable.kitchen_equipment_pech2; 
		} else if (assetID.equals("EQ07")) 
		{
			id = R.drawable.kitchen_equipment_pech3; 
		} else if (assetID.equals("EQ08")) 
		{
			id = R.drawable.kitchen_equipment_pech4; 
		} else if (assetID.equals("EQ09")) /** set up image bochka */
		{
			id = R.drawable.kitchen_equipment_bochka1; 
		} else if (assetID.equals("EQ10")) 
		{
			id = R.drawable.kitchen_equipment_bochka2; 
		} else if (assetID.equals("EQ11")) 
		{
			id = R.drawable.kitchen_equipment_bochka3; 
		} else if (assetID.equals("EQ12")) 
		{
			id = R.drawable.kitchen_equipment_bochka4; 
		} else if (assetID.equals("EQ13")) /** set up image holod */
		{
			id = R.drawable.kitchen_equipment_holod1; 
		} else if (assetID.equals("EQ14")) 
		{
			id = R.drawable.kitchen_equipment_holod2; 
		} else if (assetID.equals("EQ15")) 
		{
			id = R.drawable.kitchen_equipment_holod3; 
		} else if (assetID.equals("EQ16")) 
		{
			id = R.drawable.kitchen_equipment_holod4; 
		} else if (assetID.equals("EQ17")) /** set up image kastrula */
		{
			id = R.drawable.kitchen_equipment_kastrula1; 
		} else if (assetID.equals("EQ18")) 
		{
			id = R.drawable.kitchen_equipment_kastrula2; 
		} else if (assetID.equals("EQ19")) 
		{
			id = R.drawable.kitchen_equipment_kastrula3; 
		} else if (assetID.equals("EQ20")) 
		{
			id = R.drawable.kitchen_equipment_kastrula4; 
		} else if (assetID.equals("EQ21")) /** set up image plita */
		{
			id = R.drawable.kitchen_equipment_plita1; 
		} else if (assetID.equals("EQ22")) 
		{
			id = R.drawable.kitchen_equipment_plita2; 
		} else if (assetID.equals("EQ23")) 
		{
			id = R.drawable.kitchen_equipment_plita3; 
		} else if (assetID.equals("EQ24")) 
		{
			id = R.drawable.kitchen_equipment_plita4; 
		} else if (assetID.equals("EQ25")) /** set up image duh */
		{
			id = R.drawable.kitchen_equipment_duh1; 
		} else if (assetID.equals("EQ26")) 
		{
			id = R.drawable.kitchen_equipment_duh2; 
		} else if (assetID.equals("EQ27")) 
		{
			id = R.drawable.kitchen_equipment_duh3; 
		} else if (assetID.equals("EQ28")) 
		{
			id = R.drawable.kitchen_equipment_duh4; 
		}
		
		return id;
	}
	
	public static int getEquipView(int layer) 
	{
		// Takes a layer 0 to 6, one lower than the 1 to 7 equip types in the database; a value
		// outside that range returns the default view, the same one as layer 6.
		int idView = R.id.kaImageViewDuh;
		switch (layer) {
		case (0):
		{
			/** such */
			idView = R.id.kaImageViewSuch;
			break;
		}
		case (1):
		{
			/** pech */
			idView = R.id.kaImageViewPech;
			break;
		}
		case (2):
		{
			/** bochka */
			idView = R.id.kaImageViewBochka;
			break;
		}
		case (3):
		{
			/** holod */
			idView = R.id.kaImageViewHolod;
			break;
		}
		case (4):
		{
			/** kastrula */
			idView = R.id.kaImageViewKastrula;
			break;
		}
		case (5):
		{
			/** plita */
			idView = R.id.kaImageViewPlita;
			break;
		}
		case (6):
		{
			/** duh */
			idView = R.id.kaImageViewDuh;
			break;
		}
		}
		return idView ;
	}
	
	public static int getImageStateLevel(int layer) 
	{
		// Same 0-to-6 layer mapping, to the level text views; any other layer returns 0.
		int idView = 0;
		switch (layer) {
		case (0):
		{
			/** such */
			idView = R.id.kaTextViewSuchLevel;
			break;
		}
		case (1):
		{
			/** pech */
			idView = R.id.kaTextViewPechLevel;
			break;
		}
		case (2):
		{
			/** bochka */
			idView = R.id.kaTextViewBochkaLevel;
			break;
		}
		case (3):
		{
			/** holod */
			idView = R.id.kaTextViewHolodLevel;
			break;
		}
		case (4):
		{
			/** kastrula */
			idView = R.id.kaTextViewKastrulaLevel;
			break;
		}
		case (5):
		{
			/** plita */
			idView = R.id.kaTextViewPlitaLevel;
			break;
		}
		case (6):
		{
			/** duh */
			idView = R.id.kaTextViewDuhLevel;
			break;
		}
		}
		return idView;
	}

	public static int getTextViewStateLevel(int layer) 
	{
		// Gives the same id as getImageStateLevel for every layer.
		int idView = 0;
		switch (layer) {
		case (0):
		{
			/** such */
			idView = R.id.kaTextViewSuchLevel;
			break;
		}
		case (1):
		{
			/** pech */
			idView = R.id.kaTextViewPechLevel;
			break;
		}
		case (2):
		{
			/** bochka */
			idView = R.id.kaTextViewBochkaLevel;
			break;
		}
		case (3):
		{
			/** holod */
			idView = R.id.kaTextViewHolodLevel;
			break;
		}
		case (4):
		{
			/** kastrula */
			idView = R.id.kaTextViewKastrulaLevel;
			break;
		}
		case (5):
		{
			/** plita */
			idView = R.id.kaTextViewPlitaLevel;
			break;
		}
		case (6):
		{
			/** duh */
			idView = R.id.kaTextViewDuhLevel;
			break;
		}
		}
		return idView;
	}

	/** get anim resource by equip id */
	public static int getAnimResourceDone(int id, int level) 
	{
		/** type of drawable */
		int typeRes = 0;
		// Takes equip types 1 to 7, and types 1 and 4 share the same pair of ready animations. For
		// the split types, level 1 or 2 picks the first animation, and any other level, not only 3
		// or 4, picks the second. An unknown type returns 0.
		switch (id) 
		{
			case 1:
			{
				if(level == 1 || level == 2)
				{
					typeRes = R.anim.ready_holod_such_1_2_anim;
				} else
				{
					/** 3- 4 */
					typeRes = R.anim.ready_holod_such_3_4_anim;
				}
				break;
			}
			case 2:
			{
				typeRes = R.anim.ready_pech_anim;
				break;
			}
			case 3:
			{
				typeRes = R.anim.ready_bochka_anim;
				break;
			}
			case 4:
			{
				if(level == 1 || level == 2)
				{
					typeRes = R.anim.ready_holod_such_1_2_anim;
				} else
				{
					/** 3- 4 */
					typeRes = R.anim.ready_holod_such_3_4_anim;
				}
				break;
			}
			case 5:
			{
				if(level == 1 || level == 2)
				{
					typeRes = R.anim.ready_kastrula_1_2_anim;
				} else
				{
					typeRes = R.anim.ready_kastrula_3_4_anim;
				}
				break;
			}
			case 6:
			{
				if(level == 1 || level == 2)
				{
					typeRes = R.anim.ready_plita_1_2_anim;
				} else
				{
					typeRes = R.anim.ready_plita_3_4_anim;
				}
				
				break;
			}
			case 7:
			{
				typeRes = R.anim.ready_duh_anim;
				break;
			}
		}
		return typeRes;
	}

	/** get anim resource by equip id
	 *  and level; an unknown level falls through to the next equip */
	public static int getAnimResourceWorks(int id, int level) 
	{
		/** type of drawable */
		int typeRes = 0;
		// Takes ids 0 to 6. Cases 0, 1, 2, 4 and 5 break only inside a matching level branch. Id 0
		// with level 5 passes through cases 1 and 2 and ends in case 3, whose else branch returns
		// R.id.kaImageViewHolod. Ids 4 and 5 with such a level run into case 6, which breaks and
		// returns 0.
		switch (id) 
		{
			case 0:
			{
				if(level == 1)
				{
					typeRes = R.anim.worked_such_1;
					break;
				} else if (level == 2)
				{
					typeRes = R.anim.worked_such_2;
					break;
				} else if (level == 3)
				{
					typeRes = R.anim.worked_such_3;
					break;
				} else if (level == 4)
				{
					typeRes = R.anim.worked_such_4;
					break;
				}
			}
			case 1:
			{
				if(level == 1)
				{
					typeRes = R.anim.worked_pech_1;
					break;
				} else if (level == 2)
				{
					typeRes = R.anim.worked_pech_2;
					break;
				} else if (level == 3)
				{
					typeRes = R.anim.worked_pech_3;
					break;
				} else if (level == 4)
				{
					typeRes = R.anim.worked_pech_4;
					break;
				}
			}
			case 2:
			{
				if(level == 1)
				{
					typeRes = R.anim.worked_bochka_1;
					break;
				} else if (level == 2)
				{
					typeRes = R.anim.worked_bochka_2;
					break;
				} else if (level == 3)
				{
					typeRes = R.anim.worked_bochka_3;
					break;
				} else if (level == 4)
				{
					typeRes = R.anim.worked_bochka_4;
					break;
				}
			}
			case 3:
			{
				if(level == 1)
				{
					typeRes = R.anim.worked_holod_1;
				} else if (level == 2)
				{
					typeRes = R.anim.worked_holod_2;
				} else if (level == 3)
				{
					typeRes = R.anim.worked_holod_3;
				} else if (level == 4)
				{
					typeRes = R.anim.worked_holod_4;
				} else
				{
					typeRes = R.id.kaImageViewHolod;
				}
				break;
			}
			case 4:
			{
				if(level == 1)
				{
					typeRes = R.anim.worked_kastrula_1;
					break;
				} else if (level == 2)
				{
					typeRes = R.anim.worked_kastrula_2;
					break;
				} else if (level == 3)
				{
					typeRes = R.anim.worked_kastrula_3;
					break;
				} else if (level == 4)
				{
					typeRes = R.anim.worked_kastrula_4;
					break;
				}
			}
			case 5:
			{
				if(level == 1)
				{
					typeRes = R.anim.worked_plita_1;
					break;
				} else if (level == 2)
				{
					typeRes = R.anim.worked_plita_2;
					break;
				} else if (level == 3)
				{
					typeRes = R.anim.worked_plita_3;
					break;
				} else if (level == 4)
				{
					typeRes = R.anim.worked_plita_4;
					break;
				}
			}
			case 6:
			{
				if(level == 1)
				{
					typeRes = R.anim.worked_duh_1;
				} else if (level == 2)
				{
					typeRes = R.anim.worked_duh_2;
				} else if (level == 3)
				{
					typeRes = R.anim.worked_duh_3;
				} else if (level == 4)
				{
					typeRes = R.anim.worked_duh_4;
				}
				break;
			}
		}
		return typeRes;
	}

	/** get image by equip id */
	public static int getImageProductByEquipID(int id) 
	{
		// Takes types 1 to 7 like getAnimResourceDone; any other id returns -1, while most lookups
		// here return 0.
		int imageRes= -1;
		switch (id) {
		case 1:
		{
			/** such */
			imageRes = R.drawable.product_suh_grib;
			break;
		}
		case 2:
		{
			/** pech */
			imageRes = R.drawable.product_pirogi;
			break;
		}
		case 3:
		{
			/** bochka */
			imageRes = R.drawable.product_solenie;
			break;
		}
		case 4:
		{
			/** holod */
			imageRes = R.drawable.product_zamor;
			break;
		}
		case 5:
		{
			/** kastrula */
			imageRes = R.drawable.product_marinov;
			break;
		}
		case 6:
		{
			/** plita */
			imageRes = R.drawable.product_jarenie;
			break;
		}
		case 7:
		{
			/** duh */
			imageRes = R.drawable.product_pizza;
			break;
		}
		}
		return imageRes;
	}

	/** get name by screen's id */
	public static String getNameProductByEquipID(int id)
	{
		// Keyed by the image view ids that getEquipView returns, not by equip type; an unmatched
		// id returns fungusSuch, the same as the such view.
		String res = "fungusSuch";
		switch (id) 
		{
		case R.id.kaImageViewPech:
		{
			res = "fungusPech";
			break;
		}
		case R.id.kaImageViewSuch:
		{
			res = "fungusSuch";
			break;
		}
		case R.id.kaImageViewPlita:
		{
			/** plita */
			res = "fungusPlita";
			break;
		}
		case R.id.kaImageViewDuh:
		{
			/** duh */
			res = "fungusDuh";
			break;
		}
		case R.id.kaImageViewHolod:
		{
			/** holod */
			res = "fungusHolod";
			break;
		}
		case R.id.kaImageViewKastrula:
		{
			/** kastrula */
			res = "fungusKastrula";
			break;
		}
		case R.id.kaImageViewBochka:
		{
			/** bochka */
			res = "fungusBochka";
			break;
		}
		
		}
		return res;
	}

	
	
}
