package com.iflytek.elpmobile.smartlearning.db;

import com.iflytek.elpmobile.smartlearning.manager.DBManager;

/**
 * The subject a student last chose, by student id (table "subject").
 */
public class SubjectCacheTable extends KeyValueTable {

    public SubjectCacheTable(DBManager dbManager) {
        super(dbManager, "subject");
    }

    public void saveSubject(String studentId, String subjectCode) {
        put(studentId, subjectCode);
    }
}
