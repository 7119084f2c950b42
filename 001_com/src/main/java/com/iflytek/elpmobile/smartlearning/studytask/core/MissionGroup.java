package com.iflytek.elpmobile.smartlearning.studytask.core;

import java.util.LinkedHashMap;
import java.util.Map;

/** The task categories of one tab (beginner or daily), by title, in the server's order. */
public class MissionGroup {
    private LinkedHashMap<String, MissionCategory> categories = new LinkedHashMap<String, MissionCategory>();

    public Map<String, MissionCategory> getCategories() {
        return categories == null ? new LinkedHashMap<String, MissionCategory>() : categories;
    }
}
