package com.iflytek.elpmobile.smartlearning.dao;

import com.iflytek.elpmobile.smartlearning.db.HonorTimeManager;
import com.iflytek.elpmobile.smartlearning.manager.DBManager;

/**
 * The honor time table as the exam screen writes it.
 */
public class HonorTimeDao extends HonorTimeManager {

    public HonorTimeDao(DBManager dbManager) {
        super(dbManager);
    }

    public void save(String userId, String type, String time) {
        saveModifyTime(userId, type, time);
    }
}
