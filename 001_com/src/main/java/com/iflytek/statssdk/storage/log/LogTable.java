package com.iflytek.statssdk.storage.log;

import com.iflytek.statssdk.cache.LogQuota;
import com.iflytek.statssdk.storage.db.DbHelperListener;

import java.util.List;

/**
 * 日志表，按日志的重要性设置不同的最大条数，超出后较旧的日志会被删除
 */
public interface LogTable<T> extends DbHelperListener {
	// base
	public String getTableName();
	
	// insert
	public void insertLogs(List<T> logs);

	// delete
	public void deleteLogs(String... whereParams);

	// update
	public void updateLog(T log, String... params);

	// query
	public List<T> getLogs(final int max, LogQuota limit, String... whereParams);

	// count by importance
	public int getCountByImportance(int importance);
	
	/**
	 * 判断是否可以删除一个表里的过期数据
	 */
	public boolean canDeleteExpired();

	/**
	 * 删除该表中的过期日志
	 * 过期日志，是指时间早于有效性区间起点的日志
	 */
	public void deleteExpired();
}
