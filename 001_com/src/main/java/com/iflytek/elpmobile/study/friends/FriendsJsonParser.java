/*
 * Reads friend data from server JSON with org.json. The friend array may sit under "friends",
 * "friendDTOs" or "users", and the first key present wins. countFriends returns the array size and
 * parseFriends builds Friend objects with FRIEND as the default relation. Two more helpers pull a
 * single userId or userName from an object, with different fallbacks on error.
 */
package com.iflytek.elpmobile.study.friends;

import android.util.Log;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 解析好友相关的Json
 */
public class FriendsJsonParser {
    private static final String TAG = "FriendsJsonParser";

    /**
     * 统计好友个数
     */
    public static int countFriends(String json) {
        Log.i(TAG, "getFriends | json: " + json);
        try {
            JSONArray friendArray = null;
            JSONObject obj = new JSONObject(json);
            // If neither of the first two keys exists, getJSONArray("users") throws when that key
            // is also missing; the catch then makes the count 0.
            if (obj.has("friends")) {
                friendArray = obj.getJSONArray("friends");
            } else if (obj.has("friendDTOs")) {
                friendArray = obj.getJSONArray("friendDTOs");
            } else {
                friendArray = obj.getJSONArray("users");
            }

            return friendArray.length();

        } catch (JSONException e) {
            Log.e(TAG, "getFriends | JSONException e: " + e);
        }

        return 0;
    }

    /**
     * 返回所有好友
     */
    public static ArrayList<Friend> parseFriends(String json) {
        Log.i(TAG, "getFriends | json: " + json);

        ArrayList<Friend> friendList = new ArrayList<Friend>();
        try {
            JSONObject obj = new JSONObject(json);
            // Starting from an empty array means a payload with none of the three keys yields an
            // empty list instead of an exception.
            JSONArray arrays = new JSONArray();
            if (obj.has("friends")) {
                arrays = obj.getJSONArray("friends");
            } else if (obj.has("friendDTOs")) {
                arrays = obj.getJSONArray("friendDTOs");
            } else if (obj.has("users")) {
                arrays = obj.getJSONArray("users");
            }

            for (int i = 0; i < arrays.length(); i++) {
                JSONObject object = arrays.getJSONObject(i);

                // The four user fields are required; a missing one throws, while userRelationType
                // is optional and defaults to FRIEND.
                String UserAvatarUrl = object.getString("userAvatar");
                String UserId = object.getString("userId");
                String UserName = object.getString("userName");
                String UserCode = object.getString("userCode");
                String UserRelationType = object.optString("userRelationType",
                        Friend.FRIEND);

                friendList.add(new Friend(UserAvatarUrl, UserCode, UserId,
                        UserName, UserRelationType));
            }
        } catch (JSONException e) {
            Log.e(TAG, "getFriends | JSONException e: " + e);
            // One bad element throws away the whole list, including entries already parsed, so
            // callers get all or nothing.
            friendList = new ArrayList<Friend>();
        }

        return friendList;
    }

    /**
     * 从Json中获取userId
     */
    public static String parseUserId(String json) {
        // Returns null on any parse error, whereas parseUserName returns an empty string.
        String userIdTemp = null;
        try {
            JSONObject obj = new JSONObject(json);
            userIdTemp = obj.getString("userId");
        } catch (JSONException e) {
            Log.e(TAG, "getUserId | JSONException e: " + e);
        }
        return userIdTemp;
    }

    /**
     * 从Json中获取用户名
     */
    public static String parseUserName(String json) {
        String userName = "";
        try {
            JSONObject obj = new JSONObject(json);
            userName = obj.getString("userName");
        } catch (JSONException e) {
            Log.e(TAG, "getUserName | JSONException e: " + e);
        }
        return userName;
    }

}
