/*
 * Keeps the player's collected mushrooms and the fungus catalogue in SQLite tables, using the
 * shared database from MRSQLDataManager.getInstance. Collected mushrooms are added per fungus,
 * reduced or removed when lost or sold, and read back as KitchenFungus objects. A sale also
 * credits silver or gold to the in-memory mushroomer and to the user row. Catalogue rows arrive as
 * a JSON array, are upserted by fung_id, and are looked up one at a time as Fungus objects. Errors
 * are printed and swallowed throughout, so callers get empty or partial lists, null, or no change
 * rather than exceptions.
 */
package by.melvevia.android.utils;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import by.melvevia.android.MainApp;
import by.melvevia.android.R;
import by.melvevia.android.database.MRSQLDataManager;
import by.melvevia.android.object.Fungus;
import by.melvevia.android.object.KitchenFungus;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MRFungusManager {

	/* TABLE user */

	public static final String MAIN_ID = "_id";

	/* TABLE COLLECTED MUSHROOMS */

	public static final String TABLE_COLLECTED_MUSHROOMS = "collected_mushrooms";
	private static final String COUNT_MUSHROOMS = "count_mushrooms";
	private static final String FUNGUS_ID = "fungus_id";
	private static final String ASSET_ID = "asset_id";
	private static final String SILVER = "silver";
	private static final String GOLD = "gold";
	private static final String EQUIP_TYPES = "equip_types";

	/* TABLE FUNGI */

	private static final String FUNG_ID = "fung_id";
	private static final String EXP = "exp";

	public static final String TABLE_FUNGI = "fungi";

	/* SALE MUSHROOMS */

	public static void setSaleMushrooms(Context context, KitchenFungus kitchenFungus, int commonCountMushroom, int countSale) {
		// commonCountMushroom is the stock held before the sale and countSale is the number sold.
		// The stock change and the coin update share one transaction, so they commit together.
		MRSQLDataManager mSQLiteHelper = MRSQLDataManager.getInstance(context);
		MainApp appState = ((MainApp) context.getApplicationContext());
		SQLiteDatabase database = mSQLiteHelper.getDatabase();
		try {
			database.beginTransaction();
			// TABLE COLLECTED_MUSHROOMS
			// Delete item with countMushroom == 0
			if (commonCountMushroom == countSale){	
				database.delete(TABLE_COLLECTED_MUSHROOMS, FUNGUS_ID + "=" + kitchenFungus.getFungID(), null);	
			} else {
				// Update (subtract from common count mushrooms countForSale)
				ContentValues cv = new ContentValues();
				cv.put(COUNT_MUSHROOMS, commonCountMushroom - countSale);			
				database.update(TABLE_COLLECTED_MUSHROOMS, cv, FUNGUS_ID + "=" +  kitchenFungus.getFungID(), null);
			}	
			// TABLE USER
			// Update: add silver or gold coins
			ContentValues cv = new ContentValues();
			// A fungus with a non-zero silver price pays silver, and any other fungus pays gold.
			// For example, silver 5 with 3 sold adds 15 to the current silver.
			if (kitchenFungus.getSilver() != 0) {
				appState.getMushroomer().setSilver(appState.getMushroomer().getSilver() + kitchenFungus.getSilver() * countSale, context);;
				cv.put(SILVER, appState.getMushroomer().getSilver());
			} else {
				appState.getMushroomer().setGold(appState.getMushroomer().getGold() + kitchenFungus.getGold() * countSale, context);
				cv.put(GOLD, appState.getMushroomer().getGold());
			}			
			// Row _id=1 is the user row. It receives the new total, as the mushroomer above does.
			database.update("user", cv, MAIN_ID + "=1", null);
			
			database.setTransactionSuccessful();
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			database.endTransaction();
		}
	}
	
	/**
	 * Reads every collected row ordered by fungus_id and totals their counts. When the total
	 * differs from the mushroomer's mr_num, the new total is set and persisted through
	 * MRUserManager, so this read also keeps that counter in step.
	 */
	public static ArrayList<KitchenFungus> getCollectionMushrooms(Context context) {
		ArrayList<KitchenFungus> listMushrooms = new ArrayList<KitchenFungus>();
		int commonCountMelvevia = 0;
		MainApp appState = ((MainApp) context.getApplicationContext());
		
		MRSQLDataManager mSQLiteHelper = MRSQLDataManager.getInstance(context);	
		SQLiteDatabase database = mSQLiteHelper.getDatabase();
		try {		
			final String ORDERBY = FUNGUS_ID + " ASC";
			Cursor cursor = database.query(TABLE_COLLECTED_MUSHROOMS, null, null, null, null, null, ORDERBY);
			cursor.moveToFirst();
			while (!cursor.isAfterLast()) {
				listMushrooms.add(setKitchenFungusobject(cursor));
				// Column 2 is the same count column that setNumberCollectedMushrooms reads before
				// adding to it.
				commonCountMelvevia += cursor.getInt(2); // Add in sum count mushrooms
				cursor.moveToNext();
			}
			cursor.close();
			// An empty table gives a total of 0, so a non-zero mr_num is reset to 0.
			if (commonCountMelvevia != appState.getMushroomer().getMrNum()) {
				appState.getMushroomer().setMrNum(commonCountMelvevia);
				MRUserManager.updateUserInfo(context, "mr_num");
			}
			return listMushrooms;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return listMushrooms;
	}
	
	/* SET KITCHEN FUNGUS OBJECT */
	
	private static KitchenFungus setKitchenFungusobject(Cursor cursor) {		
		// Builds the object from column positions, so it depends on the table's column order. The
		// third argument is always 0, and column 2 is the stored count.
		return new KitchenFungus(cursor.getInt(1), cursor.getString(4), 0, cursor.getInt(5), cursor.getInt(6), cursor.getString(3), cursor.getInt(2));
	}
	
	/* SET COUNT MUSHROOMS LOST */
	
	public static void setCountMushroomsLostOrDeleteField(Boolean deleteField, Context context, int fungusID, int countLost) {
		// countLost is written as the new count, not subtracted, so it must already be the
		// remaining amount. When deleteField is true the row is removed and countLost is ignored.
		final MRSQLDataManager mSQLiteHelper = MRSQLDataManager.getInstance(context);
		SQLiteDatabase database = mSQLiteHelper.getDatabase();
		try {
			database.beginTransaction();
			// deleteField is a Boolean object. A null value throws on unboxing inside the try; the
			// exception is caught and the table is left unchanged.
			if (deleteField) {
				database.delete(TABLE_COLLECTED_MUSHROOMS, FUNGUS_ID + "=" + fungusID, null);
			} else {
				ContentValues vals = new ContentValues();
				vals.put(COUNT_MUSHROOMS, countLost);
				database.update(TABLE_COLLECTED_MUSHROOMS, vals, FUNGUS_ID + "=" + fungusID, null);
			}
			database.setTransactionSuccessful();
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			database.endTransaction();
		}
	}
	
	/* SET NUMBER COLLECTED MUSHROOMS */

	public static void setNumberCollectedMushrooms(Context context, int count, Fungus fungus) {

		// Runs without a transaction. It reads the current row for the fungus, then either inserts
		// a fresh row or adds count to the stored one.
		final MRSQLDataManager mSQLiteHelper = MRSQLDataManager.getInstance(context);
		SQLiteDatabase database = mSQLiteHelper.getDatabase();
		try {
			Cursor cursor = database.query(TABLE_COLLECTED_MUSHROOMS, null, FUNGUS_ID + " = " + fungus.getFungID(), null, null, null, null);
			cursor.moveToFirst();

			ContentValues cv = new ContentValues();
			// A new row copies the asset, silver, gold and equip types from the Fungus, so the
			// collected row holds its own prices.
			if (cursor.getCount() == 0){
				cv.put(COUNT_MUSHROOMS, count);
				cv.put(FUNGUS_ID, fungus.getFungID());
				cv.put(ASSET_ID, fungus.getAssetID());
				cv.put(SILVER, fungus.getSilver());
				cv.put(GOLD, fungus.getGold());
				cv.put(EQUIP_TYPES, fungus.getEquipTypes());

				database.insert(TABLE_COLLECTED_MUSHROOMS, null, cv);
			} else {
				cv.put(COUNT_MUSHROOMS,//Если такие грибы уже есть, то записываем их существующее кол-во + полученное кол-во
						(cursor.getInt(2) + count));
				
				database.update(TABLE_COLLECTED_MUSHROOMS, cv, FUNGUS_ID + "=" + fungus.getFungID(), null);
			}
			cursor.close();
		} catch (Exception e) {
			e.printStackTrace();
		}

	}
	
	/* UPDATE FUNGI INFO */
	
	public static void setUpdateFungiInfo(Context context, JSONArray jsonArray) {	  
		
		// Upserts each JSON object into the fungi table by fung_id inside one transaction. Every
		// value is stored as the string read from the JSON.
		final MRSQLDataManager mSQLiteHelper = MRSQLDataManager.getInstance(context);
		SQLiteDatabase database = mSQLiteHelper.getDatabase();
		try {
			database.beginTransaction();		
			for (int i = 0; i < jsonArray.length(); i++) {
				final JSONObject jsonObjexts;
				try {
					jsonObjexts = (JSONObject) jsonArray.get(i);
					
					ContentValues cv = new ContentValues();
					
					cv.put(FUNG_ID, jsonObjexts.getString(FUNG_ID));
					cv.put(ASSET_ID, jsonObjexts.getString(ASSET_ID));
					cv.put(EXP, jsonObjexts.getString(EXP));
					cv.put(SILVER, jsonObjexts.getString(SILVER));
					cv.put(GOLD, jsonObjexts.getString(GOLD));
					// Strips the brackets from the JSON list text, so "[1,2]" is stored as "1,2".
					cv.put(EQUIP_TYPES, jsonObjexts.getString(EQUIP_TYPES).replace("[", "").replace("]", ""));
					
					String WHERE_CLAUSE = FUNG_ID + "=?";			
					// An update that touches 0 rows means the fungus is new, so it is inserted
					// with the same values.
					int update = database.update(TABLE_FUNGI, cv, WHERE_CLAUSE, new String[] { jsonObjexts.getString(FUNG_ID) });
					if (update == 0) {
						database.insert(TABLE_FUNGI, null, cv);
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
	
	
	/* GET FUNGUS BY FUNGUSID */
	
	public static Fungus getFungusByFungusID(Context context, int FungusID) {

		// Stays null when no row matches or the query fails, so callers must handle null.
		Fungus fungus = null;
		MRSQLDataManager mSQLiteHelper = MRSQLDataManager.getInstance(context);
		SQLiteDatabase database = mSQLiteHelper.getDatabase();
		try {
			final String WHERE_CLAUSE = FUNG_ID + "=" + FungusID;
			final Cursor cursor = database.query(TABLE_FUNGI, null, WHERE_CLAUSE, null, null, null, null);  
			if (cursor.getCount() != 0) {
				// If several rows share the id, the last row returned is used.
				cursor.moveToLast();
				fungus = setFungusObject(cursor);
			}
			cursor.close();
		} catch (Exception e) {
			e.printStackTrace();
		}

		return fungus;
	}
	
	/* SET FUNGUS OBJECT */
	
	private static Fungus setFungusObject(Cursor cursor) {
		// Maps columns 1 to 6 by position and skips column 0, so it depends on the fungi table's
		// column order.
		return new Fungus(cursor.getInt(1), cursor.getString(2), cursor.getInt(3), cursor.getInt(4), cursor.getInt(5), cursor.getString(6));
	}
	

	/**
	 * Maps fungus ids 1 to 13 and 41 to 56 to their drawables. Any other id, including 0 and
	 * negative ids, gets the default set on the next line.
	 */
	public static int getTypeFungusOnFungusID(int FungusID) {
		int typeMushrooms = R.drawable.mushroom_forest_polubeliy;

		switch (FungusID) {
		case 1:
			typeMushrooms = R.drawable.mushroom_forest_siroejka;
			break;
		case 2:
			typeMushrooms = R.drawable.mushroom_forest_masleok;
			break;
		case 3:
			typeMushrooms = R.drawable.mushroom_forest_volhushka;
			break;
		case 4:
			typeMushrooms = R.drawable.mushroom_forest_lisichka;
			break;
		case 5:
			typeMushrooms = R.drawable.mushroom_forest_mohovik;
			break;
		case 6:
			typeMushrooms = R.drawable.mushroom_forest_opyata;
			break;
		case 7:
			typeMushrooms = R.drawable.mushroom_forest_ryadovka;
			break;
		case 8:
			typeMushrooms = R.drawable.mushroom_forest_podber;
			break;
		case 9:
			typeMushrooms = R.drawable.mushroom_forest_gruzdch;
			break;
		case 10:
			typeMushrooms = R.drawable.mushroom_forest_podos;
			break;
		case 11:
			typeMushrooms = R.drawable.mushroom_forest_rijik;
			break;
		case 12:
			typeMushrooms = R.drawable.mushroom_forest_beliy;
			break;
		case 13:
			typeMushrooms = R.drawable.mushroom_forest_trufel;
			break;
		case 41:
			typeMushrooms = R.drawable.mushroom_forest_ejevik;
			break;
		case 42:
			typeMushrooms = R.drawable.mushroom_forest_podvishennik;
			break;
		case 43:
			typeMushrooms = R.drawable.mushroom_forest_zontik;
			break;
		case 44:
			typeMushrooms = R.drawable.mushroom_forest_rogatik;
			break;
		case 45:
			typeMushrooms = R.drawable.mushroom_forest_baran;
			break;
		case 46:
			typeMushrooms = R.drawable.mushroom_forest_dojdevik;
			break;
		case 47:
			typeMushrooms = R.drawable.mushroom_forest_trutovik;
			break;
		case 48:
			typeMushrooms = R.drawable.mushroom_forest_cezarskiy;
			break;
		case 49:
			typeMushrooms = R.drawable.mushroom_forest_smorchek;
			break;
		case 50:
			typeMushrooms = R.drawable.mushroom_forest_oleniy;
			break;
		case 51:
			typeMushrooms = R.drawable.mushroom_forest_polskiy;
			break;
		case 52:
			typeMushrooms = R.drawable.mushroom_forest_kozlyak;
			break;
		case 53:
			typeMushrooms = R.drawable.mushroom_forest_polevka;
			break;
		case 54:
			typeMushrooms = R.drawable.mushroom_forest_gruzdbel;
			break;
		case 55:
			typeMushrooms = R.drawable.mushroom_forest_dubovik;
			break;
		case 56:
			typeMushrooms = R.drawable.mushroom_forest_kolpak;
			break;
		}
		return typeMushrooms;
	}

}
