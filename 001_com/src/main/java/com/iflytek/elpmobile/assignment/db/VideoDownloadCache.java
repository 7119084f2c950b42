/*
 * Stores video download records in a SQLite table, one row per video URL, and rebuilds them into
 * VideoDownloadItem objects. onCreate and onUpgrade come through the TableManager interface and
 * make sure the table exists. loadAll, saveItem, saveAll, deleteItem and isCached then read and
 * write rows through the DBManager given to the constructor. isCached is the lookup that the write
 * methods use to choose between update and insert, or to skip a delete. Every column is text, so
 * numeric fields and the state are stored as strings and parsed back on load.
 */
package com.iflytek.elpmobile.assignment.db;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import com.iflytek.elpmobile.assignment.videostudy.data.VideoDownloadItem;
import com.iflytek.elpmobile.assignment.videostudy.data.VideoDownloadState;
import com.iflytek.elpmobile.study.videostudy.data.VideoGradeInfo;
import com.iflytek.elpmobile.study.videostudy.data.VideoSubjectInfo;
import com.iflytek.elpmobile.framework.db.TableManager;
import com.iflytek.elpmobile.framework.model.VideoDetailInfo;
import com.iflytek.elpmobile.framework.utils.logger.Logger;

import java.util.ArrayList;
import java.util.List;

public class VideoDownloadCache implements TableSchemas.Columns.VideoDownloadColumns,TableSchemas.Tables.VideoDownloadTable,TableManager {
    private static final String TAG = "VideoDownloadCacheManager";
    /**
     * Supplies the query and execute calls for every read and write; onCreate and onUpgrade use
     * the database handed to them instead.
     */
    private DBManager dbManager;

    public VideoDownloadCache(DBManager dbManager) {
        this.dbManager = dbManager;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        Logger.debug("DBManager", TAG + " createTable");
        // The CREATE runs inside a transaction; if it throws, for example because the table
        // already exists, the error is only logged and endTransaction rolls back, since
        // setTransactionSuccessful was skipped.
        db.beginTransaction();

        try {
            // The column order here fixes the indexes 0 to 12 that loadAll reads by position, so a
            // new column must go at the end or loadAll's indexes must shift with it.
            String sql = "CREATE TABLE VideoDownloadCacheTable ( subjectname VARCHAR(50),subjectcode VARCHAR(50), gradename VARCHAR(50), gradecode VARCHAR(50),title VARCHAR(50), name VARCHAR(50), videoid VARCHAR(50),thumbnailurl TEXT, playcount VARCHAR(50), length VARCHAR(50),Videourl TEXT, state VARCHAR(50),percent VARCHAR(50)); ";
            Log.d(TAG, "sql:" + sql);
            db.execSQL(sql);
            System.out.println("创建：" + sql);
            db.setTransactionSuccessful();
        } catch (Exception e) {
            Log.d(TAG, "createTable | Exception: " + e);
        } finally {
            db.endTransaction();
        }
    }

    @Override
    public boolean onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        Logger.debug("DBManager", TAG + " upgradeTable");

        boolean sucFlag = false;
        // A table is created only when it is missing; an existing table keeps its rows and columns
        // whatever the old and new version numbers are, and the returned flag stays false.
        if (!DBManager.tableExists(db, "VideoDownloadCacheTable")) {
            onCreate(db);
        }

        return sucFlag;
    }

    @Override
    public void onDrop(SQLiteDatabase db) {

    }

    /**
     * 读取所有缓存数据
     * @return List<VideoDownloadItem> 缓存的视频下载数据
     */
    public List<VideoDownloadItem> loadAll() {
        Cursor cursor = null;
        List<VideoDownloadItem> items = null;
        try {
            // SELECT * returns columns in table-definition order, which the positional getString
            // calls below depend on.
            String sql = "SELECT * FROM VideoDownloadCacheTable";
            cursor = dbManager.rawQuery2(sql);
            items = new ArrayList<>();
            while (cursor.moveToNext()) {
                VideoDownloadItem item = new VideoDownloadItem();
                VideoSubjectInfo subjectInfo = new VideoSubjectInfo();
                subjectInfo.setName(cursor.getString(0));
                subjectInfo.setCode(cursor.getString(1));
                item.setSubject(subjectInfo);
                VideoGradeInfo gradeInfo = new VideoGradeInfo();
                gradeInfo.setName(cursor.getString(2));
                gradeInfo.setCode(cursor.getString(3));
                item.setGrade(gradeInfo);
                item.setTitle(cursor.getString(4));
                item.setName(cursor.getString(5));
                VideoDetailInfo videoInfo = new VideoDetailInfo();
                videoInfo.setId(cursor.getString(6));
                videoInfo.setThumbnailUrl(cursor.getString(7));
                // Counts were written with String.valueOf, so a play count of 120 is stored as
                // "120" and parsed back here; a null or non-numeric value throws and ends the
                // whole load.
                videoInfo.setPlayCount(Integer.parseInt(cursor.getString(8)));
                videoInfo.setLength(Integer.parseInt(cursor.getString(9)));
                videoInfo.setVideoUrl(cursor.getString(10));
                item.setVideo(videoInfo);
                // The stored text must be a name that VideoDownloadState.valueOf accepts; saveItem
                // writes it with toString().
                item.setState(VideoDownloadState.valueOf(cursor.getString(11)));
                item.setPercent(Integer.parseInt(cursor.getString(12)));
                items.add(item);
            }
        } catch (Exception e) {
            // A failure in any row discards the rows already read, so callers get null rather than
            // a partial list; an empty table gives an empty list.
            items = null;
        } finally {
            if (cursor != null) {
                try {
                    cursor.close();
                    cursor = null;
                }catch (Exception e){

                }

            }
        }

        return items;
    }

    /**
     * 保存列表所有数据
     * @param items 所有视频下载项
     */
    public void saveAll(List<VideoDownloadItem> items) {
        // A null list writes nothing; each item is saved on its own, so one failing item does not
        // stop the rest.
        if (items != null) {
            for (VideoDownloadItem item : items) {
                saveItem(item);
            }
        }
    }

    /**
     * 保存视频下载项，已存在则更新
     * @param item 单个视频下载项
     */
    public void saveItem(VideoDownloadItem item) {
        try {
            // The video URL acts as the row key: a matching row is overwritten column by column,
            // otherwise a new row is added.
            if (isCached(item.getVideo().getVideoUrl())) {
                String sql = "update VideoDownloadCacheTable set subjectname = ?, subjectcode = ?,gradename = ?, gradecode = ?,title = ?, name = ?,videoid = ?, thumbnailurl = ?,playcount = ?, length = ?,Videourl = ?, state = ?, percent = ? where Videourl = ?";
                // The fourteenth argument repeats the URL for the WHERE clause, after the thirteen
                // values that are written.
                String[] args = new String[]{item.getSubject().getName(),item.getSubject().getCode(),
                        item.getGrade().getName(),item.getGrade().getCode(),
                        item.getTitle(),item.getName(),
                        item.getVideo().getId(),item.getVideo().getThumbnailUrl(),
                        String.valueOf(item.getVideo().getPlayCount()),String.valueOf(item.getVideo().getLength()),
                        item.getVideo().getVideoUrl(),item.getState().toString(),
                        String.valueOf(item.getPercent()),item.getVideo().getVideoUrl()};
                dbManager.execSQLWithArgs(sql, args);
            } else {
                String sql = "insert into VideoDownloadCacheTable (subjectname, subjectcode,gradename, gradecode,title, name,videoid, thumbnailurl,playcount, length,Videourl, state, percent) values(?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?)";
                String[] args = new String[]{item.getSubject().getName(),item.getSubject().getCode(),
                        item.getGrade().getName(),item.getGrade().getCode(),
                        item.getTitle(),item.getName(),
                        item.getVideo().getId(),item.getVideo().getThumbnailUrl(),
                        String.valueOf(item.getVideo().getPlayCount()),String.valueOf(item.getVideo().getLength()),
                        item.getVideo().getVideoUrl(),item.getState().toString(),
                        String.valueOf(item.getPercent())};
                dbManager.execSQLWithArgs(sql, args);
            }
        } catch (Exception e) {
            // A null subject, grade, video or state makes the getters throw before any SQL runs,
            // so the item is only logged and not stored.
            Log.e(TAG, "updateCacheData | Exception: " + e);
        }
    }

    /**
     * 删除缓存数据
     * @param item 要删除的单个视频下载项
     */
    public void deleteItem(VideoDownloadItem item) {
        // The delete removes every row with this URL; when isCached finds none, no SQL is run.
        boolean isCached = isCached(item.getVideo().getVideoUrl());
        if (isCached) {
            try {
                String sql = "delete from VideoDownloadCacheTable where Videourl = ?";
                String[] args = new String[]{item.getVideo().getVideoUrl()};
                dbManager.execSQLWithArgs(sql, args);
            } catch (Exception e) {
                Log.e(TAG, "deleteCacheData | Exception: " + e);
            }
        }
    }

    /**
     * 视频是否已缓存
     * @param videoUrl 视频url
     * @return 是否已缓存
     */
    public boolean isCached(String videoUrl) {
        boolean isCached = false;
        Cursor cursor = null;
        try {
            String sql = "select * from VideoDownloadCacheTable where Videourl = ?";
            String[] args = new String[]{videoUrl};
            cursor = dbManager.rawQueryWithArgs(sql, args);
            // A URL counts as cached only if the query returns at least one row; any query failure
            // is reported as not cached.
            isCached = (cursor != null && cursor.moveToNext());
            cursor.close();
        } catch (Exception e) {
            isCached = false;
            if(cursor!=null) {
                cursor.close();
            }
        }

        return isCached;
    }



}
