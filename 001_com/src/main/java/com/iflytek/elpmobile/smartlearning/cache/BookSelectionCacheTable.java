package com.iflytek.elpmobile.smartlearning.cache;

import com.iflytek.elpmobile.smartlearning.db.BookSelectionCache;
import com.iflytek.elpmobile.smartlearning.manager.DBManager;

/**
 * The book selection table with the chapter or knowledge node last chosen in each subject.
 */
public class BookSelectionCacheTable extends BookSelectionCache {

    public BookSelectionCacheTable(DBManager dbManager) {
        super(dbManager);
    }

    public String getNodeCode(String studentId, String subjectCode) {
        return get(studentId + "/" + subjectCode + "/node");
    }

    public void saveNodeCode(String studentId, String subjectCode, String nodeCode) {
        put(studentId + "/" + subjectCode + "/node", nodeCode);
    }
}
