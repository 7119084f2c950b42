/*
 * SQL and column names for three tables, kept as constants in nested interfaces so the DAO classes
 * can implement them and use TABLE_NAME, CREATE_TABLE_SQL, DROP_TABLE_SQL and the column fields
 * unqualified. No table declares a key or unique constraint, so the DAOs check for an existing row
 * before deciding between insert and update.
 */
package com.iflytek.elpmobile.pocket.db;

/**
 * 数据库结构
 */
public class DbSchema {
	// 表定义
	protected static class TableDefinitions{
		/**
		 * 播放进度表sql
		 */
		protected interface PlaybackProgressTableSql {
			// 播放进度表
			String TABLE_NAME = "PlaybackProgressTable";
			
			/**
			 * The column order here fixes the positions that cursorToProgress reads after SELECT
			 * *; inserting or moving a column shifts every later index.
			 */
			String CREATE_TABLE_SQL = 
		            "CREATE TABLE " + TABLE_NAME + " ( "
		            		+ Columns.PlaybackProgressColumns.DOMAIN + " VARCHAR(200), "
		            		+ Columns.PlaybackProgressColumns.JOIN_PWD + " VARCHAR(50), "
		            		+ Columns.PlaybackProgressColumns.ROOM_NUMBER + " VARCHAR(50), "
		            		+ Columns.PlaybackProgressColumns.VOD_ID + " VARCHAR(50), "
		            		+ Columns.PlaybackProgressColumns.DURATION + " INTEGER, "
		            		+ Columns.PlaybackProgressColumns.POSITION + " INTEGER, "
		            		+ Columns.PlaybackProgressColumns.DESCRIPTION + " TEXT, "
		            		+ Columns.PlaybackProgressColumns.USER_ID + " VARCHAR(100)"
		            		+ ");";
			/**
			 * IF EXISTS lets the drop run without error when the table was never created.
			 */
			String DROP_TABLE_SQL = " DROP TABLE IF EXISTS " + TABLE_NAME + ";";
		}
		
		/**
		 * 点播下载表sql
		 */
		protected interface PlaybackDownloadTableSql {
			// 点播下载表
			String TABLE_NAME = "PlaybackDownloadTable";

			/**
			 * cursorToInfo reads these columns by position in exactly this order, domain at 0
			 * through user_id at 7, so reordering here changes which field each value lands in.
			 */
			String CREATE_TABLE_SQL = 
		            "CREATE TABLE " + TABLE_NAME + " ( "
		            		+ Columns.PlaybackDownloadColumns.DOMAIN + " VARCHAR(200), "
		            		+ Columns.PlaybackDownloadColumns.JOIN_PWD + " VARCHAR(50), "
		            		+ Columns.PlaybackDownloadColumns.ROOM_NUMBER + " VARCHAR(50), "
		            		+ Columns.PlaybackDownloadColumns.VOD_ID + " VARCHAR(50), "
		            		+ Columns.PlaybackDownloadColumns.DOWN_STATUS + " INTEGER, "
		            		+ Columns.PlaybackDownloadColumns.PROGRESS + " INTEGER, "
		            		+ Columns.PlaybackDownloadColumns.DESCRIPTION + " TEXT, "
		            		+ Columns.PlaybackDownloadColumns.USER_ID + " VARCHAR(100)"
		            		+ ");";
			String DROP_TABLE_SQL = " DROP TABLE IF EXISTS " + TABLE_NAME + ";";
		}
		
		/**
		 * 搜索历史表
		 */
		protected interface SearchHistoryTableSql {
			
			String TABLE_NAME = "SearchHistoryTable";
			/**
			 * The time column is text, so ORDER BY time compares characters, not numbers; for
			 * example '9' sorts after '10'.
			 */
			String CREATE_TABLE_SQL = 
					"CREATE TABLE " + TABLE_NAME + " ( "
							+ Columns.SearchHistoryColumns.ID + " VARCHAR(50), "
							+ Columns.SearchHistoryColumns.USER_ID + " VARCHAR(50), "
							+ Columns.SearchHistoryColumns.TIME + " VARCHAR(50)"
							+ ");";
			String DROP_TABLE_SQL = " DROP TABLE IF EXISTS " + TABLE_NAME + ";";
		}
	}
	
	// 列定义
	/**
	 * 类：公共的数据库字段
	 */
	protected static class Columns {
		
		/**
		 * 播放进度字段
		 */
		protected interface PlaybackProgressColumns{
			String DOMAIN = "domain";
			String JOIN_PWD = "join_pwd";
			String ROOM_NUMBER = "room_number";
			String VOD_ID = "vod_id";
			String DURATION = "duration";
			String POSITION = "position";
			String DESCRIPTION = "description";
			String USER_ID = "user_id";
		}
		
		/**
		 * 点播下载表字段
		 */
		protected interface PlaybackDownloadColumns{
			String DOMAIN = "domain";
			String JOIN_PWD = "join_pwd";
			String ROOM_NUMBER = "room_number";
			String VOD_ID = "vod_id";
			String DOWN_STATUS = "down_status";
			String PROGRESS = "progress";
			String DESCRIPTION = "description";
			String USER_ID = "user_id";
		}
		
		/**
		 * 搜索历史字段
		 */
		protected interface SearchHistoryColumns{
			String ID = "id";
			/**
			 * Unlike the other two tables, this user column is named userId rather than user_id.
			 */
			String USER_ID = "userId";
			String TIME = "time";
		}
	}
}
