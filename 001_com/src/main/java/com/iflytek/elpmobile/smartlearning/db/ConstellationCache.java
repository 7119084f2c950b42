package com.iflytek.elpmobile.smartlearning.db;

import com.iflytek.elpmobile.smartlearning.engine.request.DatabaseManager;

import com.iflytek.elpmobile.smartlearning.ui.constellation.ConstellationItem;
import java.util.List;

public class ConstellationCache {
    public void saveAll(List<ConstellationItem> arg0) {
    }

    public List<ConstellationItem> getAll() {
        return null;
    }
    public ConstellationCache(DatabaseManager arg0) {
    }
}
