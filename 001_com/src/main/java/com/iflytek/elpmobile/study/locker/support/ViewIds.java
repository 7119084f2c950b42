package com.iflytek.elpmobile.study.locker.support;

import android.view.View;

import java.util.HashMap;
import java.util.Map;

/**
 * View ids for the locker's views, which are built in code: one id per name, the same id every
 * time the name is asked for (so a view can be placed relative to another by name).
 */
public final class ViewIds {

    private static final Map<String, Integer> IDS = new HashMap<String, Integer>();

    private ViewIds() {
    }

    public static synchronized int idFor(String name) {
        Integer id = IDS.get(name);
        if (id == null) {
            id = View.generateViewId();
            IDS.put(name, id);
        }
        return id;
    }
}
