/*
 * Keeps one default subject per user account in the SQLite table subject, which has the text
 * columns user and subject. The schema hooks onCreate, onUpgrade and onDrop act on a raw
 * SQLiteDatabase passed in by the caller, while the data methods go through the DBManager given to
 * the constructor. saveSubject first asks hasUser whether the account already has rows, then
 * either updates them or inserts a new row, and getSubject reads the stored value back. onUpgrade
 * rebuilds the table and copies across only the known columns that the old table still has.
 */
package com.iflytek.elpmobile.assignment.db;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;
import com.iflytek.elpmobile.framework.db.TableManager;
import com.iflytek.elpmobile.framework.utils.logger.Logger;

import java.util.ArrayList;
import java.util.List;

/**
 * 用户科目管理DB Table
 */
public class DefaultSubjectTableManager implements TableSchemas.Columns.SubjectColumns, TableSchemas.Tables.SubjectTable, TableManager {

    private static final String TAG = "DefaultSubjectTableManager";

    /**
     * Bound filter shared by the per-user query, update and delete calls; the account is always
     * passed as a selection argument, not joined into the SQL text.
     */
    private static final String USER_WHERE_CLAUSE = "user=?";
    private static final String USER_LIKE_PREFIX = "user like ";

    /**
     * Used by the data methods only; the schema hooks work on the database handed to them.
     */
    private DBManager dbManager;

    public DefaultSubjectTableManager(DBManager manager) {
        dbManager = manager;
    }

    @Override
    public void onCreate(SQLiteDatabase database) {

        Logger.log("DBManager", "DefaultSubjectTableManager createTable");
        // The create runs in a transaction, so it commits only if execSQL returns normally; an
        // exception still reaches the caller after endTransaction rolls back.
        database.beginTransaction();
        try {
            String SQL_CREATE_SUBJECT_TABLE = "CREATE TABLE subject (user TEXT,subject TEXT);";
            System.out.println(SQL_CREATE_SUBJECT_TABLE);
            database.execSQL(SQL_CREATE_SUBJECT_TABLE);
            database.setTransactionSuccessful();
        } finally {
            database.endTransaction();
        }

    }

    @Override
    public boolean onUpgrade(SQLiteDatabase database, int oldVersion, int newVersion) {
        Logger.log("DBManager", "DefaultSubjectTableManager upgradeTable");
        // A missing table is simply created, with nothing to copy.
        if (!DBManager.tableExists(database, "subject")) {
            onCreate(database);
        } else {
            // LIMIT 1 fetches at most one row; the cursor is only used to learn which known
            // columns the old table has.
            String SQL_SELECT_ALL = "SELECT * FROM subject LIMIT 1;";
            Cursor cursor = database.rawQuery(SQL_SELECT_ALL, null);
            try {
                // Columns are only inspected when the old table has at least one row; an empty
                // table goes to the else branch and is dropped and recreated.
                if (cursor != null && cursor.moveToNext()) {
                    StringBuilder columns = new StringBuilder();
                    // Builds a comma-led list of the COLUMNS entries present in the old table.
                    // Example: if user and subject both exist, the builder holds ",user,subject"
                    // and becomes "user,subject" once its first character is deleted.
                    for (String column : COLUMNS) {
                        if (cursor.getColumnIndex(column) > -1) {
                            columns.append(",");
                            columns.append(column);
                        }
                    }
                    if (columns.length() > 0) {
                        columns.delete(0, 1);
                    } else {
                        // No known column exists in the old table, so it is left exactly as it is.
                        return false;
                    }
                    database.beginTransaction();
                    try {
                        Logger.log(TAG, "Import old data - begin");
                        // Rename, create, copy and drop share one transaction; if any step throws
                        // SQLException it is logged, setTransactionSuccessful is skipped and
                        // endTransaction rolls back, leaving the old table in place.
                        database.execSQL("ALTER TABLE subject RENAME TO subject_tmp;");
                        database.execSQL("CREATE TABLE subject (user TEXT,subject TEXT);");
                        // With "user,subject" this produces INSERT INTO subject (user,subject)
                        // SELECT user,subject FROM subject_tmp;
                        String importSql = "INSERT INTO subject (" + columns.toString() + ")"
                                + " SELECT " + columns.toString() + " FROM subject_tmp;";
                        Logger.log(TAG, "importSql: " + importSql);
                        database.execSQL(importSql);
                        database.execSQL("DROP TABLE subject_tmp;");
                        Logger.log(TAG, "Import old data - done ");
                        database.setTransactionSuccessful();
                    } catch (android.database.SQLException e) {
                        Logger.log(TAG, "Error occurs while upgrading - " + e);
                    } finally {
                        database.endTransaction();
                    }
                } else {
                    Logger.log(TAG, "Drop old empty table and recreate new version of table.");
                    onDrop(database);
                }
                // Every path through onUpgrade returns false.
                return false;
            } finally {
                if (cursor != null) {
                    cursor.close();
                }
            }
        }
        return false;
    }

    @Override
    public void onDrop(SQLiteDatabase database) {
        Logger.log("DBManager", "DefaultSubjectTableManager" + "recreat table");
        database.beginTransaction();
        try {
            // Because the drop is conditional, onDrop also works when no table exists and then
            // only creates it.
            if (DBManager.tableExists(database, "subject")) {
                Logger.log(TAG, "drop table");
                database.execSQL("DROP TABLE subject;");
            }
            database.execSQL("CREATE TABLE subject (user TEXT,subject TEXT);");
            database.setTransactionSuccessful();
        } catch (android.database.SQLException e) {
            Logger.log(TAG, "Error while recreating table - " + e);
        } finally {
            database.endTransaction();
        }
    }

    /**
     * 保存用户默认科目
     *
     * @param user    用户账户
     * @param subject 科目唯一标识
     */
    public int saveSubject(String user, String subject) {
        // Stays -1 when user or subject is null, and nothing is written.
        int ret = -1;
        if (user != null && subject != null) {
            boolean hasUser = hasUser(user);
            ContentValues values = new ContentValues();
            values.put("user", user);
            values.put("subject", subject);
            // Existence is checked in a separate query before the write; the update overwrites the
            // subject of every row for this user.
            if (hasUser) {
                ret = dbManager.updateRowsWithArgs("subject", values, USER_WHERE_CLAUSE, new String[]{user});
            } else {
                ret = dbManager.insertRow("subject", values);
            }
        }
        return ret;
    }

    /**
     * 通过账户删除默认科目设置
     *
     * @param user 用户账户
     */
    public int deleteByUser(String user) {
        // The cursor is only used to count rows for this user; with no match the loop below does
        // not run.
        Cursor cursor = dbManager.queryColumns("subject",
                null, USER_WHERE_CLAUSE, new String[]{user}, null);
        try {
            cursor.moveToFirst();
            // deleteRowsWithArgs is called once per counted row, each time with the same user
            // filter.
            for (int i = 0; i < cursor.getCount(); i++) {
                dbManager.deleteRowsWithArgs("subject", USER_WHERE_CLAUSE, new String[]{user});
                cursor.moveToNext();
            }
            // Returns 1 on every path, including after a caught exception, so the result does not
            // say whether anything was deleted.
            return 1;
        } catch (Exception e) {
            ThrowableExtension.printStackTrace(e);
            return 1;
        } finally {
            try {
                if (cursor != null) {
                    cursor.close();
                }
            } catch (Exception e) {
                ThrowableExtension.printStackTrace(e);
            }
        }
    }

    /**
     * 根据用户账户获取保存的默认科目
     *
     * @param user 用户账户
     */
    public String getSubject(String user) {
        String result = null;
        if (user != null) {
            Cursor cursor = null;
            try {
                cursor = dbManager.queryColumns("subject", null,
                        USER_WHERE_CLAUSE, new String[]{user}, null);
                // If several rows match, only the first row's subject is returned; the result
                // stays null when user is null, nothing matches or the query throws.
                if (cursor.getCount() > 0) {
                    cursor.moveToFirst();
                    result = cursor.getString(cursor.getColumnIndex("subject"));
                }
            } catch (Exception e) {
                ThrowableExtension.printStackTrace(e);
            } finally {
                try {
                    if (cursor != null) {
                        cursor.close();
                    }
                } catch (Exception e) {
                    ThrowableExtension.printStackTrace(e);
                }
            }
        }
        return result;
    }

    /**
     * 是否包含用户与其保存的默认科目信息
     *
     * @return 存在为true， 反之为false
     */
    public boolean hasUser(String user) {
        // Only the user column is requested, since the rows are counted and not read.
        Cursor cursor = dbManager.queryColumns("subject",
                new String[]{"user"}, USER_WHERE_CLAUSE, new String[]{user}, null);
        boolean hasData = false;
        // A null cursor counts as no data.
        if (cursor != null) {
            hasData = cursor.getCount() > 0;
            cursor.close();
        }
        return hasData;
    }

    /**
     * 获取所有用户
     *
     * @return List<String> 所有用户的账户名称
     */
    public List<String> getAllUsers() {
        List<String> list = new ArrayList<>();
        // "1=1" matches every row, so the list has one entry per row and a user with several rows
        // appears several times.
        Cursor cursor = dbManager.queryTableWhereOrder("subject",
                "1=1", (String) null);
        try {
            while (cursor.moveToNext()) {
                list.add(cursor.getString(cursor.getColumnIndex("user")));
            }
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return list;
    }

}
