/*
 * Caches news items for the signed-in user in the newsList table, one row per user, news type and
 * news id. Each row holds the item serialized by Gson in newsContent, plus a readStatus flag. The
 * TableManager callbacks create or rebuild the table on a raw SQLiteDatabase, and the data methods
 * use the DBManager passed to the constructor. Every query and write takes the user id from
 * UserManager at call time, so rows of other users are not touched. saveHDNews and saveXTNews call
 * isNewsSaved to choose between update and insert, and trimNewsCache uses queryNewsIds to keep the
 * newest MAX_CACHED_NEWS ids per type.
 */
package com.iflytek.elpmobile.smartlearning.db;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;

import com.google.gson.Gson;
import com.iflytek.elpmobile.framework.db.TableManager;
import com.iflytek.elpmobile.framework.entities.user.UserManager;
import com.iflytek.elpmobile.framework.utils.logger.Logger;
import com.iflytek.elpmobile.smartlearning.db.DbContract.Columns.NewsColumns;
import com.iflytek.elpmobile.smartlearning.db.DbContract.Tables.NewsListTable;
import com.iflytek.elpmobile.smartlearning.manager.DBManager;
import com.iflytek.elpmobile.smartlearning.ui.news.model.HDNewsInfo;
import com.iflytek.elpmobile.smartlearning.ui.news.model.XTNewsInfo;

import java.util.ArrayList;
import java.util.List;

public class NewsTableManager implements TableManager, NewsColumns, NewsListTable {
    private static final String TAG = "NewsTableManager";
    private DBManager dbManager;

    /**
     * Cap that trimNewsCache applies separately for each user and news type.
     */
    public static final int MAX_CACHED_NEWS = 100;

    public NewsTableManager(DBManager dbManager) {
        this.dbManager = dbManager;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        Logger.d("BaseDBManager", "NewsTableManager createTable");
        db.beginTransaction();
        try {
            // The table has no primary key or unique constraint, so keeping one row per user, type
            // and id depends on callers checking isNewsSaved before they write.
            String strTable = "CREATE TABLE newsList (userId VARCHAR(50),"
                    + "newsType VARCHAR(50)"
                    + ",newsId VARCHAR(50)"
                    + ",readStatus TINYINT"
                    + ",newsContent TEXT);";

            System.out.println(strTable);
            db.execSQL(strTable);
            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
        }
    }

    @Override
    public boolean onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        String LOG_TAG = "BaseDBManager";
        Logger.d(LOG_TAG, "NewsTableManager upgradeTable");

        // Never reassigned, so onUpgrade always returns false.
        boolean result = false;
        // Three paths: a missing table is created, an existing empty table is dropped and
        // recreated by onDrop, and a table with rows has the columns it shares with
        // NewsColumns.columns copied into a fresh table.
        if (DBManager.tableExists(db, "newsList")) {
            Cursor newTableCursor = db.rawQuery("SELECT * FROM newsList LIMIT 1;", null);
            try {
                if (newTableCursor != null && newTableCursor.moveToNext()){
                    // 迁移旧表中仍存在的列
                    StringBuilder sb = new StringBuilder();
                    // Builds a comma-led list of the listed names that the current table still
                    // has. For example, ",userId,newsId" loses its first character and becomes
                    // "userId,newsId", which serves as both the target and the source columns of
                    // the copy.
                    for (String column: NewsColumns.columns){
                        if (newTableCursor.getColumnIndex(column) > -1) {
                            sb.append(",");
                            sb.append(column);
                        }
                    }

                    if (sb.length() > 0) {
                        sb.delete(0, 1);

                        // Rename, create, copy and drop form one transaction. On a SQLException
                        // the error is only logged, the transaction is not marked successful, and
                        // endTransaction rolls everything back to the original table.
                        db.beginTransaction();
                        try {
                            Logger.d(TAG, "Import old data - begin");
                            db.execSQL("ALTER TABLE newsList RENAME TO newsList_tmp;");
                            db.execSQL("CREATE TABLE newsList (userId VARCHAR(50),"
                                    + "newsType VARCHAR(50)"
                                    + ",newsId VARCHAR(50)"
                                    + ",readStatus TINYINT"
                                    + ",newsContent TEXT);");
                            String importSql = "INSERT INTO newsList (" + sb.toString() + ")"
                                    + " SELECT " + sb.toString() + " FROM newsList_tmp;";
                            Logger.d(TAG, "importSql: "+importSql);
                            db.execSQL(importSql);

                            db.execSQL("DROP TABLE newsList_tmp;");
                            Logger.d(TAG, "Import old data - done ");

                            db.setTransactionSuccessful();
                        } catch (SQLException e) {
                            Logger.d(TAG, "Error occurs while upgrading - " + e);
                        } finally {
                            db.endTransaction();
                        }
                    }
                } else {
                    Logger.d("NewsTableManager", "Drop old empty table and recreate new version of table.");
                    // Without a first row there is nothing to migrate, so the table is simply
                    // replaced with an empty one of the current layout.
                    onDrop(db);
                }
            } finally {
                if (newTableCursor != null) {
                    newTableCursor.close();
                }
            }
        } else {
            onCreate(db);
        }

        return result;
    }

    @Override
    public void onDrop(SQLiteDatabase db) {
        String LOG_TAG = "BaseDBManager";
        Logger.d(LOG_TAG, "NewsTableManagerrecreat table");
        // Drops newsList if present and recreates it empty, losing all cached news. A SQLException
        // is logged and both steps are rolled back.
        db.beginTransaction();
        try {
            if (DBManager.tableExists(db, "newsList")) {
                Logger.d("NewsTableManager", "drop table");
                db.execSQL("DROP TABLE newsList;");
            }
            db.execSQL("CREATE TABLE newsList (userId VARCHAR(50)," +
                    "newsType VARCHAR(50)" +
                    ",newsId VARCHAR(50)" +
                    ",readStatus TINYINT" +
                    ",newsContent TEXT);");


            db.setTransactionSuccessful();
        } catch (SQLException e) {
            Logger.d("NewsTableManager", "Error while recreating table - " + e);
        } finally {
            db.endTransaction();
        }
    }

    /**
     * Inserts every item with readStatus 0 through a single bulkInsert call. Unlike saveHDNews and
     * saveXTNews, it does not check isNewsSaved first.
     */
    public int saveXTNewsList(String type, List<XTNewsInfo> data) {
        String userId = UserManager.getInstance().getUserId();
        List<ContentValues> valuesList = new ArrayList<>();
        Gson gson = new Gson();
        for (XTNewsInfo item : data) {
            ContentValues values = new ContentValues();
            values.put("userId", userId);
            // newsId has TEXT affinity from its VARCHAR declaration, so SQLite stores this Integer
            // as text. That lets isNewsSaved match it against a string argument, while
            // queryNewsIds and trimNewsCache use CAST to compare ids as numbers.
            values.put("newsId", Integer.valueOf(item.getId()));
            values.put("newsType", type);
            values.put("newsContent", gson.toJson(item));
            values.put("readStatus", 0);

            valuesList.add(values);
        }

        return dbManager.bulkInsert("newsList", valuesList);
    }

    /**
     * Used by saveHDNews and saveXTNews to target the current user's row with the given type and
     * id.
     */
    private static final String WHERE_CLAUSE = "userId =? and newsType =? and newsId =? ";

    public int saveHDNews(String type, HDNewsInfo news, int readStatus) {
        String userId = UserManager.getInstance().getUserId();
        ContentValues values = new ContentValues();
        values.put("userId", userId);
        values.put("newsId", Integer.valueOf(news.getId()));
        values.put("newsType", type);
        values.put("newsContent", new Gson().toJson(news));
        values.put("readStatus", readStatus);
        // Stays -1 when an existing row is updated, because the update count is not kept. Only the
        // insert path returns DBManager.insert's result.
        int result = -1;
        if (isNewsSaved(type, news.getId() + "")) {
            dbManager.update("newsList", values, WHERE_CLAUSE, new String[]{userId, type, news.getId() + ""});
        } else {
            result = dbManager.insert("newsList", values);
        }
        return result;
    }

    /**
     * Same check-then-write as saveHDNews for an XTNewsInfo item. When the row exists, its JSON
     * content and readStatus are both overwritten with the passed values.
     */
    public int saveXTNews(String type, XTNewsInfo news, int readStatus) {
        String userId = UserManager.getInstance().getUserId();
        ContentValues values = new ContentValues();
        values.put("userId", userId);
        values.put("newsId", Integer.valueOf(news.getId()));
        values.put("newsType", type);
        values.put("newsContent", new Gson().toJson(news));
        values.put("readStatus", readStatus);
        int result = -1;
        if (isNewsSaved(type, news.getId() + "")) {
            dbManager.update("newsList", values, WHERE_CLAUSE, new String[]{userId, type, news.getId() + ""});
        } else {
            result = dbManager.insert("newsList", values);
        }
        return result;
    }

    public boolean isNewsSaved(String type, String id) {
        String userId = UserManager.getInstance().getUserId();
        String sql = "SELECT * FROM newsList WHERE "
                + "userId=?"
                + " and newsId=?"
                + " and newsType=?"
                + " LIMIT 1";
        Cursor cursor = dbManager.rawQuery(sql,
                new String[]{String.valueOf(userId), String.valueOf(id), String.valueOf(type)});

        if (cursor != null) {
            // With LIMIT 1 the count is 0 or 1; a null cursor also yields false.
            if (cursor.getCount() > 0) {
                cursor.close();
                return true;
            } else {
                cursor.close();
            }
        }
        return false;
    }

    public List<String> queryNewsIds(int size, String type, String idKey) {
        // A size of zero or below returns null rather than an empty list, and trimNewsCache checks
        // for that.
        if (size <= 0) {
            return null;
        }
        List<String> ids = new ArrayList<String>();
        String userId = UserManager.getInstance().getUserId();
        // CAST makes ids sort as numbers, so 100 ranks above 99 even though the text "100" sorts
        // before "99". The size is appended into the SQL as a number rather than bound.
        String sql = "SELECT * FROM newsList WHERE "
                + "userId=?"
                + " and newsType=?"
                + " ORDER BY CAST(newsId AS INTEGER) desc"
                + " LIMIT " + size;
        Cursor cursor = dbManager.rawQuery(sql, new String[]{String.valueOf(userId), String.valueOf(type)});
        if (cursor != null) {
            while (cursor.moveToNext()){
                // Reads the column named by idKey from each row, in descending numeric id order.
                ids.add(cursor.getString(cursor.getColumnIndex(idKey)));
            }
            cursor.close();
        }

        return ids;
    }

    public void trimNewsCache(String type) {
        List<String> ids = queryNewsIds(MAX_CACHED_NEWS, type, "newsId");
        // Fewer than MAX_CACHED_NEWS ids means there is nothing to trim. Otherwise the 100th id,
        // the smallest one kept, becomes the cutoff. With ids 250 down to 151, the cutoff is 151,
        // and every row of this user and type whose numeric id is below 151 is deleted, leaving
        // the 100 newest.
        if (ids != null && ids.size() >= MAX_CACHED_NEWS) {
            // Integer.valueOf parses the stored text, so a non-numeric id here throws
            // NumberFormatException before anything is deleted.
            int lastId = Integer.valueOf(ids.get(MAX_CACHED_NEWS - 1));
            String userId = UserManager.getInstance().getUserId();
            dbManager.delete("newsList", "userId=? and "
                    + "newsType=? and "
                    + "CAST(newsId AS INTEGER)<CAST(? AS INTEGER)",
                    new String[]{String.valueOf(userId), String.valueOf(type), String.valueOf(lastId)});
        }
    }

    public boolean isNewsRead(String type, String id) {
        String userId = UserManager.getInstance().getUserId();
        String sql = "SELECT * FROM newsList WHERE "
                + "userId=?"
                + " and newsId=?"
                + " and newsType=?"
                + " LIMIT 1";

        Cursor cursor = dbManager.rawQuery(sql,
                new String[]{String.valueOf(userId), String.valueOf(id), String.valueOf(type)});
        // Returns true only when the matching row has readStatus above zero; a missing row gives
        // false.
        while (cursor.moveToNext()) {
            if (cursor.getInt(cursor.getColumnIndex("readStatus")) > 0) {
                cursor.close();
                return true;
            }
        }
        cursor.close();
        return false;
    }
}
