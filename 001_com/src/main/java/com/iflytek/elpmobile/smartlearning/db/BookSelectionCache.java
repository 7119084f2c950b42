package com.iflytek.elpmobile.smartlearning.db;

import com.iflytek.elpmobile.smartlearning.manager.DBManager;

/**
 * The book a student chose for each subject (table "bookSelCacheTable").
 */
public class BookSelectionCache extends KeyValueTable {

    public BookSelectionCache(DBManager dbManager) {
        super(dbManager, "bookSelCacheTable");
    }

    public String getBookCode(String studentId, String subjectCode) {
        return get(studentId + "/" + subjectCode + "/book");
    }

    public void saveBookCode(String studentId, String subjectCode, String bookCode) {
        put(studentId + "/" + subjectCode + "/book", bookCode);
    }
}
