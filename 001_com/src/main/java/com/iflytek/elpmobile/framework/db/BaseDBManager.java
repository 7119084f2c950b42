/*
 * Abstract base for an app's SQLite access. A subclass registers one TableManager per table in
 * initTableManagers and supplies the file name and version, and the constructor then opens a
 * writable database, so SQLiteOpenHelper's create or upgrade step reaches every registered
 * TableManager. Every operation goes through getWritableDb, which builds the open helper on first
 * use and returns the shared database. Most writes then call notifyTableChanged, which passes the
 * table name to the single listener set for that table.
 */
package com.iflytek.elpmobile.framework.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.text.TextUtils;

import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;
import com.iflytek.elpmobile.framework.manager.FrameworkManager;
import com.iflytek.elpmobile.framework.utils.logger.Logger;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public abstract class BaseDBManager implements FrameworkManager
{
	public static final String TAG = "BaseDBManager";

	protected Context context;

	protected HashMap<String, TableManager> tableManagers = null;
	/**
	 * One listener per table; setting another listener for the same table replaces the first.
	 */
	private HashMap<String, TableChangeListener> tableChangeListeners;

	public static final int OP_DELETE = 0;

	public static final int OP_INSERT = 1;

	public static final int OP_UPDATE = 2;

	/**
	 * initTableManagers, getDbName and getDbVersionNumber all run inside this constructor, before
	 * a subclass's own fields are initialized, so their overrides must not read subclass instance
	 * state.
	 */
	public BaseDBManager(Context context)
	{
		this.context = context;

		tableChangeListeners = new HashMap<String, TableChangeListener>();

		tableManagers = new HashMap<String, TableManager>();
		initTableManagers();

		getWritableDb();
	}

	protected abstract void initTableManagers();

	protected abstract String getDbName();

	protected abstract int getDbVersionNumber();

	protected void addTableManager(String table, TableManager tableMgr)
	{
		if (table == null || tableMgr == null)
		{
			return;
		}

		Logger.debug(TAG, "addTableManager, table = " + table);
		tableManagers.put(table, tableMgr);
	}

	public void setTableChangeListener(String table, TableChangeListener listener)
	{
		if (table == null || listener == null)
		{
			return;
		}

		tableChangeListeners.put(table, listener);
	}

	private void notifyTableChanged(String table, int opType)
	{
		// The listener gets only the table name; opType is not passed on.
		TableChangeListener listener = tableChangeListeners.get(table);
		if (listener != null)
		{
			listener.onTableChanged(table);
		}

	}

    /**
     * SQLiteOpenHelper only records the name and version here, and the file is opened later by
     * getWritableDatabase. If construction throws, the error is printed and openHelper keeps its
     * previous value.
     */
    public void openConnection(String psDbFileName)
    {
        try
        {
            Logger.debug(TAG, "openConnection");
            openHelper = new DatabaseOpenHelper2(this.context, psDbFileName, null,
                    getDbVersionNumber());
        }
        catch (Exception sqlE)
        {
            ThrowableExtension.printStackTrace(sqlE);
        }
    }

	/**
	 * Returns null when opening throws. Among the callers, only insertRows and queryColumns test
	 * for null.
	 */
	private SQLiteDatabase getWritableDb()
	{
		SQLiteDatabase db = null;

		if (openHelper == null)
		{
			openConnection(getDbName());
		}

		try
		{
			db = openHelper.getWritableDatabase();
		}
		catch (Exception sqlEx)
		{
			ThrowableExtension.printStackTrace(sqlEx);
		}

		return db;
	}

	/**
	 * onCreate runs when the file has no schema yet, and onUpgrade runs when the stored version is
	 * below getDbVersionNumber. Both pass the same db to every registered TableManager.
	 */
	private class DatabaseOpenHelper2 extends SQLiteOpenHelper
	{
		public DatabaseOpenHelper2(Context context, String name, SQLiteDatabase.CursorFactory factory, int version)
		{
			super(context, name, factory, version);
			Logger.debug(TAG, "OpenHelper");
		}

		@Override
		public void onCreate(SQLiteDatabase db)
		{
			Logger.debug(TAG, "OpenHelper, onCreate");
			onCreateTables(db);
		}

		@Override
		public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion)
		{
			Logger.debug(TAG, "OpenHelper, onUpgrade");
            // Records on the manager the versions from the last upgrade.
            BaseDBManager.this.oldVersion = oldVersion;
            BaseDBManager.this.newVersion = newVersion;
			onUpgradeTables(db, oldVersion, newVersion);
		}

	}

	/**
	 * Failures are printed and swallowed, so callers cannot tell whether the statement ran.
	 */
	public void execSQL2(String psSql)
	{
		try
		{
			getWritableDb().execSQL(psSql);
		}
		catch (Exception sqlEx)
		{
			ThrowableExtension.printStackTrace(sqlEx);
		}
	}

	public void execSQLWithArgs(String psSql, String[] paraValues)
	{
		try
		{
			getWritableDb().execSQL(psSql, paraValues);
		}
		catch (Exception sqlEx)
		{
			ThrowableExtension.printStackTrace(sqlEx);
		}
	}

	public int countRows(String TabName)
	{
		int count = 0;

		Cursor cursor = null;
		try
		{
			// The table name is joined in unquoted, so "user" gives "select count(1) from user;".
			// A query that returns no row leaves count at 0.
			StringBuilder sqlBuffer = new StringBuilder("select count(1) from ");
			sqlBuffer.append(TabName).append(";");
			cursor = rawQuery2(sqlBuffer.toString());
			if (cursor.moveToFirst())
			{
				count = cursor.getInt(0);
			}
		}
		finally
		{
			if (cursor != null)
			{
				cursor.close();
				cursor = null;
			}
		}

		return count;
	}

	public int countRowsWhere(String TablName, String pWhereClause)
	{
		int count = 0;

		Cursor cursor = null;
		try
		{
			StringBuilder sqlBuffer = new StringBuilder("select count(1) from ");
			// The clause is appended as given, so table "t" with "age > 3" gives "select count(1)
			// from t WHERE age > 3;".
			sqlBuffer.append(TablName).append(" WHERE " + pWhereClause).append(";");
			cursor = rawQuery2(sqlBuffer.toString());
			if (cursor.moveToFirst())
			{
				count = cursor.getInt(0);
			}
		}
		finally
		{
			if (cursor != null)
			{
				cursor.close();
				cursor = null;
			}
		}

		return count;
	}

	public boolean tableExists(String TbName)
	{
		SQLiteDatabase db = getWritableDb();

		return tableExists(db, TbName);
	}

	/**
	 * Reads SQLite's user_version, which SQLiteOpenHelper sets to getDbVersionNumber after a
	 * create or upgrade.
	 */
	public int getDbVersion()
	{
		return getWritableDb().getVersion();
	}

    private int oldVersion;
    private int newVersion;

    public void dropTable(String tbName)
    {
        // Plain DROP TABLE without IF EXISTS, so SQLite raises an error if the table is missing.
        // Listeners are not notified.
        getWritableDb().execSQL("DROP TABLE " + tbName + ";");
    }

	public void clearTable(String tbName)
	{
		StringBuilder tbbuf = new StringBuilder("DELETE FROM ");
		tbbuf.append(tbName).append(";");

		// There is no WHERE clause, so every row is removed. An exception here propagates and
		// skips the notification.
		getWritableDb().execSQL(tbbuf.toString());

		notifyTableChanged(tbName, OP_DELETE);
	}

	public void deleteRowsWhere(String pTabName, String pWhereClause)
	{
		// A null or empty clause falls back to clearTable, which removes all rows.
		if (TextUtils.isEmpty(pWhereClause))
		{
			clearTable(pTabName);
			return;
		}

		StringBuilder tbbuf = new StringBuilder("DELETE FROM ");
		tbbuf.append(pTabName).append(" WHERE ").append(pWhereClause).append(";");

		getWritableDb().execSQL(tbbuf.toString());

		notifyTableChanged(pTabName, OP_DELETE);
	}

	/**
	 * Returns the deleted row count, or -1 if delete throws. This path sends no change
	 * notification.
	 */
	public int deleteRows(String pTabName, String psWhere, String[] psParms)
	{
		int iRet = 0;

		try
		{
			SQLiteDatabase db = getWritableDb();
			iRet = db.delete(pTabName, psWhere, psParms);
		}
		catch (Exception e)
		{
			ThrowableExtension.printStackTrace(e);
			iRet = -1;
		}

		return iRet;
	}

	public int insertRow(String tbName, ContentValues cv)
	{
		// The string "Null" is the nullColumnHack column used when cv is empty. The long row id is
		// narrowed to int, and a result of -1 (failure) skips the notification.
		int result = (int) getWritableDb().insert(tbName, "Null", cv);

		if (result != -1)
		{
			notifyTableChanged(tbName, OP_INSERT);
		}

		return result;
	}

	/**
	 * All rows go in one transaction. The first insert that returns 0 or less ends it without
	 * setTransactionSuccessful, so every earlier insert in the batch is rolled back and -1 is
	 * returned. Success returns 1, not the row count, and a null or empty list returns -1 without
	 * touching the database.
	 */
	public int insertRows(String tbName, List<ContentValues> list)
	{
		int result = -1;

		if (list != null && list.size() > 0)
		{
			SQLiteDatabase db = getWritableDb();
			if (db != null)
			{
				db.beginTransaction();

				for (ContentValues cv : list)
				{
					if (db.insert(tbName, "Null", cv) <= 0)
					{
						db.endTransaction();

						if (db != null)
						{
							// The database is closed on both paths, and the next getWritableDb
							// call asks the helper for a database again.
							db.close();
							db = null;
						}

						return -1;
					}
				}
				db.setTransactionSuccessful();
				db.endTransaction();

				if (db != null)
				{
					db.close();
					db = null;
				}

				notifyTableChanged(tbName, OP_INSERT);

				result = 1;
			}
		}

		return result;
	}

	public void replaceRow(String tbName, ContentValues cv)
	{
		// replace performs INSERT OR REPLACE. Its result is ignored and OP_UPDATE is sent either
		// way.
		getWritableDb().replace(tbName, "Null", cv);

		notifyTableChanged(tbName, OP_UPDATE);
	}

	/**
	 * Callers own the returned cursor and must close it.
	 */
	public Cursor rawQuery2(String psSql)
	{
		return getWritableDb().rawQuery(psSql, null);
	}

	public Cursor rawQueryWithArgs(String psSql, String[] paraNames)
	{
		return getWritableDb().rawQuery(psSql, paraNames);
	}

	public Cursor queryTable(boolean distinct, String table, String selection, String groupby,
			String having, String orderby, String limit)
	{
		// Selects all columns with no selection arguments, so selection must be a complete literal
		// clause. limit is a string such as "10".
		return getWritableDb().query(distinct, table, new String[]
		{ "*" }, selection, null, groupby, having, orderby, limit);
	}

	public Cursor queryTableOrder(String TabName, String OrderStr)
	{
		return queryTable(false, TabName, null, null, null, OrderStr, null);
	}

	public Cursor queryTableWhere(String TabName, String psWhere)
	{
		return queryTable(false, TabName, psWhere, null, null, null, null);
	}

	public Cursor queryTableWhereOrder(String TabName, String psWhere, String OrderStr)
	{
		return queryTable(false, TabName, psWhere, null, null, OrderStr, null);
	}

	public Cursor queryColumns(String table, String[] columns, String selection,
			String[] selectionArgs, String orderBy)
	{
		SQLiteDatabase db = getWritableDb();
		if (db != null)
		{
			return db.query(table, columns, selection, selectionArgs, null, null, orderBy);
		}

		return null;
	}

	/**
	 * Passing a null clause deletes every row.
	 */
	public int deleteRowsByClause(String TabName, String psWhere)
	{
		return deleteRowsWithArgs(TabName, psWhere, null);
	}

	public int deleteRowsWithArgs(String pTabName, String psWhere, String[] psParms)
	{
		// Unlike deleteRows, exceptions propagate here. Listeners are notified even when no row
		// matched.
		int iReturn = getWritableDb().delete(pTabName, psWhere, psParms);

		notifyTableChanged(pTabName, OP_DELETE);

		return iReturn;
	}

	public int updateRows(String pTabName, ContentValues cv, String psWhere)
	{
		return updateRowsWithArgs(pTabName, cv, psWhere, null);
	}

	public int updateRowsWithArgs(String pTabName, ContentValues cv, String psWhere, String[] psParms)
	{
		int iReturn = -1;
		try
		{
			// The notification follows any update that does not throw, even one that changed 0
			// rows. On an exception the method returns -1.
			iReturn = getWritableDb().update(pTabName, cv, psWhere, psParms);

			notifyTableChanged(pTabName, OP_UPDATE);
		}
		catch (Exception e)
		{
			ThrowableExtension.printStackTrace(e);
		}

		return iReturn;
	}

	public void setContext(Context context)
	{
		// An open helper that already exists keeps the context it was built with; only a helper
		// built later by openConnection uses this one.
		this.context = context;
	}

	private DatabaseOpenHelper2 openHelper;

	/**
	 * The name is bound as a parameter, and String.valueOf turns a null name into the text "null".
	 */
	public static boolean tableExists(SQLiteDatabase db, String tbName)
	{
		boolean result = false;
		Cursor retCursor = null;

		try
		{
			retCursor = db.rawQuery("select 1 from sqlite_master where type='table' and name=?;",
					new String[] { String.valueOf(tbName) });
			if (retCursor.moveToNext())
			{
				result = true;
			}
		}
		finally
		{
			if (retCursor != null)
			{
				retCursor.close();
				retCursor = null;
			}
		}

		return result;
	}

	public void onUpgradeTables(SQLiteDatabase db, int oldVersion, int newVersion)
	{
		Logger.debug(TAG, "upgrade, oldVersion = " + oldVersion + ", newVersion = " + newVersion);

		// HashMap iteration has no fixed order, so table upgrades must not depend on each other
		// running first. The boolean each onUpgrade returns is ignored.
		for (Map.Entry<String, TableManager> entry : tableManagers.entrySet())
		{
			TableManager tableMgr = entry.getValue();

			tableMgr.onUpgrade(db, oldVersion, newVersion);
		}
	}

	public void onCreateTables(SQLiteDatabase db)
	{
		Logger.debug(TAG, "create");

		for (Map.Entry<String, TableManager> entry : tableManagers.entrySet())
		{
			TableManager tableMgr = entry.getValue();

			tableMgr.onCreate(db);
		}

	}

	@Override
	public byte getManagerType()
	{
		return 2;
	}

	/**
	 * Returns null for a table that was never registered.
	 */
	public TableManager getTableManager(String table)
	{
		return tableManagers.get(table);
	}

}
