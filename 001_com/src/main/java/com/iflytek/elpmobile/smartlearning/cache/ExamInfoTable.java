package com.iflytek.elpmobile.smartlearning.cache;

import com.iflytek.elpmobile.smartlearning.db.KeyValueTable;
import com.iflytek.elpmobile.smartlearning.manager.DBManager;

/**
 * Per user and exam, the page last shown (table "examInfoTable").
 */
public class ExamInfoTable extends KeyValueTable {

    public ExamInfoTable(DBManager dbManager) {
        super(dbManager, "examInfoTable");
    }

    /**
     * @return the cached info, or null when nothing is cached for the pair
     */
    public ExamInfoCache getExamInfo(String userId, String examId) {
        String value = get(userId + "/" + examId);
        if (value == null) {
            return null;
        }
        try {
            return new ExamInfoCache(Integer.parseInt(value));
        } catch (NumberFormatException e) {
            return null;
        }
    }

    public void saveIndex(String userId, String examId, int index) {
        put(userId + "/" + examId, String.valueOf(index));
    }
}
