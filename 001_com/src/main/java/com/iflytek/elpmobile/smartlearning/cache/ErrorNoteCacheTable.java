package com.iflytek.elpmobile.smartlearning.cache;

import com.iflytek.elpmobile.smartlearning.db.ErrorNoteCacheManager;
import com.iflytek.elpmobile.smartlearning.manager.DBManager;

/**
 * The error note cache as the error book screen reads it: the subject last chosen per student and
 * error type.
 */
public class ErrorNoteCacheTable extends ErrorNoteCacheManager {

    public ErrorNoteCacheTable(DBManager dbManager) {
        super(dbManager);
    }

    public String getValue(String studentId, String type) {
        return getSubjectId(studentId, type);
    }

    public void saveValue(String studentId, String type, String subjectId) {
        saveErrorNote(studentId, type, subjectId);
    }
}
