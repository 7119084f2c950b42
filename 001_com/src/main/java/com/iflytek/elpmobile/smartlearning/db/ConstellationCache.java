package com.iflytek.elpmobile.smartlearning.db;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.iflytek.elpmobile.smartlearning.manager.DBManager;
import com.iflytek.elpmobile.smartlearning.ui.constellation.ConstellationItem;

import java.util.ArrayList;
import java.util.List;

/** The last constellation list, kept as one JSON value ("ConstellationCacheTable"). */
public class ConstellationCache extends KeyValueTable {

    private static final String KEY = "constellations";

    public ConstellationCache(DBManager dbManager) {
        super(dbManager, "ConstellationCacheTable");
    }

    public void saveAll(List<ConstellationItem> items) {
        put(KEY, new Gson().toJson(items == null ? new ArrayList<ConstellationItem>() : items));
    }

    /** The saved list; empty when none was saved. */
    public List<ConstellationItem> getAll() {
        String json = get(KEY);
        if (json == null) {
            return new ArrayList<ConstellationItem>();
        }
        try {
            List<ConstellationItem> items = new Gson().fromJson(json, new TypeToken<List<ConstellationItem>>() {
            }.getType());
            return items == null ? new ArrayList<ConstellationItem>() : items;
        } catch (Exception e) {
            return new ArrayList<ConstellationItem>();
        }
    }
}
