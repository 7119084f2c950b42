package com.iflytek.elpmobile.smartlearning.ui.community.model;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.List;

/** A teacher shown at the top of a board: id, name, avatar, subject, and whether head teacher. */
public class TeacherInfo {
    private String userId;
    private String userName;
    private String headImgUrl;
    private String subjectName;
    private boolean headerMaster;

    /** The teachers of an answer: a list, or an object holding it under "list" or "teachers". */
    public static List<TeacherInfo> parserListFormJson(String json) {
        if (json == null) {
            return null;
        }
        try {
            String text = json.trim();
            if (text.startsWith("{")) {
                JSONObject object = new JSONObject(text);
                JSONArray list = object.optJSONArray("list");
                if (list == null) {
                    list = object.optJSONArray("teachers");
                }
                text = list == null ? "[]" : list.toString();
            }
            return new Gson().fromJson(text, new TypeToken<List<TeacherInfo>>() {
            }.getType());
        } catch (Exception e) {
            return null;
        }
    }

    public String getHeadImgUrl() {
        return headImgUrl;
    }

    public String getSubjectName() {
        return subjectName;
    }

    public boolean isHeaderMaster() {
        return headerMaster;
    }

    public String getUserName() {
        return userName;
    }

    public String getUserId() {
        return userId;
    }
}
