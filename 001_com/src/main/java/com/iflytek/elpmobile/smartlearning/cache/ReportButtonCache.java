package com.iflytek.elpmobile.smartlearning.cache;

import com.iflytek.elpmobile.smartlearning.db.KeyValueTable;
import com.iflytek.elpmobile.smartlearning.manager.DBManager;

/**
 * Remembers which report buttons a user has already used (table "reportBtnCache").
 */
public class ReportButtonCache extends KeyValueTable {

    public ReportButtonCache(DBManager dbManager) {
        super(dbManager, "reportBtnCache");
    }

    public boolean isButtonCached(String userId, String buttonId) {
        return get(userId + "/" + buttonId) != null;
    }

    public void saveButtonState(String userId, String buttonId) {
        put(userId + "/" + buttonId, "1");
    }
}
