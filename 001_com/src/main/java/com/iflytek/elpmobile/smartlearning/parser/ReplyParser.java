package com.iflytek.elpmobile.smartlearning.parser;

import com.iflytek.elpmobile.smartlearning.ui.shits.model.ReplyInfo;
import com.iflytek.elpmobile.smartlearning.ui.shits.model.ThreadInfo;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/** Reads the talk bar's replies and threads from the server's JSON objects. */
public class ReplyParser {

    /** A reply; createTime (ms) is given separately. Null for a null object. */
    public static ReplyInfo parseReply(JSONObject object, long createTime) {
        if (object == null) {
            return null;
        }
        List<String> images = strings(object.optJSONArray("images"));
        if (images.isEmpty()) {
            images = strings(object.optJSONArray("imageList"));
        }
        return new ReplyInfo(
                object.optString("postId", object.optString("id")),
                object.optString("userId", object.optString("poster")),
                object.optString("nickName", object.optString("posterNick")),
                object.optString("avatar", object.optString("posterAvatar")),
                object.optString("content", object.optString("textContent")),
                createTime,
                object.optLong("nowTime", System.currentTimeMillis()),
                images,
                object.optInt("vipLevel"));
    }

    /** A thread (a post of the talk bar); createTime (ms) is given separately. Null for a null object. */
    public static ThreadInfo parse(JSONObject object, long createTime) {
        if (object == null) {
            return null;
        }
        ThreadInfo thread = ThreadInfo.parseThreadInfoFromDB(object.toString());
        if (thread.threadId == null || thread.threadId.length() == 0) {
            thread.threadId = object.optString("parentId", object.optString("id"));
        }
        thread.createTime = createTime;
        return thread;
    }

    private static List<String> strings(JSONArray array) {
        List<String> list = new ArrayList<String>();
        for (int i = 0; array != null && i < array.length(); i++) {
            String value = array.optString(i);
            if (value != null && value.length() > 0) {
                list.add(value);
            }
        }
        return list;
    }
}
