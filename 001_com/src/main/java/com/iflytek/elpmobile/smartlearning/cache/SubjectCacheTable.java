package com.iflytek.elpmobile.smartlearning.cache;

import com.iflytek.elpmobile.smartlearning.manager.DBManager;

/**
 * The "subject" table as the study screen reads it: the subject a student last chose.
 */
public class SubjectCacheTable extends com.iflytek.elpmobile.smartlearning.db.SubjectCacheTable {

    public SubjectCacheTable(DBManager dbManager) {
        super(dbManager);
    }

    public String getSelectedSubject(String studentId) {
        return get(studentId);
    }

    public void saveSelectedSubject(String studentId, String subjectCode) {
        saveSubject(studentId, subjectCode);
    }
}
