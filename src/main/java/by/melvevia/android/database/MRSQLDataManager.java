/*
 * Lazily creates one shared holder of a writable SQLite database obtained from MRSQLiteHelper;
 * getDatabase reopens it through the helper whenever the held database has been closed.
 */
package by.melvevia.android.database;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

public class MRSQLDataManager 
{
	private static MRSQLDataManager 	instance;
	
	private MRSQLiteHelper 				sqlHelper;
	private SQLiteDatabase 				database;
	
	public SQLiteDatabase getDatabase()
	{
		if (!database.isOpen())
		{
			database = sqlHelper.getWritableDatabase();
		}
		
		return database;
	}
	
	private MRSQLDataManager(Context context)
	{	
		sqlHelper = new MRSQLiteHelper(context);
		database = sqlHelper.getWritableDatabase();
	}
	
	public static MRSQLDataManager getInstance(Context context)
	{
		if (instance == null)
		{
			instance = new MRSQLDataManager(context);
		}
		
		return instance;
	}
}
