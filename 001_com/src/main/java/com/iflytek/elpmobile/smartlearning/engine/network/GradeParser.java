package com.iflytek.elpmobile.smartlearning.engine.network;

import java.util.ArrayList;
import com.iflytek.elpmobile.smartlearning.grade.GradeResult;
import com.iflytek.elpmobile.smartlearning.grade.HistoryItem;

import org.json.JSONObject;

public class GradeParser {
    public static GradeResult parseGradeResult(JSONObject arg0) {
        return null;
    }

    public static ArrayList<HistoryItem> parseHistoryList(String arg0) {
        return null;
    }
}
