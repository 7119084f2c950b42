/*
 * Stores paper download records in a SQLite table, with every field kept as text. The DBManager
 * passed to the constructor runs the load, save and delete queries. onCreate and onUpgrade work on
 * the raw SQLiteDatabase during schema setup. saveItem calls exists on the URL first, then runs an
 * update or an insert, so the URL acts as the row key even though the table declares none. loadAll
 * reads columns by position, so its indices must follow the column order in the CREATE statement.
 */
package com.iflytek.elpmobile.paper.db;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.iflytek.elpmobile.framework.db.TableManager;
import com.iflytek.elpmobile.framework.entities.user.UserManager;
import com.iflytek.elpmobile.framework.utils.logger.Logger;
import com.iflytek.elpmobile.paper.data.PaperDownloadItem;
import com.iflytek.elpmobile.paper.data.PaperDownloadState;
import com.iflytek.elpmobile.paper.data.PaperGradeInfo;
import com.iflytek.elpmobile.paper.data.PaperSubjectInfo;
import com.iflytek.elpmobile.paper.engine.manager.DBManager;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class PaperDownloadCacheManager implements TableManager, DBString.Columns.PaperDownloadColumns, DBString.Tables.PaperDownloadTable {
    private static final String TAG = "PaperDownloadCacheManager";

    private DBManager dbManager;

    public PaperDownloadCacheManager(DBManager dbManager) {
        this.dbManager = dbManager;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        Logger.debug("BaseDBManager", "PaperDownloadCacheManager createTable");
        // All eleven columns are text, so type and percent are written as decimal strings and
        // parsed back in loadAll. The column order here fixes the indices 0 to 10 that loadAll
        // reads.
        String sql = "CREATE TABLE PaperDownloadCacheTable ( id VARCHAR(50), name VARCHAR(50), url TEXT, type VARCHAR(50), percent VARCHAR(50),state VARCHAR(50),subject_code VARCHAR(50),subject_name VARCHAR(50),grade_code VARCHAR(50),grade_name VARCHAR(50),user_id VARCHAR(50));";
        db.beginTransaction();
        // If execSQL throws, setTransactionSuccessful is skipped and endTransaction rolls back.
        // The error is swallowed, so the caller gets no sign that the table is missing.
        try {
            db.execSQL(sql
            );
            System.out.println("创建："+sql);
            db.setTransactionSuccessful();
        } catch (Exception e) {
            // Creation errors are ignored
        } finally {
            db.endTransaction();
        }
    }

    @Override
    public void onDrop(SQLiteDatabase db) {
    }

    @Override
    public boolean onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        Logger.debug("BaseDBManager", "PaperDownloadCacheManager upgradeTable");
        // Only creates a missing table; an existing one is left unchanged whatever oldVersion and
        // newVersion are. false is returned on every path.
        if (!DBManager.tableExists(db, "PaperDownloadCacheTable")) {
            onCreate(db);
        }
        return false;
    }

    public List<PaperDownloadItem> loadAll() {
        // Only rows whose user_id equals the current user's id are returned, and that id is
        // appended directly into the SQL text.
        String sql = "SELECT * FROM PaperDownloadCacheTable where user_id = " + UserManager.getInstance().getUserId();
        Cursor cursor = null;
        List<PaperDownloadItem> items;
        try {
            cursor = dbManager.rawQuery2(sql);
            items = new ArrayList<PaperDownloadItem>();

            // A non-numeric type or percent, or a state string that is not a PaperDownloadState
            // constant, throws here. The whole method then returns null rather than a partial
            // list.
            while (cursor.moveToNext()) {
                PaperDownloadItem item = new PaperDownloadItem();
                item.setId(cursor.getString(0));
                item.setName(cursor.getString(1));
                item.setUrl(cursor.getString(2));
                item.setType(Integer.parseInt(cursor.getString(3)));
                item.setPercent(Integer.parseInt(cursor.getString(4)));
                item.setState(PaperDownloadState.valueOf(cursor.getString(5)));

                PaperSubjectInfo paperSubjectInfo = new PaperSubjectInfo();
                paperSubjectInfo.setCode(cursor.getString(6));
                paperSubjectInfo.setName(cursor.getString(7));

                item.setSubject(paperSubjectInfo);

                PaperGradeInfo paperGradeInfo = new PaperGradeInfo();
                paperGradeInfo.setCode(cursor.getString(8));
                paperGradeInfo.setName(cursor.getString(9));

                item.setGrade(paperGradeInfo);

                item.setUserId(cursor.getString(10));

                items.add(item);
            }

            // Closing and nulling here keeps the finally block from closing the cursor twice. On
            // an exception, finally closes it instead.
            cursor.close();
            cursor = null;
        } catch (Exception e) {
            // null marks a failed read, which differs from the empty list returned when the user
            // has no rows.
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
     * A null list is ignored. saveItem swallows its own errors, so one bad item does not stop the
     * rest from being saved.
     */
    public void saveItems(List<PaperDownloadItem> items) {
        if (items != null) {
            Iterator<PaperDownloadItem> it = items.iterator();
            while (it.hasNext()) {
                PaperDownloadItem item = it.next();
                saveItem(item);
            }
        }
    }

    /**
     * The update matches on url alone, so every row with that URL is overwritten, user_id
     * included. For example, a row saved for user A with URL u becomes user B's row when B saves
     * an item with URL u. A null subject, grade or state throws inside the try, and nothing is
     * written.
     */
    public void saveItem(PaperDownloadItem item) {
        try {
            if (exists(item.getUrl())) {
                String updateSQL = "update PaperDownloadCacheTable set id = ?, name = ?,url = ?,type = ?, percent = ?,state = ?, subject_code = ?,subject_name = ?,grade_code = ?,grade_name = ?,user_id = ? where url = ?";
                dbManager.execSQLWithArgs(
                        updateSQL,
                        new String[] { item.getId(), item.getName(),
                                item.getUrl(), String.valueOf(item.getType()),
                                String.valueOf(item.getPercent()),
                                item.getState().toString(),
                                item.getSubject().getCode(),
                                item.getSubject().getName(),
                                item.getGrade().getCode(),
                                item.getGrade().getName(),
                                item.getUserId(),
                                item.getUrl() });
            } else {
                String insertSQL = "insert into PaperDownloadCacheTable (id, name,url, type ,percent, state, subject_code, subject_name,grade_code,grade_name,user_id) values(?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?)";
                dbManager.execSQLWithArgs(insertSQL, new String[] { item.getId(), item.getName(), item.getUrl(),
                        String.valueOf(item.getType()),
                        String.valueOf(item.getPercent()),
                        item.getState().toString(),
                        item.getSubject().getCode(),
                        item.getSubject().getName(),
                        item.getGrade().getCode(),
                        item.getGrade().getName(),
                        item.getUserId()});
            }
        } catch (Exception e) {}
    }

    /**
     * Deletes every row with this URL, whatever its user_id.
     */
    public void deleteItem(PaperDownloadItem item) {
        if (exists(item.getUrl())) {
            try {
                String deleteSQL = "delete from PaperDownloadCacheTable where url = ?";
                dbManager.execSQLWithArgs(deleteSQL, new String[]{item.getUrl()});
            } catch (Exception e) {}
        }

    }

    /**
     * Returns true once at least one row has this URL; a query error yields false.
     */
    public boolean exists(String urlPath) {
        Cursor cursor = null;
        try {
            cursor = dbManager.rawQueryWithArgs("select * from PaperDownloadCacheTable where url = ?", new String[] { urlPath} );
            if (cursor != null && cursor.moveToNext()) {
                cursor.close();
                cursor = null;
                return true;
            }
        } catch (Exception e) {} finally {
            if (cursor != null) {
                cursor.close();
            }
        }

        return false;
    }
}
