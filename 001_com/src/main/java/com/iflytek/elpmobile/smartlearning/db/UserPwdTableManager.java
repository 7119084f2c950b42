/*
 * Stores saved account passwords in the SQLite table userpwd, one row per user name and type, with
 * the password run through PackageUtils.jniEncryptPwd and flagged by encry. onCreate, onUpgrade
 * and onDrop build or rebuild the table on the SQLiteDatabase they are handed. The save, read,
 * check, delete and list methods go through the injected DBManager instead. saveUserPwd replaces
 * any earlier row for the same user and type, and getUserPwd reverses the encoding when encry is
 * 1.
 */
package com.iflytek.elpmobile.smartlearning.db;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;

import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;
import com.iflytek.elpmobile.framework.db.TableManager;
import com.iflytek.elpmobile.framework.utils.PackageUtils;
import com.iflytek.elpmobile.framework.utils.logger.Logger;
import com.iflytek.elpmobile.smartlearning.manager.DBManager;

import java.util.ArrayList;
import java.util.List;

/**
 * 用户密码表操作类
 *
 */

public class UserPwdTableManager implements TableManager, DbContract.Columns.UserPwdColumns, DbContract.Tables.UserPwdTable {
    private static final String TAG = "UserPwdTableManager";
    //the where condition of user = ? and type = ?
    private static final String WHERE_USER_TYPE = "user =? and type =? ";
    //the where condition of user like
    private static final String WHERE_USER_LIKE = "user like ";

    /**
     * Used for every row read and write below; the table-lifecycle methods work on the
     * SQLiteDatabase they receive instead.
     */
    private DBManager dbManager;

    public UserPwdTableManager(DBManager dbManager) {
        this.dbManager = dbManager;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        Logger.debug("BaseDBManager", "UserPwdTableManager createTable");
        // If execSQL throws, endTransaction runs without setTransactionSuccessful, so the CREATE
        // is rolled back.
        db.beginTransaction();
        try {
            String sqlCreateTable = "CREATE TABLE userpwd (user TEXT,type TEXT,pwd TEXT,encry TINYINT);";
            System.out.println(sqlCreateTable);
            db.execSQL(sqlCreateTable);

            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
        }
    }

    /**
     * Every path through this method returns false.
     */
    @Override
    public boolean onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        Logger.debug("BaseDBManager", "UserPwdTableManager upgradeTable");

        if (DBManager.tableExists(db, "userpwd")) {
            // One row is read to learn the old table's column names and whether it holds any data.
            Cursor queryCursor = db.rawQuery("SELECT * FROM userpwd LIMIT 1;", null);

            try {
                // No cursor or no rows means there is nothing to keep, so the table is simply
                // dropped and recreated with the current schema.
                if (queryCursor == null || !queryCursor.moveToNext()) {
                    Logger.debug(TAG, "Drop old empty table and recreate new version of table.");
                    onDrop(db);
                    return false;
                }

                StringBuilder columnsBuilder = new StringBuilder();
                // Builds a comma list of the current columns that the old table still has. For
                // example, if COLUMNS_IN_ORDER is user, type, pwd, encry and the old table lacks
                // encry, the builder holds ",user,type,pwd", and trimming the leading comma gives
                // "user,type,pwd".
                for (String column : COLUMNS_IN_ORDER) {
                    if (queryCursor.getColumnIndex(column) > -1) {
                        columnsBuilder.append(",").append(column);
                    }
                }

                // If none of the current columns exist in the old table, the old table is left
                // untouched.
                if (columnsBuilder.length() > 0) {
                    columnsBuilder.delete(0, 1);
                    db.beginTransaction();

                    try {
                        Logger.debug(TAG, "Import old data - begin");
                        // Rename, create, copy and drop run in one transaction. The copy fills
                        // only the shared columns, so any column missing from the old table is
                        // left NULL in the imported rows.
                        db.execSQL("ALTER TABLE userpwd RENAME TO userpwd_tmp;");

                        db.execSQL("CREATE TABLE userpwd (user TEXT,type TEXT,pwd TEXT,encry TINYINT);");

                        String importSql = "INSERT INTO userpwd (" + columnsBuilder.toString() + ") SELECT "
                                + columnsBuilder.toString() + " FROM userpwd_tmp;";
                        Logger.debug(TAG, "importSql: " + importSql);
                        db.execSQL(importSql);
                        db.execSQL("DROP TABLE userpwd_tmp;");
                        Logger.debug(TAG, "Import old data - done ");

                        db.setTransactionSuccessful();
                    } catch (SQLException e) {
                        Logger.debug(TAG, "Error occurs while upgrading - " + e);
                        return false;
                    } finally {
                        db.endTransaction();
                    }
                }
            } finally {
                // Runs on every path, including the early return after onDrop.
                if (queryCursor != null) {
                    queryCursor.close();
                }
            }
        } else {
            onCreate(db);
        }

        return false;
    }

    @Override
    public void onDrop(SQLiteDatabase db) {
        Logger.debug("BaseDBManager", "UserPwdTableManagerrecreat table");
        // Drop and recreate share one transaction. An SQLException is logged and swallowed, and
        // the rollback leaves the table as it was.
        db.beginTransaction();

        try {
            if (DBManager.tableExists(db, "userpwd")) {
                Logger.debug(TAG, "drop table");
                db.execSQL("DROP TABLE userpwd;");
            }

            String sqlCreateTable = "CREATE TABLE userpwd (user TEXT,type TEXT,pwd TEXT,encry TINYINT);";
            db.execSQL(sqlCreateTable);
            db.setTransactionSuccessful();
        } catch (SQLException e) {
            Logger.debug(TAG, "Error while recreating table - " + e);
        } finally {
            db.endTransaction();
        }
    }


    /**
     * Replaces any row stored for this user and type by deleting the old rows before inserting the
     * new one, and returns the result of DBManager.insert. encry is always written as 1. A null or
     * empty pw is stored as given, and decryptPwd returns such values unchanged, so getUserPwd
     * still gives them back.
     */
    public int saveUserPwd(String user, String pw, String type) {
        boolean isExisted = hasUserPwd(user, type);
        //the encrypted pwd will be stored to data base
        String encryptStr = encryptPwd(pw);

        ContentValues initialValues = new ContentValues();
        initialValues.put("user", user);
        initialValues.put("pwd", encryptStr);
        initialValues.put("type", type);
        initialValues.put("encry", 1);

        int result = 0;
        if (isExisted) {
            deleteUserPwd(user, type);
        }
        result = dbManager.insert("userpwd", initialValues);
        return result;
    }

    /** The name the sign-in screen remembers an account by (see saveUserPwd). */
    public int saveUser(String user, String pw, String type) {
        return saveUserPwd(user, pw, type);
    }

    /** The names the account list uses (see getUserPwd / saveUserPwd). */
    public String getPassword(String user, String type) {
        return getUserPwd(user, type);
    }

    /**
     * Delegates straight to saveUserPwd.
     */
    public int savePassword(String user, String pw, String type) {
        return saveUserPwd(user, pw, type);
    }

    public int deleteUserPwd(String user, String type) {
        // The query only counts matching rows. The first delete call, with the same where clause,
        // already removes all of them, so later passes match nothing. Exceptions are printed and
        // swallowed, and 1 is returned in every case.
        Cursor cursor = dbManager.query("userpwd", null, WHERE_USER_TYPE, new String[]{user, type}, null);
        try {
            cursor.moveToFirst();
            for (int i = 0; i < cursor.getCount(); i++) {
                dbManager.delete("userpwd", WHERE_USER_TYPE, new String[]{user, type});
                cursor.moveToNext();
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
        return 1;
    }


    /**
     * Returns pwd from the first row matching user and type. It returns null when no row matches
     * or the query fails, because exceptions are swallowed. The value goes through decryptPwd only
     * when encry is 1; rows with encry 0 come back as stored.
     */
    public String getUserPwd(String user, String type) {
        String pwd = null;
        int isEncrypted = 0;
        Cursor cursor = null;
        try {
            cursor = dbManager.query("userpwd", null, WHERE_USER_TYPE, new String[]{user, type}, null);
            if (cursor.getCount() > 0) {
                cursor.moveToFirst();
                pwd = cursor.getString(cursor.getColumnIndex("pwd"));
                isEncrypted = cursor.getInt(cursor.getColumnIndex("encry"));
            }
        } catch (Exception e) {
        } finally {
            if (cursor != null) {
                try {
                    cursor.close();
                } catch (Exception e) {
                }
            }
        }
        //if isEncrypted==1,then the pwd stored to data is encrypted,need to decrypted first.
        return isEncrypted == 1 ? decryptPwd(pwd) : pwd;
    }

    public boolean hasUserPwd(String user, String type) {
        boolean result = false;
        // Fetches only the user column, since just the row count matters; a null cursor counts as
        // no match.
        Cursor cursor = dbManager.query("userpwd", new String[]{"user"}, WHERE_USER_TYPE, new String[]{user, type}, null);
        if (cursor != null) {
            result = cursor.getCount() > 0 ? true : false;
            cursor.close();
        }
        return result;
    }

    /**
     * Lists the user names saved under the given type, in cursor order; an unknown type gives an
     * empty list.
     */
    public List<String> getUsers(String type) {
        List<String> userslist = new ArrayList<String>();
        Cursor cursor = dbManager.query("userpwd", new String[]{"user"}, "type =? ", new String[]{type}, null);
        while (cursor.moveToNext()) {
            userslist.add(cursor.getString(cursor.getColumnIndex("user")));
        }
        cursor.close();
        return userslist;
    }

    /**
     * Null or empty passwords skip the native call and are returned as they are.
     */
    private String encryptPwd(String pwd) {
        String encryptPwd = pwd;
        if (!TextUtils.isEmpty(pwd)) {
            encryptPwd = PackageUtils.jniEncryptPwd(pwd);
        }
        return encryptPwd;
    }

    /**
     * Mirrors encryptPwd: only non-empty text is passed to PackageUtils.jniDecryptPwd.
     */
    private String decryptPwd(String pwd) {
        String decryptPwd = pwd;
        if (!TextUtils.isEmpty(pwd)) {
            decryptPwd = PackageUtils.jniDecryptPwd(pwd);
        }
        return decryptPwd;
    }


}
