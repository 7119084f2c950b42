/*
 * Singleton holding the logged-in user's UserInfo in memory, backed by SharedPrefsUtil keys for
 * the token, the user id and the raw response string. parseUserInfo(String) takes a fresh
 * response: it first stores the raw string as the cache, passes it through e.a, reads the JSON
 * "result" object with Gson and then records the token and user id. getUserInfo reloads from that
 * cache when memory is empty, for instance after a process restart. clearUserInfo empties all
 * three keys.
 */
package com.iflytek.elpmobile.framework.entities.user;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.iflytek.elpmobile.framework.utils.SharedPrefsUtil;
import com.iflytek.elpmobile.framework.utils.logger.Logger;
import com.loopj.android.http.e;

import org.json.JSONObject;

public class UserManager {
    public static final String TAG = "UserManager";

    private UserInfo mUserInfo;

    private static volatile UserManager sInstance;

    public static UserManager getInstance (){
        if(sInstance == null){
            synchronized (UserManager.class){
                if(sInstance == null){
                      sInstance = new UserManager();
                }
            }
        }
        return sInstance;
    }

    public boolean isLogin(){
        // Does not reload from the cache: with mUserInfo null this is false even when a token is
        // stored, until getUserInfo or parseUserInfo fills it.
        return mUserInfo != null && !"".equals(getToken()) && !"".equals(getUserId());
    }

    public boolean isTourist(){
        return !isLogin();
    }

    public void setToken(String token) {
        SharedPrefsUtil.putString("key_token", token);
    }

    public String getToken() {
        return SharedPrefsUtil.getString("key_token", "");
    }

    public String getUserId() {
        return SharedPrefsUtil.getString("key_user_id", "");
    }
    public UserInfo getUserInfo() {
        if (mUserInfo == null) {
            Logger.log(TAG,"getUserInfo::mUserInfo == null");
            getUserByCache();
        }
       return mUserInfo;
    }

    public String getUserInfoStringByCache() {
        return getUserInfoByCache();
    }
    public String parseUserInfo(String userInfoString) {
        // Reports the outcome as the string "true" or "false", not a boolean.
        String result = "true";
        try {
            parseUserInfo(userInfoString,false);
        } catch (Exception e) {
            result = "false";
            // Only the token and id are reset; the raw string saved before the failure stays in
            // the cache, and getUserInfo will try to parse it again.
            SharedPrefsUtil.putString("key_token", "");
            SharedPrefsUtil.putString("key_user_id", "");
            e.printStackTrace();
        }
        return result;
    }

    public void clearUserInfo() {
        Logger.log(TAG, "clearUserInfo");
        if (mUserInfo != null) {
            mUserInfo = null;
        }
        // An empty cache makes getUserByCache skip parsing.
        saveUserInfoToCache("");
        SharedPrefsUtil.putString("key_token", "");
        SharedPrefsUtil.putString("key_user_id", "");
    }

    private void getUserByCache() {
        String userCache = getUserInfoByCache();
        // Logs only whether a cache exists, never its content.
        Logger.log(TAG, "userCache::" + (TextUtils.isEmpty(userCache) ? "empty" : "present"));
        if (!TextUtils.isEmpty(userCache)) {
            try {
                parseUserInfo(userCache, true);
            } catch (Exception e) {
                Logger.log(TAG, "e::" + e.toString());
            }
        }

    }

    private void parseUserInfo(String userInfoString,boolean isCache) throws Exception{
        // Only fresh input is saved; cache loads pass true, so the stored string is not rewritten
        // with itself.
        if (!isCache) {
            Logger.log(TAG, "parseUserInfo::saveCache");
            saveUserInfoToCache(userInfoString);
        }
        // The cached user info is encoded; flag 2 is passed to the decoder.
        String responseInfo = new String(e.a(userInfoString.getBytes(), 2));
        UserInfo userInfo = null;
        try {
            JSONObject jsonObject = new JSONObject(responseInfo);
            // A response without a "result" object leaves userInfo null, which leads to the
            // exception below.
            JSONObject resultInfo = jsonObject.optJSONObject("result");
            if (resultInfo != null) {
                Gson gson = new Gson();
                userInfo = gson.fromJson(resultInfo.toString(), UserInfo.class);
            }
        } catch (Exception e) {
            // JSON errors are swallowed here, so callers only ever see the generic exception
            // thrown below.
            e.printStackTrace();
        }
        if (userInfo != null){
            setUserInfo(userInfo);
        } else {
          throw new Exception("UserInfoUnCompleteException");
        }
    }

    private void setUserInfo(UserInfo userInfo) {
        Logger.log(TAG, "setUserInfo");
        // Memory is updated before the token and id are stored from the parsed object, replacing
        // any earlier values.
        mUserInfo = userInfo;
        SharedPrefsUtil.putString("key_token", userInfo.getToken());
        SharedPrefsUtil.putString("key_user_id", userInfo.getUserExpand().getUserId());

    }

    /**
     * Only this method writes key_user_cache, and only getUserInfoByCache reads it.
     */
    private static void saveUserInfoToCache(String userInfo) {
        Logger.log(TAG, "saveUserInfoToCache");
        SharedPrefsUtil.putString("key_user_cache", userInfo);
    }

    private static String getUserInfoByCache() {
        Logger.log(TAG, "getUserInfoByCache");
        return SharedPrefsUtil.getString("key_user_cache", "");
    }


}
