package by.melvevia.android.utils;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import by.melvevia.android.MainApp;
import by.melvevia.android.database.MRSQLDataManager;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Checks update dates and detects what types of feed need to be updated.
 */
public class MRUpdatesManager {
	
	private static String TABLE_UPDATES = "updates";
	private static String COLUMN_TYPE_DATE = "type_data";
	private static String COLUMN_DATE= "data";
	
	
	public static String LIST_NEED_UPDATE_TABLE = "list_need-update_database";
	
	/**
	 * Compares the stored dates with the new dates and stores the newer ones.
	 * Returns the types whose date is newer on the server.
	 */
	public static ArrayList<String> updateFeedsData (Context context, JSONArray jsonArray) {
		
		MRSQLDataManager dataManager = MRSQLDataManager.getInstance(context);
		SQLiteDatabase writableDB = dataManager.getDatabase();
		
		try{		
																								
			ArrayList<String> listKeys = new ArrayList<String>();
			HashMap<String, Date> listOldData = new HashMap<String, Date>();
			HashMap<String, Date> listNewData = new HashMap<String, Date>();
			HashMap<String, String> listNewStringData = new HashMap<String, String>();
			SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
			
			Cursor cursor;
				
			// Reads every row. Column 1 holds the type name and column 2 its date string in the
			// yyyy-MM-dd HH:mm:ss pattern. SimpleDateFormat parses that text in the device's
			// default time zone.
			cursor = writableDB.query(TABLE_UPDATES, null, null, null, null, null, null);				
			cursor.moveToFirst();	
			
			//First filling list with old date data 
			while(!cursor.isAfterLast()) {
			
				try {
					listKeys.add(cursor.getString(1));
					listOldData.put(cursor.getString(1), sdf.parse(cursor.getString(2)));
								
				} catch (ParseException e) {			
					e.printStackTrace();
				}
				
				cursor.moveToNext();				
			 }		
		
			 cursor.close();
			
			 // Each array element is an object mapping type names to date strings. If the same
			 // name appears in a later element, it overwrites the earlier one.
			 for (int i = 0; i<jsonArray.length(); i++){
				try {
					JSONObject jsonObject = ((JSONObject)jsonArray.get(i));
					@SuppressWarnings("rawtypes")
					Iterator iter = jsonObject.keys();
					
					while (iter.hasNext()) {
						String key = (String)iter.next();
						String value = jsonObject.getString(key);
						listNewData.put(key, sdf.parse(value));	
					};					
				
				} catch (JSONException e) {			
					e.printStackTrace();
				} catch (org.apache.http.ParseException e) {			
					e.printStackTrace();
				} catch (ParseException e) {
					e.printStackTrace();
				}
								
			 }
			 
			 ArrayList<String> keyListRes = new ArrayList<String>();
			 
			 // Only types already stored in the table are compared. Names that appear only in the
			 // JSON are ignored. When the dates are equal, the old date is kept. A type the server
			 // leaves out keeps its row as it is; a stored date that can't be read counts as older.
			 for (int i =0; i<listKeys.size(); i++){
				 Date dataOld = listOldData.get(listKeys.get(i));
				 Date dateNew = listNewData.get(listKeys.get(i));					 
				 			 
				 if (dateNew != null && (dataOld == null || dateNew.compareTo(dataOld)>0)){
				 	keyListRes.add(listKeys.get(i));
				 	listNewStringData.put(listKeys.get(i), sdf.format(dateNew));
				 } else if (dataOld != null) {
					 //Keep old data
					 listNewStringData.put(listKeys.get(i), sdf.format(dataOld));
				 }			 		 
			 }
			 
			 // Every stored row with a date is rewritten, even if its date did not change. The WHERE
			 // clause matches on the type name.
			 for (int b =0; b<listKeys.size();b++) {
				 if (!listNewStringData.containsKey(listKeys.get(b)))
					 continue;
				 ContentValues cv = new ContentValues();
				 cv.put(COLUMN_DATE, listNewStringData.get(listKeys.get(b)));
				 
				 String WHERE = 	COLUMN_TYPE_DATE + 
				 					" = ?";
				 
				 writableDB.update(TABLE_UPDATES,  cv,  WHERE, new String[] { listKeys.get(b) });
			 }
					
			 return keyListRes;
			 
		} catch (Exception e) {
			e.printStackTrace();
		} 
		
		return new ArrayList<String>();
	}
	
	public static ArrayList<String> getListNameData(Context context){
		
		ArrayList<String> listNameUpdateData = new ArrayList<String>();
		
		MainApp app = (MainApp)context.getApplicationContext();	
		SQLiteDatabase writableDB = app.getmSQLiteHelper().getWritableDatabase();
		Cursor cursor;
			
		cursor = writableDB.query(TABLE_UPDATES, null, null, null, null, null, null);				
		cursor.moveToFirst();	
		
		// An empty table gives an empty list, because isAfterLast is true on an empty cursor.
		while(!cursor.isAfterLast()) {
		
			listNameUpdateData.add(cursor.getString(1));		
			cursor.moveToNext();				
		 }		
	
		 cursor.close();
		 // The method closes the database it opened here before returning.
		 writableDB.close();
		
		return listNameUpdateData;
	}
}
