/*
 * Names the assignment database and its schema version for the framework base class, and registers
 * one table manager for each cache table, keyed by that table's name. getInstance hands out one
 * lazily created shared instance.
 */
package com.iflytek.elpmobile.assignment.db;

import android.content.Context;

import com.iflytek.elpmobile.framework.db.BaseDBManager;

public class DBManager extends BaseDBManager {

	public static final String TAG2 = "DBManager";
	public static final int ENTRY_0 = 0;
	public static final int ENTRY_1 = 1;
	public static final int ENTRY_2 = 2;
	public static final int ENTRY_10 = 10;
	public static final int ENTRY_11 = 11;
	public static final int ENTRY_12 = 12;
	public static final int ENTRY_13 = 13;
	public static final int ENTRY_14 = 14;
	public static final int ENTRY_15 = 15;
	public static final int ENTRY_16 = 16;
	public static final int ENTRY_17 = 17;
	public static final int VERSION_18 = 18;
	/**
	 * Value that getDbVersionNumber reports as the database version.
	 */
	public static final int CURRENT_VERSION = VERSION_18;
	private static final String DB_NAME = "assignment_db";

	private static DBManager instance = null;

	/**
	 * The first call creates the instance with the given context; later calls return that instance
	 * and ignore their argument.
	 */
	public static DBManager getInstance(Context context) {
		if (instance == null) {
			instance = new DBManager(context);
		}
		return instance;
	}

	public DBManager(Context context) {
		super(context);
	}

	@Override
	public void initTableManagers() {
		addTableManager(TableSchemas.Tables.TopicCacheTable.TABLE_NAME,
				new TopicCacheManager(this));
		addTableManager(TableSchemas.Tables.ReportBtnTable.TABLE_NAME,new ReportBtnCacheManager(this));
		addTableManager(TableSchemas.Tables.SubjectTable.TABLE_NAME, new DefaultSubjectTableManager(this));
		addTableManager(TableSchemas.Tables.BookSelCacheTable.TABLE_NAME,new BookSelCacheManager(this));
		addTableManager(TableSchemas.Tables.VideoDownloadTable.TABLE_NAME,new VideoDownloadCache(this));
	}
	
	@Override
	protected String getDbName() {
		return DB_NAME;
	}

	@Override
	protected int getDbVersionNumber() {
		return CURRENT_VERSION;
	}

}
