package com.iflytek.elpmobile.smartlearning.engine.network;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.iflytek.elpmobile.smartlearning.grade.GradeResult;
import com.iflytek.elpmobile.smartlearning.grade.HistoryItem;

import org.json.JSONObject;

import java.util.ArrayList;

/**
 * The grade detail of a subject (its groups of indicators and the two scores) and the subject's score history
 * (one entry a topic set), read by their field names.
 */
public class GradeParser {
    private static final Gson GSON = new Gson();

    public static GradeResult parseGradeResult(JSONObject json) {
        return GSON.fromJson(json.toString(), GradeResult.class);
    }

    public static ArrayList<HistoryItem> parseHistoryList(String json) {
        ArrayList<HistoryItem> list = GSON.fromJson(json, new TypeToken<ArrayList<HistoryItem>>() { }.getType());
        return list == null ? new ArrayList<HistoryItem>() : list;
    }
}
