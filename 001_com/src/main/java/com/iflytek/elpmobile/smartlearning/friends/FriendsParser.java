package com.iflytek.elpmobile.smartlearning.friends;

import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

/**
 * 好友列表数据：{"friends"|"friendDTOs"|"users": [{userAvatar, userId, userName, userCode, userRelationType}]}，
 * 按姓名拼音排序
 */
class FriendsParser {

    static ArrayList<Friend> parse(String json) {
        ArrayList<Friend> friends = new ArrayList<Friend>();
        try {
            JSONObject obj = new JSONObject(json);
            JSONArray array = obj.has("friends") ? obj.getJSONArray("friends")
                    : obj.has("friendDTOs") ? obj.getJSONArray("friendDTOs") : obj.optJSONArray("users");
            for (int i = 0; array != null && i < array.length(); i++) {
                JSONObject user = array.getJSONObject(i);
                friends.add(new Friend(user.optString("userAvatar"), user.optString("userCode"),
                        user.optString("userId"), user.optString("userName"),
                        user.optString("userRelationType", Friend.FRIEND)));
            }
        } catch (JSONException e) {
            ThrowableExtension.printStackTrace(e);
        }
        Collections.sort(friends, new Comparator<Friend>() {
            @Override
            public int compare(Friend a, Friend b) {
                return String.valueOf(a.getmNamePinyin()).compareToIgnoreCase(String.valueOf(b.getmNamePinyin()));
            }
        });
        return friends;
    }
}
