package com.iflytek.elpmobile.study.mission.model;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * A student who passed the mission's knowledge point recently: name and avatar.
 */
public class MissionPassingPerson {

    private String name;
    private String url;

    public MissionPassingPerson(String name, String url) {
        this.name = name;
        this.url = url;
    }

    public String getName() {
        return name;
    }

    /** 头像地址 */
    public String getUrl() {
        return url;
    }

    /**
     * Parses {"users":[{"name":..,"avatar":..}, ..]} (a bare array is taken too); null for text
     * that isn't such JSON.
     */
    public static List<MissionPassingPerson> parseMissionPassingUserListFromJson(String json) {
        if (json == null) {
            return null;
        }
        try {
            String text = json.trim();
            JSONArray array = text.startsWith("[") ? new JSONArray(text) : new JSONObject(text).getJSONArray("users");
            List<MissionPassingPerson> persons = new ArrayList<MissionPassingPerson>();
            for (int i = 0; i < array.length(); i++) {
                JSONObject user = array.getJSONObject(i);
                persons.add(new MissionPassingPerson(user.optString("name"), user.optString("avatar")));
            }
            return persons;
        } catch (JSONException e) {
            return null;
        }
    }
}
