/*
 * Stores a JSON string and a topic index for each student and exam pair in examInfoTable, with the
 * same create, upgrade and recreate hooks as the book-selection table. saveExamJson checks exists
 * first, then updates or inserts the JSON. updateTopicIndex only changes rows that already exist,
 * so the JSON must be saved before the index for the index to be kept. getExamRecord reads both
 * values back into an ExamRecord. savePaperJson and saveTabIndex forward to these methods, with
 * the paper id filling the exam id column.
 */
package com.iflytek.elpmobile.paper.db;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;

import com.iflytek.elpmobile.framework.db.TableManager;
import com.iflytek.elpmobile.framework.utils.logger.Logger;
import com.iflytek.elpmobile.paper.db.DBString.Columns.ExamInfo;
import com.iflytek.elpmobile.paper.db.DBString.Tables.ExamInfoTable;
import com.iflytek.elpmobile.paper.engine.manager.DBManager;

public class ExamInfoManager implements TableManager, ExamInfo, ExamInfoTable {

    private DBManager dbManager;
    /**
     * Log tag for this class's messages; it differs from the class name.
     */
    private static final String TAG = "ExamManager";

    public ExamInfoManager(DBManager dbManager) {
        this.dbManager = dbManager;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        Logger.debug("BaseDBManager", "" + TAG + " createTable");
        // A failing execSQL leaves the transaction unmarked, so it rolls back and the exception
        // reaches the caller.
        db.beginTransaction();
        try {
            db.execSQL(SQL_CREATE_TABLE);
            System.out.println("创建：" + SQL_CREATE_TABLE);
            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
        }
    }

    @Override
    public boolean onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        Logger.debug("BaseDBManager", "" + TAG + " upgradeTable");
        if (!DBManager.tableExists(db, TABLE_NAME)) {
            onCreate(db);
        } else {
            // A single row reveals the old column set and whether there is any data to keep.
            Cursor cursor = db.rawQuery("SELECT * FROM " + TABLE_NAME + " LIMIT 1;", null);
            try {
                if (cursor == null || !cursor.moveToNext()) {
                    Logger.debug(TAG, "Drop old empty table and recreate new version of table.");
                    onDrop(db);
                    return false;
                }
                // 只迁移旧表中仍存在的列
                StringBuilder sb = new StringBuilder();
                // Keeps only columns the old table has. Example: an old table without topicIndex
                // yields "id,studId,examId,examJson", and the migrated rows get topicIndex 0 from
                // the DEFAULT.
                for (String key : COLUMNS) {
                    if (cursor.getColumnIndex(key) > -1) {
                        sb.append(",");
                        sb.append(key);
                    }

                }
                if (sb.length() > 0) {
                    // Drops the leading comma so the list reads as valid SQL.
                    sb.delete(0, 1);
                    db.beginTransaction();
                    try {
                        Logger.debug(TAG, "Import old data - begin");
                        String tmpTable = TABLE_NAME + "_tmp";
                        // The old rows move aside under _tmp so the current schema can take the
                        // original name before the copy.
                        db.execSQL("ALTER TABLE " + TABLE_NAME + " RENAME TO " + tmpTable + ";");
                        db.execSQL(SQL_CREATE_TABLE);
                        String importSql = "INSERT INTO " + TABLE_NAME + " (" + sb.toString() + ")" + " SELECT " + sb.toString()
                                + " FROM " + tmpTable + ";";
                        Logger.debug(TAG, "importSql: " + importSql);
                        db.execSQL(importSql);
                        db.execSQL("DROP TABLE " + tmpTable + ";");
                        Logger.debug(TAG, "Import old data - done ");
                        db.setTransactionSuccessful();
                    } catch (SQLException e) {
                        Logger.debug(TAG, "Error occurs while upgrading - " + e);
                    } finally {
                        db.endTransaction();
                    }
                }
            } finally {
                if (cursor != null) {
                    cursor.close();
                }
            }
        }
        // Every path returns false.
        return false;
    }

    @Override
    public void onDrop(SQLiteDatabase db) {
        // Drop and create share one transaction; an SQLException rolls both back and is only
        // logged.
        Logger.debug("BaseDBManager", "" + TAG + "recreat table");
        db.beginTransaction();
        try {
            if (DBManager.tableExists(db, TABLE_NAME)) {
                Logger.debug(TAG, "drop table");
                db.execSQL(SQL_DROP_TABLE);
                System.out.println(SQL_DROP_TABLE);
            }
            db.execSQL(SQL_CREATE_TABLE);
            db.setTransactionSuccessful();
        } catch (SQLException e) {
            Logger.debug(TAG, "Error while recreating table - " + e);
        } finally {
            db.endTransaction();
        }
    }

    /**
     * 保存examJson
     * @param studId
     * @param examId
     * @param examJson
     */
    public void saveExamJson(String studId, String examId, String examJson) {
        // Only examJson is replaced, so the stored topic index of an existing row is kept.
        if (exists(studId, examId)) {
            dbManager.execSQLWithArgs("update " + TABLE_NAME + " set " + E_EXAMJSON + "=? where " + E_STUDID + "=? and " + E_EXAMID + "=?",
                    new String[]{examJson, studId, examId});
        } else {
            // id and topicIndex are omitted, so the key autoincrements and the index starts at 0.
            dbManager.execSQLWithArgs("insert into " + TABLE_NAME + " (" + E_STUDID + ", " + E_EXAMID + ", " + E_EXAMJSON + ")" + "values(?,?,?)",
                    new String[]{studId, examId, examJson});
        }
    }


    /**
     * 更新当前测试题号
     * @param studId
     * @param examId
     * @param topicIndex
     */
    /** Names the topic parse page uses: the paper's json and its selected tab are the exam row's json and index. */
    public void savePaperJson(String studId, String paperId, String paperJson) {
        saveExamJson(studId, paperId, paperJson);
    }

    public void saveTabIndex(String studId, String paperId, int tabIndex) {
        // The tab index goes into the topicIndex column; if no row exists yet, nothing is stored.
        updateTopicIndex(studId, paperId, tabIndex);
    }

    /**
     * Changes every row matching the pair; with no match, nothing is written and no error is
     * raised.
     */
    public void updateTopicIndex(String studId, String examId, int topicIndex) {
        ContentValues value = new ContentValues();
        value.put(E_TOPIC_INDEX, topicIndex);
        dbManager.updateRowsWithArgs(TABLE_NAME, value, E_STUDID + "=? and " + E_EXAMID + "=?", new String[] {studId, examId});

    }

    /**
     * 是否存在记录
     * @param studId
     * @param examId
     */
    public boolean exists(String studId, String examId) {
        // Returns true only when a row matches; no row, a null cursor or any exception all give
        // false.
        boolean isExist = true;
        Cursor c = null;
        try {
            c = dbManager.rawQueryWithArgs("select * from " + TABLE_NAME + " where " + E_STUDID + "=? and " + E_EXAMID + "=?",
                    new String[]{studId, examId});
            if (c != null && c.moveToNext()) {
                c.close();
                return isExist;
            }
            if (c != null) {
                c.close();
            }
        } catch (Exception e) {
            if (c != null) {
                c.close();
            }
        }
        return false;
    }


    /**
     * Returns null for no row, a null cursor or any exception; otherwise it holds the JSON and
     * index of the first matching row.
     */
    public ExamRecord getExamRecord(String studId, String examId) {
        ExamRecord record = null;
        Cursor c = null;
        try {
            c = dbManager.rawQueryWithArgs("select * from " + TABLE_NAME + " where " + E_STUDID + "=? and " + E_EXAMID + "=?",
                    new String[]{studId, examId});
            if (c != null && c.moveToNext()) {
                record = new ExamRecord();
                record.setExamJson(c.getString(c.getColumnIndex(E_EXAMJSON)));
                record.setTopicIndex(c.getInt(c.getColumnIndex(E_TOPIC_INDEX)));
                c.close();
            } else if (c != null) {
                c.close();
            }
        } catch (Exception e) {
            if (c != null) {
                c.close();
            }
        }
        return record;
    }

    /**
     * A non-static inner class, so creating one needs an ExamInfoManager instance, as
     * getExamRecord has.
     */
    public class ExamRecord {

        private String examJson;
        private int topicIndex;


        public String getExamJson() {
            return examJson;
        }

        public void setExamJson(String examJson) {
            this.examJson = examJson;
        }

        /**
         * Gives the same value as getTopicIndex, for callers that stored it through saveTabIndex.
         */
        public int getTabIndex() {
            return getTopicIndex();
        }

        public int getTopicIndex() {
            return topicIndex;
        }

        public void setTopicIndex(int topicIndex) {
            this.topicIndex = topicIndex;
        }
    }
}
