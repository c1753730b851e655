// Stand-in for the maker's common library (not served by any registry): the cache kept in an
// SQLite table of (key, value, expiry time).
package com.amaxsoftware.common.cache;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class SQLiteCacheProvider implements ICacheProvider
{
	private static final int DB_VERSION = 1;
	private static final String TABLE = "cache";
	private static final String COL_KEY = "key";
	private static final String COL_VALUE = "value";
	private static final String COL_EXPIRES = "expires";

	private final SQLiteOpenHelper helper;

	public SQLiteCacheProvider( Context context, String dbName )
	{
		helper = new SQLiteOpenHelper( context, dbName, null, DB_VERSION )
		{
			@Override
			public void onCreate( SQLiteDatabase db )
			{
				db.execSQL( "CREATE TABLE " + TABLE + " (" + COL_KEY + " TEXT PRIMARY KEY, "
						+ COL_VALUE + " TEXT, " + COL_EXPIRES + " INTEGER NOT NULL)" );
			}

			@Override
			public void onUpgrade( SQLiteDatabase db, int oldVersion, int newVersion )
			{
				db.execSQL( "DROP TABLE IF EXISTS " + TABLE );
				onCreate( db );
			}
		};
	}

	@Override
	public synchronized String get( String key, String defaultValue )
	{
		Cursor cursor = helper.getReadableDatabase().query( TABLE, new String[]{ COL_VALUE },
				COL_KEY + " = ? AND " + COL_EXPIRES + " > ?",
				new String[]{ key, Long.toString( System.currentTimeMillis() ) }, null, null, null );
		try
		{
			return cursor.moveToFirst() ? cursor.getString( 0 ) : defaultValue;
		}
		finally
		{
			cursor.close();
		}
	}

	@Override
	public synchronized void set( String key, String value, long expiresAt )
	{
		ContentValues values = new ContentValues();
		values.put( COL_KEY, key );
		values.put( COL_VALUE, value );
		values.put( COL_EXPIRES, expiresAt );
		helper.getWritableDatabase().insertWithOnConflict( TABLE, null, values, SQLiteDatabase.CONFLICT_REPLACE );
	}

	@Override
	public synchronized void clear()
	{
		helper.getWritableDatabase().delete( TABLE, null, null );
	}
}
