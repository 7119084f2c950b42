package com.iflytek.elpmobile.smartlearning.parser;

import com.iflytek.elpmobile.smartlearning.ui.shits.model.ReplyInfo;

import org.json.JSONObject;

public class ReplyParser {
    public static ReplyInfo parseReply(JSONObject arg0, long arg1) {
        return null;
    }

    public static ThreadInfo parse(JSONObject arg0, long arg1) {
        return null;
    }
}
