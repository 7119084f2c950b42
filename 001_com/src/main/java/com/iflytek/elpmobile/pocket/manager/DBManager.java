/*
 * Gives BaseDBManager the pocket database name and version and registers three table DAOs, each
 * under a string key that getTable later looks up.
 */
package com.iflytek.elpmobile.pocket.manager;

import android.content.Context;

import com.iflytek.elpmobile.framework.db.BaseDBManager;
import com.iflytek.elpmobile.framework.db.TableManager;
import com.iflytek.elpmobile.pocket.db.PlaybackDownloadDao;
import com.iflytek.elpmobile.pocket.db.PlaybackProgressDao;
import com.iflytek.elpmobile.pocket.db.SearchHistoryDao;

public class DBManager extends BaseDBManager {
	
	private static final String dbName = "pocket.db";
	/**
	 * Returned by getDbVersionNumber as the schema version handed to the base class.
	 */
	private static final int version = 2; // DB version
	
	private static DBManager instance = null;

	public DBManager(Context context) {
		super(context);
	}

	/**
	 * Lazily creates one shared instance, so only the context passed on the first call is used and
	 * later ones are ignored.
	 */
	public static DBManager getInstance(Context context) {
		if (instance == null)
			instance = new DBManager(context);
		return instance;
	}
	
	@Override
	protected void initTableManagers() {
		// These keys are the exact strings callers must pass to getTable; any other spelling makes
		// getTable return null.
		addTableManager("PlaybackDownloadTable", new PlaybackDownloadDao(this));
		addTableManager("PlaybackProgressTable", new PlaybackProgressDao(this));
		addTableManager("SearchHistoryTable", new SearchHistoryDao(this));
	}

	/**
	 * The table manager registered under the name in initTableManagers, or null.
	 */
	public TableManager getTable(String table) {
		return tableManagers == null ? null : tableManagers.get(table);
	}

	@Override
	protected String getDbName() {
		return dbName;
	}

	@Override
	protected int getDbVersionNumber() {
		return version;
	}
	
}
