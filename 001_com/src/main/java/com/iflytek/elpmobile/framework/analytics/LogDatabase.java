/*
 * Stores action log entries as Gson JSON rows in a single SQLite table and returns them in pages
 * of up to twenty for upload. A lazily created singleton owns one SQLiteOpenHelper built on the
 * application context, and every method opens the writable database through it. Failures are
 * printed and turned into return values: -1 counts or ids, an empty or partial list, or a delete
 * that is quietly skipped. Rows are read with queryLogs, sent elsewhere, then removed by id with
 * deleteLogs, which may also rewind the autoincrement counter near the int limit.
 */
package com.iflytek.elpmobile.framework.analytics;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.iflytek.elpmobile.framework.core.ManagerRegistry;

import java.util.ArrayList;
import java.util.List;

public class LogDatabase {
    private static final String DB_NAME = "ActionLog.db";

    /**
     * Raising this makes onUpgrade drop and recreate the table, which discards every stored row.
     */
    private static final int DB_VERSION = 2;

    private static final String TABLE_NAME = "ActionRecord";

    private static final String COLUMN_ENTITY = "entity";

    private static final int DEFAULT_LIMIT = 20;

    /**
     * Built once as "SELECT * FROM ActionRecord LIMIT 20 OFFSET 0 ". There is no ORDER BY, so the
     * twenty rows returned are whichever SQLite yields first.
     */
    private static final String SELECT_PAGE_SQL;

    static {
        StringBuilder builder = new StringBuilder();
        builder.append("SELECT * FROM ")
                .append(TABLE_NAME)
                .append(" LIMIT ")
                .append(DEFAULT_LIMIT)
                .append(" OFFSET 0 ");
        SELECT_PAGE_SQL = builder.toString();
    }

    /**
     * volatile so that the double-checked locking in getInstance never publishes a partly built
     * instance.
     */
    private volatile static LogDatabase instance = null;

    private static class LogDatabaseHelper extends SQLiteOpenHelper {

        public LogDatabaseHelper(Context context, String name, SQLiteDatabase.CursorFactory factory, int version) {
            super(context, name, factory, version);
        }

        @Override
        public void onCreate(SQLiteDatabase db) {
            try {
                // _id uses AUTOINCREMENT, which creates the sqlite_sequence row that resetSequence
                // rewrites, and entity holds the JSON.
                String creataTableSQL = "create table ActionRecord(_id integer primary key autoincrement, entity TEXT not null, des VARCHAR(50))";
                db.execSQL(creataTableSQL);
            } catch (SQLException e) {
                ThrowableExtension.printStackTrace(e);
            }
        }

        @Override
        public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
            try {
                String delSQL = "DROP TABLE IF EXISTS ActionRecord";
                db.execSQL(delSQL);
                // Recreates the empty table after the drop, so an upgrade keeps the schema but
                // none of the data.
                onCreate(db);
            } catch (SQLException e) {
                ThrowableExtension.printStackTrace(e);
            }
        }
    }

    private LogDatabaseHelper dbHelper;

    private LogDatabase() {
        super();
        // Needs ManagerRegistry to already hold the application, because the helper is built on
        // it.
        dbHelper = new LogDatabaseHelper(ManagerRegistry.getInstance().getApplication(), DB_NAME, null, DB_VERSION);
    }

    public static LogDatabase getInstance() {
        if (instance == null) {
            synchronized (LogDatabase.class) {
                if (instance == null) {
                    instance = new LogDatabase();
                }
            }
        }
        return instance;
    }

    public int countLogs() {
        Cursor cursor = null;
        // Stays -1 if the query fails or returns no row, and LogManager treats a negative count as
        // unknown.
        int count = -1;
        try {
            StringBuilder builder = new StringBuilder();
            builder.append("select count(1) from ").append(TABLE_NAME);
            String sql = builder.toString();
            cursor = dbHelper.getWritableDatabase().rawQuery(sql, null);
            if (cursor.moveToFirst()) {
                count = cursor.getInt(0);
            }
        } catch (Exception e) {
            ThrowableExtension.printStackTrace(e);
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return count;
    }

    public long insertLog(LogEntity logEntity) {
        // Stays -1 if serialization or the insert throws, and SQLiteDatabase.insert also returns
        // -1 on its own error.
        long result = -1;
        try {
            SQLiteDatabase db = dbHelper.getWritableDatabase();
            ContentValues contentValues = new ContentValues();
            Gson gson = new Gson();
            String json = gson.toJson(logEntity);
            contentValues.put(COLUMN_ENTITY, json);
            result = db.insert(TABLE_NAME, null, contentValues);
        } catch (Exception e) {
            ThrowableExtension.printStackTrace(e);
        }
        return result;
    }

    public void clearLogs() {
        try {
            StringBuilder builder = new StringBuilder();
            builder.append("DELETE FROM ").append(TABLE_NAME);
            dbHelper.getWritableDatabase().execSQL(builder.toString());
        } catch (SQLException e) {
            ThrowableExtension.printStackTrace(e);
        }
    }

    public void deleteLogById(int id) {
        try {
            StringBuilder builder = new StringBuilder();
            // The int is appended directly, giving for example DELETE FROM ActionRecord WHERE
            // _id=7.
            builder.append("DELETE").append(" FROM ").append(TABLE_NAME).append(" WHERE _id=").append(id);
            dbHelper.getWritableDatabase().execSQL(builder.toString());
        } catch (SQLException e) {
            ThrowableExtension.printStackTrace(e);
        }
    }

    public List<LogEntity> queryLogs() {
        Cursor cursor = null;
        List<LogEntity> logEntityList = new ArrayList<LogEntity>();
        try {
            SQLiteDatabase db = dbHelper.getWritableDatabase();
            cursor = db.rawQuery(SELECT_PAGE_SQL, null);
            // moveToNext starts before the first row, so every row of the page is visited, and an
            // empty table yields an empty list.
            while (cursor.moveToNext()) {
                // Per-row catch: a row with a missing column or bad JSON is skipped and the rest
                // still load. Any other exception ends the loop through the outer catch, and the
                // rows read so far are returned.
                try {
                    String json = cursor.getString(cursor.getColumnIndexOrThrow(COLUMN_ENTITY));
                    int id = cursor.getInt(cursor.getColumnIndexOrThrow("_id"));
                    Gson gson = new Gson();
                    LogEntity entity = gson.fromJson(json, LogEntity.class);
                    // Sets _id from the row id, replacing whatever the JSON held, so deleteLogs
                    // and LogManager can identify this entry later.
                    entity._id = id;
                    logEntityList.add(entity);
                } catch (IllegalArgumentException e) {
                    ThrowableExtension.printStackTrace(e);
                } catch (JsonSyntaxException jsonSyntaxException) {
                    ThrowableExtension.printStackTrace(jsonSyntaxException);
                }
            }
        } catch (Exception e) {
            ThrowableExtension.printStackTrace(e);
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return logEntityList;
    }

    public void deleteLogs(List<LogEntity> logEntityList) {
        // Null or empty input returns before any SQL is built, since an empty IN list would not be
        // valid.
        if (logEntityList == null || logEntityList.isEmpty()) {
            return;
        }
        try {
            StringBuilder builder = new StringBuilder();
            int count = logEntityList.size();
            // Joins ids with commas: entries with ids 3, 4 and 9 give DELETE FROM ActionRecord
            // WHERE _id in (3,4,9).
            for (int i = 0; i < count; i++) {
                builder.append(logEntityList.get(i)._id);
                if (i < count - 1) {
                    builder.append(",");
                }
            }
            StringBuilder builder1 = new StringBuilder();
            builder1.append("DELETE").append(" FROM ").append(TABLE_NAME).append(" WHERE _id in (")
                    .append(builder.toString()).append(")");
            dbHelper.getWritableDatabase().execSQL(builder1.toString());
            // Only the last element's id is checked, and only after the delete succeeded; an
            // SQLException in the delete skips this step.
            resetSequence(logEntityList.get(logEntityList.size() - 1)._id);
        } catch (SQLException e) {
            ThrowableExtension.printStackTrace(e);
        }
    }

    private void resetSequence(int id) {
        // Integer.MAX_VALUE - 1000 is 2147482647. An id of 2147482646 returns here, while
        // 2147482647 or more rewinds the counter.
        if (id < (Integer.MAX_VALUE - 1000)) {
            return;
        }
        try {
            // Setting seq to 0 makes the next AUTOINCREMENT id restart at 1. This keeps ids within
            // int range, which matters because the cursor reads them with getInt and LogManager
            // casts insert results to int.
            String sql = String.format("UPDATE sqlite_sequence SET seq = 0 WHERE name='%s'", TABLE_NAME);
            dbHelper.getWritableDatabase().execSQL(sql);
        } catch (SQLException e) {
            ThrowableExtension.printStackTrace(e);
        }
    }

}
