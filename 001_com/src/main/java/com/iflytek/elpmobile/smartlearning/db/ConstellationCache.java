package com.iflytek.elpmobile.smartlearning.db;

import android.database.sqlite.SQLiteDatabase;

import com.iflytek.elpmobile.framework.db.TableManager;

import com.iflytek.elpmobile.smartlearning.engine.request.DatabaseManager;

import com.iflytek.elpmobile.smartlearning.ui.constellation.ConstellationItem;
import java.util.List;

public class ConstellationCache implements TableManager {
    public void saveAll(List<ConstellationItem> arg0) {
    }

    public List<ConstellationItem> getAll() {
        return null;
    }
    public ConstellationCache(DatabaseManager arg0) {
    }

    @Override
    public boolean onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        return false;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
    }

    @Override
    public void onDrop(SQLiteDatabase db) {
    }
}
