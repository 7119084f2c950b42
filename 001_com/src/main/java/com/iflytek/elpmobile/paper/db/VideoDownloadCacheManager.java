/*
 * Stores video download records in a SQLite table, with every field kept as text and rows matched
 * by video URL together with user id. onCreate builds the table, and onDrop drops and rebuilds it
 * empty. onUpgrade keeps existing rows by copying the columns that the old table shares with
 * COLUMNS into a freshly built table. The load, save, delete and lookup methods go through the
 * DBManager given at construction. saveItem calls exists for the URL and user, then runs an update
 * or an insert, and loadItems maps columns back by position.
 */
package com.iflytek.elpmobile.paper.db;

import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;

import com.iflytek.elpmobile.framework.db.TableManager;
import com.iflytek.elpmobile.framework.model.VideoDetailInfo;
import com.iflytek.elpmobile.framework.utils.logger.Logger;
import com.iflytek.elpmobile.paper.engine.manager.DBManager;
import com.iflytek.elpmobile.paper.ui.videostudy.data.VideoDownloadItem;
import com.iflytek.elpmobile.paper.ui.videostudy.data.VideoDownloadState;
import com.iflytek.elpmobile.study.videostudy.data.VideoGradeInfo;
import com.iflytek.elpmobile.study.videostudy.data.VideoSubjectInfo;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class VideoDownloadCacheManager implements TableManager, DBString.Columns.VideoDownloadColumns, DBString.Tables.VideoDownloadTable {
    private static final String TAG = "VideoDownloadCacheManager";

    private DBManager dbManager;

    public VideoDownloadCacheManager(DBManager dbManager) {
        this.dbManager = dbManager;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        Logger.debug("BaseDBManager", "VideoDownloadCacheManager createTable");
        // strsql is only logged; the statement actually run is the identical text in sql. This
        // column order fixes the indices 0 to 12 that loadItems reads.
        String strsql="CREATE TABLE VideoDownloadCacheTable ( subjectname VARCHAR(50),subjectcode VARCHAR(50), gradename VARCHAR(50), gradecode VARCHAR(50),title VARCHAR(50), name VARCHAR(50), videoid VARCHAR(50),thumbnailurl TEXT, playcount VARCHAR(50), length VARCHAR(50),Videourl TEXT, state VARCHAR(50),percent VARCHAR(50), userId VARCHAR(50));";
        db.beginTransaction();
        try {
            Logger.debug(TAG, "sql:"+strsql);
            String sql = "CREATE TABLE VideoDownloadCacheTable ( subjectname VARCHAR(50),subjectcode VARCHAR(50), gradename VARCHAR(50), gradecode VARCHAR(50),title VARCHAR(50), name VARCHAR(50), videoid VARCHAR(50),thumbnailurl TEXT, playcount VARCHAR(50), length VARCHAR(50),Videourl TEXT, state VARCHAR(50),percent VARCHAR(50), userId VARCHAR(50));";
            db.execSQL(sql
            );
            System.out.println("创建："+sql);
            db.setTransactionSuccessful();
        } catch (Exception e) {
            // A failure is logged and the transaction rolls back, because it was never marked
            // successful.
            Logger.debug(TAG, "createTable | Exception: " + e);
        } finally {
            db.endTransaction();
        }
    }

    @Override
    public void onDrop(SQLiteDatabase db) {
        // Drops the table if present, then creates a fresh empty one, all in one transaction. If
        // the create fails, the drop is rolled back too. Only SQLException is caught; any other
        // exception propagates once endTransaction has run.
        Logger.debug("BaseDBManager", "VideoDownloadCacheManager" + "recreat table");
        db.beginTransaction();
        try {
            if (DBManager.tableExists(db, "VideoDownloadCacheTable")) {
                Logger.debug(TAG, "drop table"
                );
                String sql = "DROP TABLE VideoDownloadCacheTable;";
                db.execSQL(sql);
                System.out.println(sql);
            }
            db.execSQL("CREATE TABLE VideoDownloadCacheTable ( subjectname VARCHAR(50),subjectcode VARCHAR(50), gradename VARCHAR(50), gradecode VARCHAR(50),title VARCHAR(50), name VARCHAR(50), videoid VARCHAR(50),thumbnailurl TEXT, playcount VARCHAR(50), length VARCHAR(50),Videourl TEXT, state VARCHAR(50),percent VARCHAR(50), userId VARCHAR(50));"
            );
            db.setTransactionSuccessful();
        } catch (SQLException e) {
            Logger.debug(TAG, "Error while recreating table - " + e);
        } finally {
            db.endTransaction();
        }
    }

    @Override
    public boolean onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        Logger.debug("BaseDBManager", "VideoDownloadCacheManager upgradeTable");

        // There are three outcomes: a missing table is created, a table with at least one row is
        // migrated, and an empty table is rebuilt through onDrop.
        if (!DBManager.tableExists(db, "VideoDownloadCacheTable")) {
            onCreate(db);
        } else {
            Logger.debug("BaseDBManager", "VideoDownloadCacheManager upgradeTable");

            if (DBManager.tableExists(db, "VideoDownloadCacheTable")) {
                String sqlSample = "SELECT * FROM VideoDownloadCacheTable LIMIT 1;";
                // One row is fetched only to learn the old table's column names through
                // getColumnIndex. If the table has no row, the code takes the rebuild path
                // instead.
                Cursor cursorSample = db.rawQuery(sqlSample, null);

                try {
                    if (cursorSample != null && cursorSample.moveToNext()) {
                        StringBuilder sb = new StringBuilder();

                        // Keep only the columns the old table already has
                        for (String column : COLUMNS) {
                            // getColumnIndex returns -1 for a column the old table lacks, so only
                            // shared names are kept. For example, if only subjectname and title
                            // exist, sb becomes ",subjectname,title", and deleting the first
                            // character gives "subjectname,title".
                            if (cursorSample.getColumnIndex(column) > -1) {
                                sb.append(",");
                                sb.append(column);
                            }
                        }

                        if (sb.length() > 0) {
                            sb.delete(0, 1);
                        } else {
                            // With no shared columns, the old table is left untouched. The outer
                            // finally still closes the cursor.
                            return false;
                        }

                        // The rename, create, copy and drop run as one transaction. On
                        // SQLException it is not marked successful, so endTransaction restores the
                        // old table under its original name.
                        db.beginTransaction();

                        try {
                            Logger.debug(TAG, "Import old data - begin");
                            // 重命名旧表的名称
                            db.execSQL("ALTER TABLE VideoDownloadCacheTable RENAME TO VideoDownloadCacheTable_tmp;");

                            // 建立新表
                            db.execSQL("CREATE TABLE VideoDownloadCacheTable ( subjectname VARCHAR(50),subjectcode VARCHAR(50), gradename VARCHAR(50), gradecode VARCHAR(50),title VARCHAR(50), name VARCHAR(50), videoid VARCHAR(50),thumbnailurl TEXT, playcount VARCHAR(50), length VARCHAR(50),Videourl TEXT, state VARCHAR(50),percent VARCHAR(50), userId VARCHAR(50));");

                            // The same column list is used on both sides, so values are copied by
                            // name. New columns that are not in the list are left NULL in the
                            // copied rows.
                            String importSql = "INSERT INTO VideoDownloadCacheTable (" + sb.toString() + ") SELECT " +
                                    sb.toString() + " FROM VideoDownloadCacheTable_tmp;";
                            Logger.debug(TAG, "importSql: " + importSql);

                            // 将旧表数据插入到新表中
                            db.execSQL(importSql);

                            // 径直删除旧表数据表
                            db.execSQL("DROP TABLE VideoDownloadCacheTable_tmp;");
                            Logger.debug(TAG, "Import old data - done ");
                            db.setTransactionSuccessful();
                        } catch (SQLException e) {
                            Logger.debug(TAG, "Error occurs while upgrading - " + e);

                            // Returning from inside the try still runs both finally blocks: the
                            // transaction is ended and the sample cursor is closed.
                            return false;
                        } finally {
                            db.endTransaction();
                        }
                    } else {
                        Logger.debug(TAG, "Drop old empty table and recreate new version of table.");

                        // The sample query found no row, so no data is lost by dropping and
                        // recreating the table.
                        onDrop(db);
                    }
                } finally {
                    if (cursorSample != null) {
                        cursorSample.close();
                    }
                }
            } else {
                onCreate(db);
            }
        }
        // false is returned on every path, including after a successful migration.
        return false;
    }

    /**
     * With loadAll true, uerID is ignored and rows for all users are returned. Any exception, such
     * as a non-numeric playcount, length or percent or an unknown state name, makes the method
     * return null.
     */
    public List<VideoDownloadItem> loadItems(String uerID, boolean loadAll) {
        String sql = "SELECT * FROM VideoDownloadCacheTable where userId = ? ";
        if(loadAll)
            sql = "SELECT * FROM VideoDownloadCacheTable";
        Cursor cursor = null;
        List<VideoDownloadItem> items;
        try {
            if(loadAll)
            cursor = dbManager.rawQuery2(sql);
            else
            cursor = dbManager.rawQueryWithArgs(sql,new String[] { uerID });
            items = new ArrayList<VideoDownloadItem>();

            // Only positions 0 to 12 are read; column 13 (userId) is not, so the loaded items
            // carry no user id.
            while (cursor.moveToNext()) {
                VideoDownloadItem item = new VideoDownloadItem();
                VideoSubjectInfo videoSubjectInfo=new VideoSubjectInfo();
                videoSubjectInfo.setName(cursor.getString(0));
                videoSubjectInfo.setCode(cursor.getString(1));
                item.setSubject(videoSubjectInfo);

                VideoGradeInfo videoGradeInfo=new VideoGradeInfo();
                videoGradeInfo.setName(cursor.getString(2));
                videoGradeInfo.setCode(cursor.getString(3));
                item.setGrade(videoGradeInfo);

                item.setTitle(cursor.getString(4));
                item.setName(cursor.getString(5));

                VideoDetailInfo video=new VideoDetailInfo();
                video.setId(cursor.getString(6));
                video.setThumbnailUrl(cursor.getString(7));
                video.setPlayCount(Integer.parseInt(cursor.getString(8)));
                video.setLength(Integer.parseInt(cursor.getString(9)));
                video.setVideoUrl(cursor.getString(10));
                item.setVideo(video);
                item.setState(VideoDownloadState.valueOf(cursor.getString(11)));
                item.setPercent(Integer.parseInt(cursor.getString(12)));

                items.add(item);
            }

            cursor.close();
            cursor = null;
        } catch (Exception e) {
            items = null;
        } finally {
            if (cursor != null) {
                try {
                    cursor.close();
                } catch (Exception e) {}
            }
        }

        return items;
    }

    /**
     * Every item is saved under the same user id. A null list is ignored, and each item's failure
     * is logged by saveItem without stopping the loop.
     */
    public void saveItems(List<VideoDownloadItem> items,String UserId) {
        if (items != null) {
            Iterator<VideoDownloadItem> it = items.iterator();
            while (it.hasNext()) {
                VideoDownloadItem item = it.next();
                saveItem(item,UserId);
            }
        }
    }
    /**
     * Unlike paper records, the same URL saved for two users gives two separate rows. The update
     * rewrites every column except userId, setting Videourl to the value it already matched. A
     * null subject, grade, video or state throws inside the try; the error is logged and nothing
     * is written.
     */
    public void saveItem(VideoDownloadItem item,String uerID) {
        try {
            if (exists(item.getVideo().getVideoUrl(),uerID)) {
                String updateSQL = "update VideoDownloadCacheTable set subjectname = ?, subjectcode = ?,gradename = ?, gradecode = ?,title = ?, name = ?,videoid = ?, thumbnailurl = ?,playcount = ?, length = ?,Videourl = ?, state = ?, percent = ? where Videourl = ? and userId = ? ";
                dbManager.execSQLWithArgs(
                        updateSQL,
                        new String[] {
                                item.getSubject().getName(),
                                item.getSubject().getCode(),
                                item.getGrade().getName(),
                                item.getGrade().getCode(),
                                item.getTitle(),
                                item.getName(),
                                item.getVideo().getId(),
                                item.getVideo().getThumbnailUrl(),
                                String.valueOf(item.getVideo().getPlayCount()),
                                String.valueOf(item.getVideo().getLength()),
                                item.getVideo().getVideoUrl(),
                                item.getState().toString(),
                                String.valueOf(item.getPercent()),
                                item.getVideo().getVideoUrl(),
                                uerID
                        });
            } else {
                String insertSQL = "insert into VideoDownloadCacheTable (subjectname, subjectcode,gradename, gradecode,title, name,videoid, thumbnailurl,playcount, length,Videourl, state, percent,userId) values(?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?,?)";
                dbManager.execSQLWithArgs(insertSQL, new String[] {
                        item.getSubject().getName(),
                        item.getSubject().getCode(),
                        item.getGrade().getName(),
                        item.getGrade().getCode(),
                        item.getTitle(),
                        item.getName(),
                        item.getVideo().getId(),
                        item.getVideo().getThumbnailUrl(),
                        String.valueOf(item.getVideo().getPlayCount()),
                        String.valueOf(item.getVideo().getLength()),
                        item.getVideo().getVideoUrl(),
                        item.getState().toString(),
                        String.valueOf(item.getPercent()),
                        uerID});
            }
        } catch (Exception e) {
            Logger.e(TAG, "updateCacheData | Exception: " + e);
        }
    }

    /**
     * Removes only the rows matching both this video's URL and the given user. Nothing is executed
     * when exists finds no match.
     */
    public void deleteItem(VideoDownloadItem item,String UserId) {
        if (exists(item.getVideo().getVideoUrl(),UserId)) {
            try {
                String deleteSQL = "delete from VideoDownloadCacheTable where Videourl = ? and userId = ? ";
                dbManager.execSQLWithArgs(deleteSQL, new String[]{item.getVideo().getVideoUrl(),UserId});
            } catch (Exception e) {
                Logger.e(TAG, "deleteCacheData | Exception: " + e);
            }
        }

    }

    /**
     * Returns true once at least one row matches both URL and user. A query error is swallowed and
     * yields false.
     */
    public boolean exists(String urlPath,String UserId) {
        Cursor cursor = null;
        try {
            cursor = dbManager.rawQueryWithArgs("select * from VideoDownloadCacheTable where Videourl = ? and userId = ? ", new String[] { urlPath,UserId} );
            if (cursor != null && cursor.moveToNext()) {
                cursor.close();
                cursor = null;
                return true;
            }
        } catch (Exception e) {
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }

        return false;
    }
}
