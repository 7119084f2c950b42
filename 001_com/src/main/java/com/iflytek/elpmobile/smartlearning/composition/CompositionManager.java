package com.iflytek.elpmobile.smartlearning.composition;

import java.util.HashMap;
import java.util.Map;

/** The essays read in this run of the app, by id; cleared when the app lets go of its caches. */
public class CompositionManager {

    private static final CompositionManager INSTANCE = new CompositionManager();

    private final Map<String, CompositionDetail> details = new HashMap<String, CompositionDetail>();

    private CompositionManager() {
    }

    public static CompositionManager getInstance() {
        return INSTANCE;
    }

    synchronized CompositionDetail getDetail(String id) {
        return details.get(id);
    }

    synchronized void putDetail(CompositionDetail detail) {
        details.put(detail.getId(), detail);
    }

    public synchronized void clearCache() {
        details.clear();
    }
}
