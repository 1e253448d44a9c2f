package by.melvevia.android.database;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;

/**
 * Opens the game's database. Its tables and starting rows come from the SQL script in the
 * assets, which createDataBase runs on the first start.
 */
public class MRSQLiteHelper extends SQLiteOpenHelper 
{
	private static final String 	DATABASE_NAME 		= "mushrooms.db";
	private static final int 		DATABASE_VERSION 	= 1;
	private static final String 	DATABASE_SCRIPT 	= "database.sql";
	/**
	 * Any table of the script: the script runs in one transaction, so all of them exist or none.
	 */
	private static final String 	CHECK_TABLE 		= "params";
	
	private Context 				context;
	
	public MRSQLiteHelper(Context context)
	{
		super(context, DATABASE_NAME, null, DATABASE_VERSION);
		this.context = context;
	}
	
	/**
	 * The tables are made by createDataBase, so an empty file needs nothing here.
	 */
	@Override
	public void onCreate(SQLiteDatabase database)
	{
	}
	
	@Override
	public void onUpgrade(SQLiteDatabase database, int oldVersion, int newVersion)
	{
	}
	
	/**
	 * Runs the asset script when the database has no tables yet, one statement at a time. A
	 * statement ends with the line that ends with a semicolon. A failure rolls the whole script
	 * back, so the next start tries again.
	 */
	public void createDataBase() throws IOException
	{
		SQLiteDatabase database = getWritableDatabase();
		if (isTableExists(database, CHECK_TABLE))
		{
			return;
		}
		
		BufferedReader reader = new BufferedReader(new InputStreamReader(context.getAssets().open(DATABASE_SCRIPT), "UTF-8"));
		database.beginTransaction();
		try
		{
			StringBuilder statement = new StringBuilder();
			String line;
			while ((line = reader.readLine()) != null)
			{
				statement.append(line).append('\n');
				if (line.trim().endsWith(";"))
				{
					database.execSQL(statement.toString());
					statement.setLength(0);
				}
			}
			database.setTransactionSuccessful();
		}
		finally
		{
			database.endTransaction();
			reader.close();
		}
	}
	
	/**
	 * Opens the database, or reopens it after a caller closed it.
	 */
	public void openDataBase()
	{
		getWritableDatabase();
	}
	
	public static boolean isTableExists(SQLiteDatabase database, String tableName)
	{
		Cursor cursor = database.rawQuery("SELECT name FROM sqlite_master WHERE type = 'table' AND name = ?", new String[] { tableName });
		boolean exists = cursor.getCount() != 0;
		cursor.close();
		return exists;
	}
}
