/*
 * Keeps per-user playback positions for recorded sessions and maps rows to PlaybackProgress
 * objects. The table callbacks act on the SQLiteDatabase they are given, and all row access goes
 * through the DBManager passed to the constructor. Rows are found by domain, join password and
 * room number, or deleted by vod id, together with the user id UserManager reports at call time.
 * Errors are mostly swallowed, so callers get null, false or no change instead of an exception.
 */
package com.iflytek.elpmobile.pocket.db;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;

import com.iflytek.elpmobile.framework.db.TableManager;
import com.iflytek.elpmobile.framework.entities.user.UserManager;
import com.iflytek.elpmobile.framework.utils.logger.Logger;
import com.iflytek.elpmobile.pocket.db.DbSchema.Columns.PlaybackProgressColumns;
import com.iflytek.elpmobile.pocket.db.DbSchema.TableDefinitions.PlaybackProgressTableSql;
import com.iflytek.elpmobile.pocket.manager.DBManager;
import com.iflytek.elpmobile.pocket.ui.model.PlaybackProgress;

import java.util.ArrayList;
import java.util.List;

/**
 * 播放进度管理
 *
 */
public class PlaybackProgressDao 
		implements TableManager, 
		DbSchema.Columns.PlaybackProgressColumns, 
		DbSchema.TableDefinitions.PlaybackProgressTableSql {


	private static final String LOG_TAG = "zhangsan";
	
	/**
	 * Set once by the constructor; every query and write after table creation uses it.
	 */
	private DBManager dbManager;
	
	
	

	public PlaybackProgressDao(DBManager dbManager) {
		this.dbManager = dbManager;
	}



	@Override
	public void onCreate(SQLiteDatabase db) {
		Logger.d("BaseDBManager",  LOG_TAG + " createTable");
		try {
			db.beginTransaction();
			
			//创建播放进度表
			db.execSQL(CREATE_TABLE_SQL);
			// An exception from execSQL skips this mark and is caught without logging, so the
			// creation rolls back silently.
			db.setTransactionSuccessful();

		}catch (Exception e) {
		} finally {
			db.endTransaction();
			
		}
		
	}



	@Override
	public boolean onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		Logger.d("BaseDBManager",  LOG_TAG + " upgradeTable");
		try {
			db.beginTransaction();
			// Every stored playback position is discarded on any upgrade, regardless of oldVersion
			// and newVersion.
			db.execSQL(DROP_TABLE_SQL);
			db.setTransactionSuccessful();
		} catch (Exception e ) {
			
		} finally {
			db.endTransaction();
			// Called after the drop transaction has ended, so the table is recreated in a separate
			// transaction.
			onCreate(db);
		}
		return false;
	}



	@Override
	public void onDrop(SQLiteDatabase db) {
	    db.execSQL(DROP_TABLE_SQL);
	}


	
	
	/**
	 * 查询所有的播放进度
	 * @Methods Name queryAll
	 */
	public List<PlaybackProgress> queryAll() {
		// The user id is placed into the SQL text here instead of being bound as an argument as in
		// the other queries.
		String sql = "SELECT * FROM "
                + PlaybackProgressTableSql.TABLE_NAME
                + " where "
                + PlaybackProgressColumns.USER_ID
                + " = "
                + UserManager.getInstance().getUserId();
		
		List<PlaybackProgress> list;   
        Cursor c = null;
        try
        {
        	c = dbManager.rawQuery2(sql);
        	list = new ArrayList<PlaybackProgress>();
            while (c.moveToNext())
            {
            	list.add(cursorToProgress(c));
            }
            c.close();
        }
        catch (Exception e)
        {
        	// Any failure, including a null cursor, gives null; a user with no rows gets an empty
        	// list.
        	return null;
        }finally
        {
        	CursorUtils.closeCursor(c);
        }
        return list;
	}
	

	/**
	 * 如果播放进度信息已存在，则更新;否则插入
	 * @Methods Name saveOrUpdate
	 */
	public void saveOrUpdate(PlaybackProgress progress) {
		if (progress == null) 
			return;
		// The existing row is looked up by room values for the current user; a null result sends
		// the data to the insert branch.
		PlaybackProgress existing = findByRoom(
				progress.getDomain(), progress.getJoinPwd(), progress.getRoomNumber());
		try
        {
			
			if (existing != null) {
				ContentValues values = new ContentValues();
				// An update changes only duration and position; the identifying columns keep their
				// stored values.
				values.put(PlaybackProgressColumns.DURATION,
						progress.getDuration());
				values.put(PlaybackProgressColumns.POSITION,
						progress.getPosition());
				
				// Matches on the stored vodId and the current user. A null stored vodId makes the bind throw, and
				// the update is silently skipped.
				String updateClause = String.format(
						"%s = ? and %s = ?", PlaybackProgressColumns.VOD_ID, PlaybackProgressColumns.USER_ID);
				String[] args = new String[] {existing.getVodId(), UserManager.getInstance().getUserId()};
				
				dbManager.updateRowsWithArgs(PlaybackProgressTableSql.TABLE_NAME, values, updateClause, args);
				
			} else {
				ContentValues values = new ContentValues();
				values.put(PlaybackProgressColumns.DOMAIN, progress.getDomain()); // 域名
				values.put(PlaybackProgressColumns.JOIN_PWD, progress.getJoinPwd()); // 加入口令
				values.put(PlaybackProgressColumns.ROOM_NUMBER, progress.getRoomNumber()); // 房间号
				values.put(PlaybackProgressColumns.DURATION, progress.getDuration()); // 总时长
				values.put(PlaybackProgressColumns.POSITION, progress.getPosition()); // 播放进度
				values.put(PlaybackProgressColumns.USER_ID, progress.getUserId()); // 用户id
				values.put(PlaybackProgressColumns.VOD_ID, progress.getVodId()); // 录播id
				// The stored user id comes from the progress object while lookups filter on the
				// current user, so the two must agree for the row to be found later; description
				// is never written.
				dbManager.insertRow(PlaybackProgressTableSql.TABLE_NAME, values);
			}
        }
        catch (Exception e)
        {
        }
	}
	
	/**
	 * 删除指定的播放进度信息
	 * @Methods Name deleteProgress
	 */
	public void deleteProgress(PlaybackProgress progress) {
		if (progress == null)
			return;
		// Deletion goes by vod id, so a progress without one removes nothing.
		deleteByVodId(progress.getVodId());
	}
	
	/**
     * 删除播放进度信息
     * @Methods Name deleteByVodId
     * @param vodId
     */
    public void deleteByVodId(String vodId) {
        if (TextUtils.isEmpty(vodId))
            return;
        try {
           // Only the current user's rows with this vod id are deleted; exceptions are swallowed
           // without logging.
           dbManager.execSQLWithArgs("delete from " + PlaybackProgressTableSql.TABLE_NAME
        		   	+ " where " + PlaybackProgressColumns.VOD_ID + " = ? and "
        		   	+ PlaybackProgressColumns.USER_ID + " = ? ",
                   new String[]{vodId, UserManager.getInstance().getUserId()});
        } catch (Exception e) {
        }
    }
	
	
	/**
	 * 获取已存在的播放进度
	 * @Methods Name getExisting
	 * @param progress
	 * @return
	 */
	public PlaybackProgress getExisting(PlaybackProgress progress) {
		if (progress == null) {
			return null;
		}
		// Unlike the download DAO, no vod id is required; any non-null progress is looked up by
		// its room values.
		PlaybackProgress existing = findByRoom(progress.getDomain(),
		        progress.getJoinPwd(), progress.getRoomNumber());
		return existing;
	}
	
    /**
     * 根据房间号查找播放进度
     * @Methods Name findByRoom
     * @param domain
     * @param joinCode
     * @param roomNumber
     * @return
     */
    public PlaybackProgress findByRoom(String domain, String joinCode, String roomNumber) {
        PlaybackProgress progress = null;
        Cursor c = null;
        try {
        	 c = dbManager.rawQueryWithArgs(
 	                "select * from " + PlaybackProgressTableSql.TABLE_NAME
 	                        + " where " + PlaybackProgressColumns.DOMAIN + " = ? and "
 	                        + PlaybackProgressColumns.JOIN_PWD + " = ? and "
 	                        + PlaybackProgressColumns.ROOM_NUMBER + " = ? "
 	                        + " and " + PlaybackProgressColumns.USER_ID + " = ?",
 	                new String[]{domain, joinCode, roomNumber, UserManager.getInstance().getUserId()});
 	        // Only the first matching row is read; null is returned both for no match and after a
 	        // logged failure.
 	        if (c != null && c.moveToNext()) {
 	        	progress  = cursorToProgress(c);
 	        }
        } catch (Exception e) {
        	 Logger.d("BaseDBManager", e.getMessage());
        } finally {
        	CursorUtils.closeCursor(c);
        }

        return progress;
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
                    "select * from " + PlaybackProgressTableSql.TABLE_NAME
                            + " where " + PlaybackProgressColumns.DOMAIN + " = ? and "
                            + PlaybackProgressColumns.JOIN_PWD + " = ? and "
                            + PlaybackProgressColumns.ROOM_NUMBER + " = ?"
                            + " and " + PlaybackProgressColumns.USER_ID + " = ?",
                    new String[]{domain, joinCode, roomNumber, UserManager.getInstance().getUserId()});
            
            // One row is enough for true; a query failure returns false, the same as a missing
            // row.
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
	 * 将数据库字段转换为PlaybackProgress
	 * @Methods Name cursorToProgress
	 * @param cursor
	 * @return
	 */
	private PlaybackProgress cursorToProgress(Cursor cursor) {
		if (cursor == null)
			return null;
		// Fields are read by column position under SELECT *, so they depend on CREATE_TABLE_SQL's
		// order: 0 domain, 1 join_pwd, 2 room_number, 3 vod_id, 4 duration, 5 position.
		PlaybackProgress progress = new PlaybackProgress();
		progress.setDomain(cursor.getString(0));
		progress.setJoinPwd(cursor.getString(1));
		progress.setRoomNumber(cursor.getString(2));
		progress.setVodId(cursor.getString(3));
		progress.setDuration(cursor.getInt(4));
		progress.setPosition(cursor.getInt(5));
		progress.setUserId(cursor.getString(6));
		return progress;
	}

}
