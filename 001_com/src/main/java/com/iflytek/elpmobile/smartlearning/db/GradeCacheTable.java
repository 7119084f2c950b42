package com.iflytek.elpmobile.smartlearning.db;

import com.iflytek.elpmobile.smartlearning.manager.DBManager;

/**
 * Grade history of a subject per student and topic set (table "SubjGradeTable"), as the JSON the
 * server sent.
 */
public class GradeCacheTable extends KeyValueTable {

    public GradeCacheTable(DBManager dbManager) {
        super(dbManager, "SubjGradeTable");
    }

    /**
     * @return the cached JSON, or "" when nothing is cached
     */
    public String find(String studentId, String topicSetId) {
        String value = get(studentId + "/" + topicSetId);
        return value == null ? "" : value;
    }

    public void save(String studentId, String topicSetId, String json) {
        put(studentId + "/" + topicSetId, json);
    }
}
