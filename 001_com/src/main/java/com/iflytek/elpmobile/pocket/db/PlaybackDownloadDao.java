/*
 * Stores per-user download records for recorded sessions and converts them to PlaybackDownloadInfo
 * objects. The TableManager callbacks create, drop and rebuild the table on the SQLiteDatabase
 * they receive, while row reads and writes go through the injected DBManager. Lookups, updates and
 * deletes are limited to the user id UserManager reports at call time, and a record is found
 * either by domain, join password and room number or by vod id. Most failures are caught, so
 * callers see null, false or no effect instead of an exception.
 */
package com.iflytek.elpmobile.pocket.db;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;

import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;
import com.iflytek.elpmobile.framework.db.TableManager;
import com.iflytek.elpmobile.framework.entities.user.UserManager;
import com.iflytek.elpmobile.framework.utils.logger.Logger;
import com.iflytek.elpmobile.pocket.db.DbSchema.Columns.PlaybackDownloadColumns;
import com.iflytek.elpmobile.pocket.db.DbSchema.TableDefinitions.PlaybackDownloadTableSql;
import com.iflytek.elpmobile.pocket.manager.DBManager;
import com.iflytek.elpmobile.pocket.ui.gensee.download.PlaybackDownloadInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * 点播下载表管理
 *
 */
public class PlaybackDownloadDao 
	implements TableManager,
	DbSchema.Columns.PlaybackDownloadColumns, 
	DbSchema.TableDefinitions.PlaybackDownloadTableSql {

	private static final String LOG_TAG = "zhangsan";
	
	/**
	 * Set once by the constructor and used for all row access; the table callbacks use the
	 * database passed to them instead.
	 */
	private DBManager dbManager;
	
	
	
	
	public PlaybackDownloadDao(DBManager db) {
		this.dbManager = db;
	}
	
	
	
	@Override
	public void onCreate(SQLiteDatabase db) {
		Logger.d("BaseDBManager",  LOG_TAG + " createTable");
		try
        {
	    	db.beginTransaction();

    		//创建点播下载表
            db.execSQL(CREATE_TABLE_SQL);
            // An exception from execSQL skips this mark and is swallowed, so endTransaction rolls
            // the creation back without any log.
            db.setTransactionSuccessful();

        }catch (Exception e) {
        } finally {
            db.endTransaction();
        }
	}



	@Override
	public boolean onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		Logger.d("BaseDBManager",  LOG_TAG + " upgradeTable");
    	try
        {
	    	db.beginTransaction();
            // Every stored download record is discarded on any upgrade, whatever oldVersion and
            // newVersion are.
            db.execSQL(DROP_TABLE_SQL);
            db.setTransactionSuccessful();
        }
        catch (Exception e)
        {
        	ThrowableExtension.printStackTrace(e);
        }
        finally 
        {
        	db.endTransaction();
        	// Runs after the drop transaction has closed, and also when the drop failed, in which
        	// case CREATE TABLE fails and onCreate swallows it.
        	onCreate(db);
        }
        
        return false;
	}



	@Override
	public void onDrop(SQLiteDatabase db) {
	    db.execSQL(DROP_TABLE_SQL);
	}



	/**
	 * 查询所有的下载信息
	 * @Methods Name queryAll
	 */
	public List<PlaybackDownloadInfo> queryAll() {
		// Unlike the other queries here, the user id is written into the SQL text rather than
		// bound as an argument.
		String sql = "SELECT * FROM "
                + PlaybackDownloadTableSql.TABLE_NAME
                + " where "
                + PlaybackDownloadColumns.USER_ID
                + " = "
                + UserManager.getInstance().getUserId();
		
		List<PlaybackDownloadInfo> list;   
        Cursor c = null;
        try
        {
        	c = dbManager.rawQuery2(sql);
        	list = new ArrayList<PlaybackDownloadInfo>();
            while (c.moveToNext())
            {
            	list.add(cursorToInfo(c));
            }
            c.close();
        }
        catch (Exception e)
        {
        	// Any failure, including a null cursor from rawQuery2, returns null; a user with no
        	// rows gets an empty list.
        	return null;
        }finally
        {
        	CursorUtils.closeCursor(c);
        }
        return list;
	}
	
	/**
	 * 如果点播下载信息已存在，则更新;否则插入
	 * @Methods Name saveOrUpdate
	 */
	public void saveOrUpdate(PlaybackDownloadInfo info) {
		if (info == null) 
			return;
		// Existence is decided by domain, join password and room number for the current user, not
		// by vod id.
		PlaybackDownloadInfo existing = findByRoom(
				info.getDomain(), info.getJoinPwd(), info.getRoomNumber());
		try
        {
			
			if (existing != null) {
				// Only progress and download status are rewritten on an existing row; the other
				// columns keep their stored values.
				ContentValues values = new ContentValues();
				values.put(PlaybackDownloadColumns.PROGRESS,
						info.getProgress());
				values.put(PlaybackDownloadColumns.DOWN_STATUS,
						info.getDownStatus());
				
				// The row is addressed by its stored vod id, not by the room values used to find
				// it, so every row of this user with that vod id is updated.
				String updateClause = String.format(
						"%s = ? and %s = ?", PlaybackDownloadColumns.VOD_ID,
						PlaybackDownloadColumns.USER_ID);
				String[] args = new String[] {existing.getVodId(),
						UserManager.getInstance().getUserId()};
				String vodId = existing.getVodId();
				// 已有记录没有vodId时，按房间信息更新并补上vodId
				if (TextUtils.isEmpty(vodId)) {
					updateClause = String.format("%s = ? and %s = ? and %s = ? and %s = ?", 
							PlaybackDownloadColumns.DOMAIN,
							PlaybackDownloadColumns.JOIN_PWD,
							PlaybackDownloadColumns.ROOM_NUMBER,
							PlaybackDownloadColumns.USER_ID);
					args = new String[] {
							existing.getDomain(),
							existing.getJoinPwd(),
							existing.getRoomNumber(),
							UserManager.getInstance().getUserId()
					};
					// TextUtils.isEmpty treats null and the empty string alike, so both take this
					// branch; if info's vod id is empty too, the row stays without one.
					values.put(PlaybackDownloadColumns.VOD_ID, info.getVodId());
				}
				dbManager.updateRowsWithArgs(PlaybackDownloadTableSql.TABLE_NAME, values, updateClause, args);
				
			} else {
				
				// The inserted user id comes from info while lookups filter on UserManager's id,
				// so the two must match for the row to be found later; description is written by
				// neither branch.
				ContentValues values = new ContentValues();
				values.put(PlaybackDownloadColumns.DOMAIN, info.getDomain()); // 域名
				values.put(PlaybackDownloadColumns.JOIN_PWD, info.getJoinPwd()); // 加入口令
				values.put(PlaybackDownloadColumns.ROOM_NUMBER, info.getRoomNumber()); // 房间号
				values.put(PlaybackDownloadColumns.PROGRESS, info.getProgress()); // 下载进度
				values.put(PlaybackDownloadColumns.DOWN_STATUS, info.getDownStatus()); // 下载状态
				values.put(PlaybackDownloadColumns.USER_ID, info.getUserId()); // 用户id
				values.put(PlaybackDownloadColumns.VOD_ID, info.getVodId()); // 录播id
				dbManager.insertRow(PlaybackDownloadTableSql.TABLE_NAME, values);
			}
        }
        catch (Exception e)
        {
        	ThrowableExtension.printStackTrace(e);
        }
	}
	
	/**
	 * 删除指定的下载信息
	 * @Methods Name deleteInfo
	 */
	public void deleteInfo(PlaybackDownloadInfo info) {
		if (info == null)
			return;
		// Deletion is by vod id only, so an info with a null or empty vod id deletes nothing.
		deleteByVodId(info.getVodId());
	}
	
	/**
     * 删除点播下载信息
     * @Methods Name deleteByVodId
     * @param vodId
     */
    public void deleteByVodId(String vodId) {
        if (TextUtils.isEmpty(vodId))
            return;
        try {
           // Only the current user's rows are removed; rows with the same vod id under other users
           // remain.
           dbManager.execSQLWithArgs("delete from " + PlaybackDownloadTableSql.TABLE_NAME
        		   	+ " where " + PlaybackDownloadColumns.VOD_ID + " = ? and "
        		   	+ PlaybackDownloadColumns.USER_ID + " = ? ",
                   new String[]{vodId, UserManager.getInstance().getUserId()});
        } catch (Exception e) {
        	ThrowableExtension.printStackTrace(e);
        }
    }

	/**
	 * 获取已存在的下载信息
	 * @Methods Name getExisting
	 * @param info
	 * @return
	 */
	public PlaybackDownloadInfo getExisting(PlaybackDownloadInfo info) {
		// An info without a vod id yields null even if its room has a row; otherwise the lookup is
		// by room, not by the vod id checked here.
		if (info == null || TextUtils.isEmpty(info.getVodId())) {
			return null;
		}
		PlaybackDownloadInfo existing = findByRoom(info.getDomain(),
		        info.getJoinPwd(), info.getRoomNumber());
		return existing;
	}
	
    /**
     * 根据房间号查找点播下载信息
     * @Methods Name findByRoom
     * @param domain
     * @param joinCode
     * @param roomNumber
     * @return
     */
    public PlaybackDownloadInfo findByRoom(String domain, String joinCode, String roomNumber) {
        PlaybackDownloadInfo info = null;
        Cursor c = null;
        try {
        	 c = dbManager.rawQueryWithArgs(
 	                "select * from " + PlaybackDownloadTableSql.TABLE_NAME
 	                        + " where " + PlaybackDownloadColumns.DOMAIN + " = ? and "
 	                        + PlaybackDownloadColumns.JOIN_PWD + " = ? and "
 	                        + PlaybackDownloadColumns.ROOM_NUMBER + " = ? "
 	                        + " and " + PlaybackDownloadColumns.USER_ID + " = ?",
 	                new String[]{domain, joinCode, roomNumber, UserManager.getInstance().getUserId()});
 	        // Only the first matching row is converted; further rows for the same room are
 	        // ignored.
 	        if (c != null && c.moveToNext()) {
 	        	info  = cursorToInfo(c);
 	        }
        } catch (Exception e) {
        	 // The error is only logged and info stays null, so null means either no row or a
        	 // failed query.
        	 Logger.d("BaseDBManager", e.getMessage());
        } finally {
        	CursorUtils.closeCursor(c);
        }

        return info;
    }
    
    /**
     * 根据vodId查找点播下载信息
     * @Methods Name findByVodId
     * @param vodId
     * @return
     */
    public PlaybackDownloadInfo findByVodId(String vodId) {
        PlaybackDownloadInfo info = null;
        Cursor c = null;
        // A null or empty vod id returns null without querying.
        if(!TextUtils.isEmpty(vodId)) {
        	try {
        		c = dbManager.rawQueryWithArgs(
        				"select * from " + PlaybackDownloadTableSql.TABLE_NAME
        				+ " where " + PlaybackDownloadColumns.VOD_ID + " = ?"
        				+ " and " + PlaybackDownloadColumns.USER_ID + " = ?",
        				new String[]{vodId, UserManager.getInstance().getUserId()});
        		if (c != null && c.moveToNext()) {
        			info  = cursorToInfo(c);
        		}
        	} catch (Exception e) {
        		Logger.d("BaseDBManager", e.getMessage());
        	} finally {
        		CursorUtils.closeCursor(c);
        	}
        }
        
        return info;
    }
    
    /**
     * 根据房间号查找信息是否存在
     * @Methods Name existsByRoom
     * @param domain
     * @param joinCode
     * @param roomNumber
     * @return
     */
    public boolean existsByRoom(String domain, String joinCode,
            String roomNumber) {
        boolean exists = false;
        Cursor c = null;
        try {
            c = dbManager.rawQueryWithArgs(
                    "select * from " + PlaybackDownloadTableSql.TABLE_NAME
                            + " where " + PlaybackDownloadColumns.DOMAIN + " = ? and "
                            + PlaybackDownloadColumns.JOIN_PWD + " = ? and "
                            + PlaybackDownloadColumns.ROOM_NUMBER + " = ?"
                            + " and " + PlaybackDownloadColumns.USER_ID + " = ?",
                    new String[]{domain, joinCode, roomNumber, UserManager.getInstance().getUserId()});
            
            // No columns are read; one returned row is enough for true, and a failed query below
            // reports false like a missing row.
            if (c != null && c.moveToNext()) {
                exists = true;
            }
        } catch (Exception e) {
        	return false;
        } finally {
            CursorUtils.closeCursor(c);
        }
        return exists;
        
    }
	
	/**
	 * 将数据库字段转换为PlaybackDownloadInfo
	 * @Methods Name cursorToInfo
	 * @param cursor
	 * @return
	 */
	private PlaybackDownloadInfo cursorToInfo(Cursor cursor) {
		if (cursor == null)
			return null;
		// Values are read by position from a SELECT * row and rely on CREATE_TABLE_SQL's order: 0
		// domain, 1 join_pwd, 2 room_number, 3 vod_id, 4 down_status, 5 progress, 6 description, 7
		// user_id.
		PlaybackDownloadInfo info = new PlaybackDownloadInfo();
		info.setDomain(cursor.getString(0));
		info.setJoinPwd(cursor.getString(1));
		info.setRoomNumber(cursor.getString(2));
		info.setVodId(cursor.getString(3));
		info.setDownStatus(cursor.getInt(4));
		info.setProgress(cursor.getInt(5));
		info.setDescription(cursor.getString(6));
		info.setUserId(cursor.getString(7));
		return info;
	}

}
