/*
 * Per-table schema hooks; BaseDBManager calls onCreate and onUpgrade for every registered table.
 */
package com.iflytek.elpmobile.framework.db;

import android.database.sqlite.SQLiteDatabase;

public interface TableManager
{
	void onCreate(SQLiteDatabase db);
	
	boolean onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion);
	
	void onDrop(SQLiteDatabase db);
}
