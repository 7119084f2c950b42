/*
 * Shared storage logic for the log tables. insertLogs writes a batch in one transaction through
 * the subclass's toContentValues. It then trims each importance level back to its configured
 * maximum by deleting the oldest rows, optionally clearing expired rows first. Row counts per
 * importance are cached in countByImportance, and deleteRows and clearCountCache empty that cache
 * so the next count re-queries the table. Query, update and delete calls take a varargs where-list
 * whose first element is the SQL clause and whose remaining elements are its bound arguments.
 * Payloads pass through encrypt before storage and decrypt after reading.
 */
package com.iflytek.statssdk.storage.log;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.iflytek.common.util.bitmap.ByteCompressor;
import com.iflytek.common.util.io.IOUtils;
import com.iflytek.nativelib.NativeGuard;
import com.iflytek.nativelib.NativeLoader;
import com.iflytek.statssdk.config.LogConfigurationController;
import com.iflytek.statssdk.debug.StatsLog;
import com.iflytek.statssdk.debug.TextCodec;
import com.iflytek.statssdk.entity.LogEntity;
import com.iflytek.statssdk.cache.LogQuota;
import com.iflytek.statssdk.storage.db.SqlTable;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * 日志存储，通常的增删改查等操作，放到基类中来；
 * 基类并不执行建表语句，由子类控制
 */
abstract class BaseLogTable extends SqlTable implements LogTable<LogEntity> {
	private String tableName;
	private String logTag = "LogTable_";
	/**
	 * Maps importance to row count. enforceMaxCount adds each batch to it, getCountByImportance
	 * fills it on a miss, and deletes empty it. A -1 from a failed count is cached as-is.
	 */
	Map<Integer, Integer> countByImportance = new HashMap<Integer, Integer>();
	
	BaseLogTable(String tableName) {
		this.tableName = tableName;
		logTag += tableName;
	}

	@Override
	public String getTableName() {
		return tableName;
	}

	@Override
	public void insertLogs(List<LogEntity> logs) {
		// Tallies the entities of each importance handed to insert in this batch. For example,
		// importances [1,2,1] give {1:2, 2:1}.
		Map<Integer, Integer> countMapper = new HashMap<Integer, Integer>();
		SQLiteDatabase database = openDatabase();
		if (database != null) {
			try {
				database.beginTransaction();
				ContentValues cv;
				int cnt;
				String tn = getTableName();
				for (LogEntity log : logs) {
					cv = toContentValues(log);
					database.insert(tn, null, cv);
					cnt = 0;
					if(countMapper.containsKey(log.getImportance())) {
						cnt = countMapper.get(log.getImportance());
					}
					countMapper.put(log.getImportance(), ++cnt);
				}

				// Reached only when no insert threw; otherwise endTransaction rolls the whole
				// batch back.
				database.setTransactionSuccessful();
			} catch (Exception e) {
				if(StatsLog.isEnabled()){
					StatsLog.logDebug(logTag, "insert logs error:" + e);
				}
			} finally {
				try {
					database.endTransaction();
				} catch(Exception e) {
					if(StatsLog.isEnabled()){
						StatsLog.logDebug(logTag, "insert logs error:" + e);
					}
				}
			}
			
			// 按重要性检查每类日志的条数，超出上限时删除多余的日志
			boolean deleted = false;
			int value;
			Set<Integer> keys = countMapper.keySet();
			for(Integer key : keys) {
				value = countMapper.get(key);
				// Trimming runs after the transaction ends, so the counts it queries include the
				// new rows. When one importance has just run the expired-row deletion, the next
				// one is told not to repeat it.
				deleted = enforceMaxCount(key, value, !deleted);
			}
		}
	}

	@Override
	public void deleteLogs(String... whereParams) {
		// For example, {"impt=? and time<?", "2", "1000"} becomes that clause with args
		// ["2","1000"]. A null or empty list passes a null clause, which deletes every row.
		String whereClause = firstArg(whereParams);
		String[] whereArgs = restArgs(whereParams);
		deleteRows(tableName, whereClause, whereArgs);
	}

	@Override
	public void updateLog(LogEntity log, String... params) {
		SQLiteDatabase database = openDatabase();
		if(database != null) {
			try {
				ContentValues cv = toContentValues(log);
				database.update(tableName, cv, firstArg(params), restArgs(params));
			} catch (Exception e) {
				if(StatsLog.isEnabled()){
					StatsLog.logDebug(logTag, "update logs error:" + e);
				}
			}
		}
	}

	protected abstract ArrayList<LogEntity> queryLogs(String table, String selection, 
			String[] selectionArgs, String orderBy, String limit, LogQuota quota);
	@Override
	public List<LogEntity> getLogs(int max, LogQuota quota, String... whereParams) {
		// A max of -1 means no LIMIT; any other value, such as 50, becomes "50".
		String limit = null;
		if(max != -1) {
			limit = String.valueOf(max);
		}
        return queryLogs(getTableName(), 
        		firstArg(whereParams),
        		restArgs(whereParams),
                "time ASC", // 按时间从旧到新排序
        		limit,
        		quota);
	}

    private static String firstArg(String[] whereParam) {
    	String whereClause = null;
        if(whereParam != null && whereParam.length != 0 && whereParam.length > 0) {
        	whereClause = whereParam[0];
        }
        return whereClause;
    }
    private static String[] restArgs(String[] whereParam) {
    	String[] whereArgs = null;
        if (whereParam != null && whereParam.length != 0 && whereParam.length > 1) {
            whereArgs = new String[whereParam.length - 1];
            System.arraycopy(whereParam, 1, whereArgs, 0, whereParam.length - 1);
        }
        return whereArgs;
    }

	/**
	 * Returns the deleted row count, or -1 when no database is available or the delete throws. The
	 * count cache is cleared whenever a database was obtained, even on failure.
	 */
	private int deleteRows(String tableName, String where, String[] whereArgs) {
		int result = -1;
		SQLiteDatabase database = openDatabase();
		if (database != null) {
			try {
				if(StatsLog.isEnabled()){
					StatsLog.logWarn(logTag, "delete from " + tableName 
							+ " where clause:" + where 
							+ ", where args:" + Arrays.toString(whereArgs));
				}
				return database.delete(tableName, where, whereArgs);
			} catch (Exception e) {
				if(StatsLog.isEnabled()){
					StatsLog.logDebug(logTag, "delete logs error:" + e);
				}
			} finally {
				clearCountCache();
			}
		}
		return result;
	}

	@Override
	public void deleteExpired() {
		if(!canDeleteExpired()) {
			return;
		}

		// Removes rows whose time is strictly below the configured validity start.
		long time = LogConfigurationController.getValidityStart();
		try {
			deleteRows(getTableName(), 
					"time < ?", 
					new String[] { String.valueOf(time) });
		} catch (Exception e) {
			if(StatsLog.isEnabled()){
				StatsLog.logDebugIfEnabled(logTag, "delete expired log error: " + e);
			}
		}
	}
	
	/**
	 * 删除一个表里超出上限的日志，按重要性分别计算
	 * 
	 * @param importance 重要性取值
	 * @param inserted 本次插入的数量
	 * @param enableDeleteExpired 是否要执行过期日志删除操作
	 * @return 是否删除了过期日志
	 */
	private boolean enforceMaxCount(int importance, int inserted, boolean enableDeleteExpired) {
		int count;// 先统计长度
		// A cached count predates this batch, so the batch size is added to it. On a miss, the
		// query runs after the committed insert and already includes the new rows.
		if(countByImportance.containsKey(importance)) {
			count = countByImportance.get(importance);
			// 在缓存的数量上累加本次插入的数量
			count += inserted;
		} else {
			count = getCountByImportance(importance);
		}

		boolean deletedExpired = false;
		// Subclasses returning false skip trimming and only store the computed count.
		if (getHelperDatabase()) {
			// 如果该表，可以删除超过限制的日志，则删除它；否则，不删除
			int maxCount = getMaxCount(importance);
			if(count > maxCount) {// 超过最大限制值，删除多余（较旧）的日志，保留最近新增的日志
				// deleteExpired clears the cache through deleteRows, so the recount below hits the
				// database.
				if(enableDeleteExpired && canDeleteExpired()) {// 允许删除过期日志
					deleteExpired();
					deletedExpired = true;// 已执行删除过期日志的操作，即使删除了0条
					
					count = getCountByImportance(importance);
				}

				// 删除过期日志之后，还存在超过指定限额的日志
				if(count > maxCount) {
					// For example, with maxCount 3 and rows of this importance at times
					// 50,40,30,20,10, the subquery skips the newest three and yields 20. Rows with
					// time <= 20 are then deleted, leaving three.
					String sql = "delete from " + getTableName() 
							+ " where impt = " + importance 
							+ " and time <=" 
							+ "(select time from " + getTableName() 
							+ " where impt = " + importance
							+ " order by time DESC"
							// 跳过最新的maxCount条，取其后的时间作为删除界限
							+ " limit " + maxCount + ", -1"
							+ ") ";
					if(StatsLog.isEnabled()){
						StatsLog.logDebugIfEnabled(logTag, "deleteBeyondMax, sql:" + sql);
					}
					try {
						SQLiteDatabase database = openDatabase();
						if(database != null) {
							database.execSQL(sql);
							count = maxCount;
						}
					} catch (Exception e) {
						if (StatsLog.isEnabled()) {
							StatsLog.logDebug(logTag, "delete beyond max logs error:" + e);
						}
					}
				}
			}
		}
		countByImportance.put(importance, count);

		return deletedExpired;
	}
	
	/**
	 * 返回true时，超出上限的日志会被删除
	 */
	protected boolean getHelperDatabase() {
		return true;
	}
	
	/**
	 * Returns -1 when no database is available or the query fails, 0 for an empty cursor, and
	 * otherwise the first column of the first row. The where text is spliced into the SQL, and
	 * whereParams bind its placeholders.
	 */
	protected final int countRows(String table, String where, String[] whereParams) {
		int count = -1;
        
        SQLiteDatabase database = openDatabase();
        if (database != null) {
    		String sql = "select count(*) from " + table + " where " + where;
    		Cursor cursor = null;
    		try {
    			cursor = database.rawQuery(sql, whereParams);
    			if(cursor != null) {
    				count = 0;
    				cursor.moveToFirst();
    				if(cursor.getCount() > 0 && cursor.getColumnCount() > 0) {
    					count = cursor.getInt(0);
    				}
    			}
    		} catch (Exception e) {
    			count = -1;
    			if (StatsLog.isEnabled()) {
    				StatsLog.logDebug(logTag, "getMemTotalCount error:" + e);
    			}
    		} finally {
    			IOUtils.closeQuietly(cursor);
    		}
        }
        
        return count;
	}

	@Override
	public int getCountByImportance(int importance) {
		int count;
		if(this.countByImportance.containsKey(importance)) {
			count = this.countByImportance.get(importance);
		} else {
			String[] whereParams = new String[]{ 
					String.valueOf(importance) 
			};
			count = countRows(getTableName(), "impt=?", whereParams);
			this.countByImportance.put(importance, count);
		}
		return count;
	}
	
	protected int getMaxCount(int importance) {
		return LogConfigurationController.getPriorityWeight(importance);
	}
    
    protected abstract ContentValues toContentValues(LogEntity log);
    
    /**
     * Produces TextCodec.encryptString of the text keyed by the log time, then compressed. The
     * same time must be stored with the row because decrypt needs it.
     */
    final byte[] encrypt(String logInfo, long time) {
		byte[] lk = null;
    	if(NativeLoader.isLoaded()) {
    		lk = TextCodec.toBytes(logInfo);
    		if(StatsLog.isEnabled()){
    			StatsLog.logInfo(logTag, "weak encrypt: " + lk.length);
    		}
    	}
		lk = TextCodec.encryptString(logInfo, time);
    	return ByteCompressor.compress(lk);
    }
    /**
     * Decompresses first, then chooses the decoding by NativeGuard's first state value. When that
     * value is 0, fromBytes is used if the native library is loaded; otherwise the result is null.
     * Any other value decodes with decryptToString and the row time. Callers treat null for a
     * non-null blob as a failed row.
     */
    final String decrypt(byte[] lk, long time) {
    	lk = ByteCompressor.decompress(lk);
    	String logInfo = null;
		if(NativeGuard.getState()[0] == 0) {
			if(NativeLoader.isLoaded()) {
				logInfo = TextCodec.fromBytes(lk);
				if(StatsLog.isEnabled()){
					StatsLog.logInfo(logTag, "weak decrypt: " + logInfo);
				}
			} else {
				if(StatsLog.isEnabled()){
					StatsLog.logInfo(logTag, "weak encrypt, but so not loaded");
				}
			}
		} else {
    		logInfo = TextCodec.decryptToString(lk, time);
		}
    	return logInfo;
    }

    /**
     * Called after deletes and flag updates so that later counts are re-queried.
     */
    final void clearCountCache() {
    	countByImportance.clear();
    }

}
