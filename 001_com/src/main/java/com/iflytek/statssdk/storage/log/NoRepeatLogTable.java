/*
 * Log table variant with extra identity and flag columns, where rows are marked handled by setting
 * flag to 1 rather than deleted. Only unflagged rows count toward the per-importance total. No
 * size trimming is applied and expired rows are never removed, so rows leave only through
 * deleteLogs. Reading mirrors the common table, rebuilding NoRepeatLogEntity objects that carry
 * identity and flag.
 */
package com.iflytek.statssdk.storage.log;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.iflytek.common.util.io.IOUtils;
import com.iflytek.nativelib.NativeGuard;
import com.iflytek.statssdk.debug.StatsLog;
import com.iflytek.statssdk.debug.StringByteLength;
import com.iflytek.statssdk.entity.LogEntity;
import com.iflytek.statssdk.entity.NoRepeatLogEntity;
import com.iflytek.statssdk.cache.LogQuota;

import java.util.ArrayList;

/**
 * 不重复日志表，已处理的日志通过flag字段标记
 */
public final class NoRepeatLogTable extends BaseLogTable {

	public NoRepeatLogTable(String tableName) {
		super(tableName);
	}

	@Override
	protected final String getCreateTableSql() {
		return " CREATE TABLE IF NOT EXISTS " + super.getTableName()
				+ " ( id INTEGER DEFAULT '1' PRIMARY KEY AUTOINCREMENT  , etype TEXT  , ectrl TEXT  , timely INTEGER  , impt INTEGER  , ename TEXT  , logdata BLOB  , identity TEXT  , flag INTEGER  , time INTEGER  ) ";
	}
	
	@Override
	protected final ArrayList<LogEntity> queryLogs(String table, String selection, 
			String[] selectionArgs, String orderBy, String limit, LogQuota quota) {
		// Remains null when nothing matches or the query throws.
		ArrayList<LogEntity> logs = null;
		SQLiteDatabase database = openDatabase();
		if (database != null) {
            Cursor mCursor = null;
            try {
				mCursor = database.query(table, 
						null, 
						selection, 
						selectionArgs, null, null, 
						orderBy, 
						limit);
				if (mCursor != null && mCursor.moveToFirst()) {
					int col_id = mCursor.getColumnIndexOrThrow("id");
					int col_et = mCursor.getColumnIndexOrThrow("etype");
					int col_ec = mCursor.getColumnIndexOrThrow("ectrl");
					int col_ti = mCursor.getColumnIndexOrThrow("timely");
					int col_im = mCursor.getColumnIndexOrThrow("impt");
					int col_en = mCursor.getColumnIndexOrThrow("ename");
					int col_lk = mCursor.getColumnIndexOrThrow("logdata");
					int col_i = mCursor.getColumnIndexOrThrow("identity");
					int col_fl = mCursor.getColumnIndexOrThrow("flag");
					int col_t = mCursor.getColumnIndexOrThrow("time");

					logs = new ArrayList<>();

					int cnt;
					NoRepeatLogEntity log;
					String logInfo;
					String et;
					String en;
					byte[] lk;
					String i;
					int fl;
					long t;
					try {
						do {
							et = mCursor.getString(col_et);
							en = mCursor.getString(col_en);
							lk = mCursor.getBlob(col_lk);
							i = mCursor.getString(col_i);
							fl = mCursor.getInt(col_fl);
							t = mCursor.getLong(col_t);
							logInfo = decrypt(lk, t);
							// Undecodable payloads are dropped; the do-while condition still runs
							// after continue, which advances the cursor.
							if(lk != null && logInfo == null) {
								if(StatsLog.isEnabled()){
									StatsLog.logInfo("NoRepeatLogTable", "decrypt failed, " + NativeGuard.getState()[0]);
								}
								continue;
							}
							// Identity and flag come straight from their columns; importance
							// starts as -1 and is set below.
							log = NoRepeatLogEntity.obtain(et, en, -1, logInfo, i, fl);
							log.id = mCursor.getInt(col_id);
							log.time = t;
							log.setControlCode(mCursor.getString(col_ec));
							log.setTimely(mCursor.getInt(col_ti));
							log.setImportance(mCursor.getInt(col_im));

							logs.add(log);
							cnt = StringByteLength.byteLength(log.logData);
							// Payload bytes are charged to the quota. With a LIMIT, reading ends
							// once getLimit is no longer positive.
							quota.consume(cnt);// 累加总大小
						// 有数量限制时，配额用尽即停止读取
						} while (mCursor.moveToNext() && (limit == null || quota.getLimit() > 0));
					} catch (OutOfMemoryError oom) {
						// Entries built before the out-of-memory error are kept and returned with
						// the quota zeroed.
						quota.setLimit(0);// 重置Limit值
						if(StatsLog.isEnabled()){
							StatsLog.logDebug("NoRepeatLogTable",
									"after query db, OOM occur when construct log entities, now log count is "
											+ logs.size());
						}
					}
				}
			} catch (Exception e) {
				logs = null;
				if(StatsLog.isEnabled()){
					StatsLog.logDebug("NoRepeatLogTable", "db operation error:" + e);
				}
			} finally {
				IOUtils.closeQuietly(mCursor);
			}
		}
		return logs;
	}
	
	@Override
	protected final ContentValues toContentValues(LogEntity log) {
		ContentValues cv = null;
		// Only NoRepeatLogEntity instances are mapped; any other entity yields null values.
		if(log instanceof NoRepeatLogEntity) {
			NoRepeatLogEntity noRepeatLog = (NoRepeatLogEntity)log;
			byte[] logInfo = encrypt(noRepeatLog.logData, noRepeatLog.time);
			
			cv  = new ContentValues();
			cv.put("etype", noRepeatLog.eventType);
			cv.put("ectrl", noRepeatLog.getControlCode());
			cv.put("impt", noRepeatLog.getImportance());
			cv.put("timely", noRepeatLog.getTimely());
			cv.put("ename", noRepeatLog.eventName);
			cv.put("logdata", logInfo);
			cv.put("identity", noRepeatLog.identity);
			cv.put("flag", noRepeatLog.flag);
			cv.put("time", noRepeatLog.time);
		}
		return cv;
	}
	
    @Override
    public final int getCountByImportance(int importance) {
    	int count;
		// This shares the base-class cache, but here it holds unflagged counts only, so base-class
		// and subclass counts are not interchangeable.
		if(this.countByImportance.containsKey(importance)) {
			count = this.countByImportance.get(importance);
		} else {
			String[] whereParams = new String[]{ 
					String.valueOf(importance) 
			};
			// 只统计未被标记(flag=0)的日志
			String where = "impt=?"
					+ " and flag=0";
			count = countRows(getTableName(), where, whereParams);
			this.countByImportance.put(importance, count);
		}
		return count;
    }

	@Override
	public final void updateLog(LogEntity log, String... params) {
		// params[0] must be a comma-separated id list such as "3,5,8", which is spliced in to give
		// UPDATE ... SET flag=1 WHERE id in (3,5,8). The entity argument and any further params
		// are ignored, and with no params nothing runs.
		if(params != null && params.length > 0) {
			String ids = params[0];
			String sql = "UPDATE " + getTableName() 
					+ " SET flag=1" 
					+ " WHERE id in (" + ids + ")";
			
			SQLiteDatabase database = openDatabase();
			if(database != null) {
				try {
					if(StatsLog.isEnabled()){
						StatsLog.logDebugIfEnabled("NoRepeatLogTable", "update sql:" + sql);
					}
					database.execSQL(sql);
				} catch (Exception e) {
					if(StatsLog.isEnabled()){
						StatsLog.logDebug("NoRepeatLogTable", "db operation error:" + e);
					}
				}
				// Flagging lowers the unflagged counts, so the cache is cleared even when the
				// update threw.
				clearCountCache();
			}
		}
	}
	
	@Override
	protected final boolean getHelperDatabase() {
		return false;
	}

	@Override
	public final boolean canDeleteExpired() {
		return false;
	}

}
