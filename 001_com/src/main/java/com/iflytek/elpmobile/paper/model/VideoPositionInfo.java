package com.iflytek.elpmobile.paper.model;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * A video card of the improvement page: the video id, its grade, subject and lesson codes, the
 * cover and the play count.
 */
public class VideoPositionInfo {

    private String id;
    private String grade;
    private String subject;
    private String lesson;
    private String thumbnail;
    private int playCount;

    public String getId() {
        return id;
    }

    public String getGrade() {
        return grade;
    }

    public String getSubject() {
        return subject;
    }

    public String getLesson() {
        return lesson;
    }

    public String getThumbnail() {
        return thumbnail;
    }

    public int getPlayCount() {
        return playCount;
    }

    /**
     * The videos of a reply: a JSON array, or an object holding it under "list". An unreadable
     * reply gives an empty list.
     */
    public static List<VideoPositionInfo> toVideoPositionInfoList(String json) {
        List<VideoPositionInfo> list = new ArrayList<VideoPositionInfo>();
        if (json == null) {
            return list;
        }
        try {
            String array = json.trim();
            if (array.startsWith("{")) {
                JSONArray inner = new JSONObject(array).optJSONArray("list");
                array = inner == null ? "[]" : inner.toString();
            }
            List<VideoPositionInfo> parsed = new Gson().fromJson(array, new TypeToken<List<VideoPositionInfo>>() {
            }.getType());
            if (parsed != null) {
                list.addAll(parsed);
            }
        } catch (Exception e) {
            list.clear();
        }
        return list;
    }
}
