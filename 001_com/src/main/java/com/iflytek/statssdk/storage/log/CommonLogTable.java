/*
 * Concrete log table whose rows hold event type, control code, timeliness, importance, event name,
 * the encoded payload blob and the time. toContentValues encodes the payload with the row's time,
 * and queryLogs decodes it with that same stored time. queryLogs rebuilds LogEntity objects in the
 * caller's order while charging each payload's byte length against the caller's quota. Expired
 * rows may be deleted, so base-class trimming first clears old rows.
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
import com.iflytek.statssdk.cache.LogQuota;

import java.util.ArrayList;

/**
 * 常规日志数据表，记录重要性、实时性、时间等字段
 */
public final class CommonLogTable extends BaseLogTable {
	private String logTag2 = "CommonLogTable_";

	public CommonLogTable(String tableName) {
		super(tableName);
		logTag2 += tableName;
	}

	@Override
	protected final String getCreateTableSql() {
		return " CREATE TABLE IF NOT EXISTS " + super.getTableName()
				+ " ( id INTEGER DEFAULT '1' PRIMARY KEY AUTOINCREMENT  , etype TEXT  , ectrl TEXT  , timely INTEGER  , impt INTEGER  , ename TEXT  , logdata BLOB  , time INTEGER  ) ";
	}
	
	@Override
	protected final ArrayList<LogEntity> queryLogs(String table, String selection, 
			String[] selectionArgs, String orderBy, String limit, LogQuota quota) {
		// Stays null when the query finds no rows or throws, so callers get null rather than an
		// empty list in those cases.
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
					int col_t = mCursor.getColumnIndexOrThrow("time");

					logs = new ArrayList<>();

					int cnt;
					LogEntity log;
					String logInfo;
					String et;
					String en;
					byte[] lk;
					long t;
					try {
						do {
							et = mCursor.getString(col_et);
							en = mCursor.getString(col_en);
							lk = mCursor.getBlob(col_lk);
							t = mCursor.getLong(col_t);
							logInfo = decrypt(lk, t);
							// A blob that fails to decode is skipped. In a do-while, continue
							// still evaluates the loop condition, so the cursor advances.
							if(lk != null && logInfo == null) {
								if(StatsLog.isEnabled()){
									StatsLog.logInfo(logTag2, "decrypt failed, " + NativeGuard.getState()[0]);
								}
								continue;
							}
							// Importance is passed as -1 and set from its column just below.
							log = LogEntity.obtain(et, en, -1, logInfo);
							log.id = mCursor.getInt(col_id);
							log.time = t;
							log.setControlCode(mCursor.getString(col_ec));
							log.setTimely(mCursor.getInt(col_ti));
							log.setImportance(mCursor.getInt(col_im));

							logs.add(log);
							cnt = StringByteLength.byteLength(log.logData);
							// Each kept entry's payload byte length is consumed from the quota.
							// When a LIMIT was given, reading stops once the quota's getLimit is
							// no longer positive; without one, the quota only accumulates.
							quota.consume(cnt);// 累加总大小
						// 有数量限制时，配额用尽即停止读取
						} while (mCursor.moveToNext() && (limit == null || quota.getLimit() > 0));
					} catch (OutOfMemoryError oom) {
						// Entries built before the out-of-memory error are still returned, and the
						// quota limit is zeroed.
						quota.setLimit(0);// 重置Limit值
						if(StatsLog.isEnabled()){
							StatsLog.logDebug(logTag2,
									"after query db, OOM occur when construct log entities, now log count is "
											+ logs.size());
						}
					}
				}
			} catch (Exception e) {
				logs = null;
				if(StatsLog.isEnabled()){
					StatsLog.logDebug(logTag2, "db operation error:" + e);
				}
			} finally {
				IOUtils.closeQuietly(mCursor);
			}
		}
		return logs;
	}
	
	@Override
	protected final ContentValues toContentValues(LogEntity log) {
		byte[] logInfo = encrypt(log.logData, log.time);
		
		ContentValues cv = new ContentValues();
		cv.put("etype", log.eventType);
		cv.put("ectrl", log.getControlCode());
		cv.put("impt", log.getImportance());
		cv.put("timely", log.getTimely());
		cv.put("ename", log.eventName);
		cv.put("logdata", logInfo);
		cv.put("time", log.time);
		
		return cv;
	}

	@Override
	public final boolean canDeleteExpired() {
		return true;
	}

}
