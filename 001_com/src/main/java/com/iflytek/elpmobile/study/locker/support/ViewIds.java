package com.iflytek.elpmobile.study.locker.support;

import java.util.HashMap;
import java.util.Map;

/**
 * View ids for the locker's views, which are built in code: one id per name, the same id every
 * time the name is asked for (so a view can be placed relative to another by name).
 */
public final class ViewIds {

    private static final Map<String, Integer> IDS = new HashMap<String, Integer>();

    /**
     * Ids below 0x01000000 never clash with resource ids (those start at 0x7f000000); counted up
     * here because View.generateViewId needs API 17.
     */
    private static int nextId = 0x00F00001;

    private ViewIds() {
    }

    public static synchronized int idFor(String name) {
        Integer id = IDS.get(name);
        if (id == null) {
            id = nextId++;
            IDS.put(name, id);
        }
        return id;
    }
}
