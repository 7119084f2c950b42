package com.iflytek.elpmobile.smartlearning.studytask.core;

import com.google.gson.Gson;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * The task lists of the task view: "beginnerMission" and "dailyMission", each with its categories
 * ({"beginnerMission": {"categories": {"基础阶段": {"missionCount": 3, "missions": {...}}}}, ...}).
 */
public class MissionListData {

    private LinkedHashMap<String, MissionGroup> groups = new LinkedHashMap<String, MissionGroup>();

    /** Reads a task list reply; null when it can't be read. */
    public static MissionListData parse(String json) {
        try {
            MissionListData data = new MissionListData();
            com.google.gson.JsonObject object = new com.google.gson.JsonParser().parse(json).getAsJsonObject();
            Gson gson = new Gson();
            for (Map.Entry<String, com.google.gson.JsonElement> entry : object.entrySet()) {
                if (entry.getValue().isJsonObject()) {
                    data.groups.put(entry.getKey(), gson.fromJson(entry.getValue(), MissionGroup.class));
                }
            }
            return data;
        } catch (Exception e) {
            return null;
        }
    }

    /** The group by name; an empty group when the reply has none. */
    public MissionGroup getMissionGroup(String name) {
        MissionGroup group = groups.get(name);
        return group == null ? new MissionGroup() : group;
    }
}
