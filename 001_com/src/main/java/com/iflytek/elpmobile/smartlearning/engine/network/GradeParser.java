package com.iflytek.elpmobile.smartlearning.engine.network;

import org.json.JSONObject;

public class GradeParser {
    public static GradeResult parseGradeResult(JSONObject arg0) {
        return null;
    }

    public static ArrayList<HistoryItem> parseHistoryList(String arg0) {
        return null;
    }
}
