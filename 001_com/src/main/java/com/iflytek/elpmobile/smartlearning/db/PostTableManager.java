/*
 * Records which posts the signed-in user has read, in the postList table keyed by user id and post
 * id. Each row holds a readStatus flag and the read time in milliseconds as text. The TableManager
 * callbacks build or rebuild the table on a raw SQLiteDatabase, and the data methods go through
 * the DBManager from the constructor, reading the user id from UserManager on each call.
 * savePostReadStatus calls isPostSaved to choose update or insert. isPostRead checks the stored
 * time through isReadTimeExpired, and once a row is older than 30 days it removes it through
 * deletePost.
 */
package com.iflytek.elpmobile.smartlearning.db;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;

import com.iflytek.elpmobile.framework.db.TableManager;
import com.iflytek.elpmobile.framework.entities.user.UserManager;
import com.iflytek.elpmobile.framework.utils.logger.Logger;
import com.iflytek.elpmobile.smartlearning.db.DbContract.Columns.PostReadColumns;
import com.iflytek.elpmobile.smartlearning.db.DbContract.Tables.PostListTable;
import com.iflytek.elpmobile.smartlearning.manager.DBManager;

public class PostTableManager implements TableManager, PostReadColumns, PostListTable {
    private static final String TAG = "PostTableManager";
    private DBManager dbManager;

    public static final int MAX_CACHED_POSTS = 100;

    public PostTableManager(DBManager dbManager) {
        this.dbManager = dbManager;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        Logger.d("BaseDBManager", "PostTableManager createTable");
        db.beginTransaction();
        try {
            // No primary key or unique constraint exists, so one row per user and post is kept
            // only by savePostReadStatus checking isPostSaved before it writes.
            String strTable = "CREATE TABLE postList (userId VARCHAR(50),"
                    + "postId VARCHAR(50)"
                    + ",readStatus TINYINT"
                    + ",readTime VARCHAR(50));";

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
        Logger.d(LOG_TAG, "PostTableManager upgradeTable");

        // Never reassigned, so onUpgrade always returns false.
        boolean result = false;
        // A missing table is created, an existing empty table is replaced through onDrop, and a
        // table with rows has its columns that are also in PostReadColumns.columns copied into a
        // fresh table.
        if (DBManager.tableExists(db, "postList")) {
            Cursor newTableCursor = db.rawQuery("SELECT * FROM postList LIMIT 1;", null);
            try {
                if (newTableCursor != null && newTableCursor.moveToNext()){
                    // 迁移旧表中仍存在的列
                    StringBuilder sb = new StringBuilder();
                    // Collects the listed names still present in the table as ",a,b"; the leading
                    // comma is then removed so the same list serves both sides of the INSERT ...
                    // SELECT.
                    for (String column: PostReadColumns.columns){
                        if (newTableCursor.getColumnIndex(column) > -1) {
                            sb.append(",");
                            sb.append(column);
                        }
                    }

                    if (sb.length() > 0) {
                        sb.delete(0, 1);

                        // The four migration steps form one transaction. On a SQLException the
                        // error is only logged and endTransaction rolls them all back, leaving the
                        // old table intact.
                        db.beginTransaction();
                        try {
                            Logger.d(TAG, "Import old data - begin");
                            db.execSQL("ALTER TABLE postList RENAME TO postList_tmp;");
                            db.execSQL("CREATE TABLE postList (userId VARCHAR(50),"
                                    + "postId VARCHAR(50)"
                                    + ",readStatus TINYINT"
                                    + ",readTime VARCHAR(50));");
                            String importSql = "INSERT INTO postList (" + sb.toString() + ")"
                                    + " SELECT " + sb.toString() + " FROM postList_tmp;";
                            Logger.d(TAG, "importSql: "+importSql);
                            db.execSQL(importSql);

                            db.execSQL("DROP TABLE postList_tmp;");
                            Logger.d(TAG, "Import old data - done ");

                            db.setTransactionSuccessful();
                        } catch (SQLException e) {
                            Logger.d(TAG, "Error occurs while upgrading - " + e);
                        } finally {
                            db.endTransaction();
                        }
                    }
                } else {
                    Logger.d("PostTableManager", "Drop old empty table and recreate new version of table.");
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
        Logger.d(LOG_TAG, "PostTableManagerrecreat table");
        // Drops postList if present and recreates it empty, losing every read record. A
        // SQLException is logged and both steps are rolled back.
        db.beginTransaction();
        try {
            if (DBManager.tableExists(db, "postList")) {
                Logger.d("PostTableManager", "drop table");
                db.execSQL("DROP TABLE postList;");
            }
            db.execSQL("CREATE TABLE postList (userId VARCHAR(50)," +
                    "postId VARCHAR(50)" +
                    ",readStatus TINYINT" +
                    ",readTime VARCHAR(50));");


            db.setTransactionSuccessful();
        } catch (SQLException e) {
            Logger.d("PostTableManager", "Error while recreating table - " + e);
        } finally {
            db.endTransaction();
        }
    }

    /**
     * Used by the update in savePostReadStatus and by deletePost to target the current user's row
     * for one post.
     */
    private static final String WHERE_CLAUSE = "userId =? and postId =? ";

    public int savePostReadStatus(String id, int readStatus) {
        String userId = UserManager.getInstance().getUserId();
        ContentValues values = new ContentValues();
        values.put("userId", userId);
        values.put("postId", id);
        // Every save stamps the current time, so updating an existing row restarts the 30-day
        // window that isPostRead applies.
        values.put("readTime", System.currentTimeMillis() + "");
        values.put("readStatus", readStatus);
        // Stays -1 when an existing row is updated; only the insert path returns
        // DBManager.insert's result.
        int result = -1;
        if(isPostSaved(id)) {
            dbManager.update("postList", values, WHERE_CLAUSE,new String[]{userId, id});
        } else {
            result = dbManager.insert("postList", values);
        }
        return  result;
    }

    public boolean isPostSaved(String id) {
        String userId = UserManager.getInstance().getUserId();
        String sql = "SELECT * FROM postList WHERE "
                + "userId=?"
                + " and postId=?"
                + " LIMIT 1";
        Cursor cursor = dbManager.rawQuery(sql, new String[]{String.valueOf(userId), String.valueOf(id)});

        if (cursor != null) {
            // With LIMIT 1 the count is 0 or 1; a null cursor also gives false.
            if (cursor.getCount() > 0) {
                cursor.close();
                return true;
            } else {
                cursor.close();
            }
        }
        return false;
    }

    public void deletePost(String id) {
        String userId = UserManager.getInstance().getUserId();
        // Removes only the current user's row for this post; rows of other users with the same
        // post id stay.
        dbManager.delete("postList", WHERE_CLAUSE,new String[]{userId, id});
    }


    public boolean isPostRead(String id) {
        String userId = UserManager.getInstance().getUserId();
        String sql = "SELECT * FROM postList WHERE "
                + "userId=?"
                + " and postId=?"
                + " LIMIT 1";
        Cursor cursor = null;
        try {
            cursor = dbManager.rawQuery(sql, new String[]{String.valueOf(userId), String.valueOf(id)});
            while (cursor.moveToNext()) {
                String readTime = cursor.getString(cursor.getColumnIndex("readTime"));
                // Expiry is checked before readStatus. A row older than 30 days is deleted and
                // reported as unread, whatever its status.
                if (isReadTimeExpired(readTime)) {
                    deletePost(id);
                    return false;
                }
                if (cursor.getInt(cursor.getColumnIndex("readStatus")) > 0) {
                    return true;
                }
            }
            cursor.close();
        } catch (Exception e) {
            // Any exception is printed and ends in false, for example Long.parseLong failing on a
            // missing or non-numeric readTime. The finally block closes the cursor on every path,
            // including the early returns.
            ThrowableExtension.printStackTrace(e);
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return false;
    }

    private boolean isReadTimeExpired(String readTime) {
        boolean result = false;
        long current = System.currentTimeMillis();
        // Elapsed milliseconds are divided by 86,400,000 using long division, so only whole days
        // count. 31 days and 5 hours gives 31 and expires, while 30 days and 23 hours gives 30 and
        // does not. A readTime later than now gives a negative count and never expires.
        double days = (current - Long.parseLong(readTime)) / (1 * 24 * 60 * 60 * 1000);
        if (days > 30) {
            return true;
        }

        return result;
    }
}
