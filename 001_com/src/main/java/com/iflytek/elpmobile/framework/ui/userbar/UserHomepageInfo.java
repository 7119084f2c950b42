/*
 * Holds a user's homepage profile and counters. It can only be built from a JSON string through
 * the nested JsonParser, because the constructor is private. fromJson and parse both lead to
 * JsonParser.parse, which fills every field with org.json opt reads and returns null when the text
 * is not a valid JSON object. getAnswerCount and getDoneQuestionsCount are aliases for the total
 * and daily answer counts, and these two counts are the only fields with setters.
 */
package com.iflytek.elpmobile.framework.ui.userbar;

import android.util.Log;

import org.json.JSONException;
import org.json.JSONObject;

public final class UserHomepageInfo {

    private static final String TAG = "UserHomepageInfo";

    private String avatarUrl;
    private String userName;
    private String schoolName;
    private String className;
    private String personalCoverUrl;
    private String studentCode;
    private int score;
    private int userLevel;
    private int conSignDays;
    private int totalAnswerCount;
    private int dailyAnswerCount;
    private int fishCount;
    private int likeCount;
    private int vipLevel;


    /**
     * Returns null for text that is not a valid JSON object, so callers must check the result.
     */
    public static UserHomepageInfo fromJson(String json) {
        return JsonParser.parse(json);
    }

    private UserHomepageInfo() {
    }

    /** Names the improve-study page uses: fromJson, total and daily answer counts. */
    public static UserHomepageInfo parse(String json) {
        return fromJson(json);
    }

    public int getAnswerCount() {
        return getTotalAnswerCount();
    }

    public int getDoneQuestionsCount() {
        return getDailyAnswerCount();
    }

    public String getAvatarUrl() {
        return avatarUrl;
    }

    public String getUserName() {
        return userName;
    }

    public String getSchoolName() {
        return schoolName;
    }

    public String getClassName() {
        return className;
    }

    public String getStudentCode() {
        return studentCode;
    }

    public String getPersonalCoverUrl() {
        return personalCoverUrl;
    }

    public int getScore() {
        return score;
    }

    public int getConSignDays() {
        return conSignDays;
    }


    public int getTotalAnswerCount() {
        return totalAnswerCount;
    }

    /**
     * Lets a caller overwrite the parsed count afterwards; the daily count has a matching setter.
     */
    public void setTotalAnswerCount(int totalAnswerCount){
        this.totalAnswerCount=totalAnswerCount;
    }

    public int getDailyAnswerCount() {
        return dailyAnswerCount;
    }

    public void setDailyAnswerCount(int dailyAnswerCount){
        this.dailyAnswerCount=dailyAnswerCount;
    }

    public int getFishCount() {
        return fishCount;
    }

    /**
     * 获取vip等级
     *
     * @return int vip等级
     */
    public int getVipLevel() {
        return vipLevel;
    }

    /**
     * 判断是否vip
     *
     * @return true:vip状态  false:非vip
     */
    public boolean isVIP() {
        // Any positive vipLevel counts as VIP; zero, a missing key (read as 0) and negative values
        // do not.
        return vipLevel > 0;
    }

    public int getUserLevel() {
        // Negative levels are reported as 0: -1 gives 0, while 3 stays 3.
        return userLevel < 0 ? 0 : userLevel;
    }

    public int getLikeCount() {
        return likeCount;
    }

    private static final class JsonParser {

        /**
         * Missing keys do not cause a failure: optString gives "" and optInt gives 0, including
         * for values that cannot be read as an int. The student code comes from the "code" key and
         * the level from "level". On JSONException the partly filled object is discarded and null
         * is returned.
         */
        static UserHomepageInfo parse(String json) {
            UserHomepageInfo info = new UserHomepageInfo();

            try {
                JSONObject jsonObject = new JSONObject(json);
                info.avatarUrl = jsonObject.optString("avatarUrl");
                info.userName = jsonObject.optString("userName");
                info.studentCode = jsonObject.optString("code");
                info.schoolName = jsonObject.optString("schoolName");
                info.className = jsonObject.optString("className");
                info.personalCoverUrl = jsonObject.optString("personalCoverUrl");
                info.score = jsonObject.optInt("score");
                info.userLevel = jsonObject.optInt("level");
                info.conSignDays = jsonObject.optInt("conSignDays");
                info.totalAnswerCount = jsonObject.optInt("totalCount");
                info.dailyAnswerCount = jsonObject.optInt("dailyCount");
                info.fishCount = jsonObject.optInt("fishCount");
                info.likeCount = jsonObject.optInt("likeCount");
                info.vipLevel = jsonObject.optInt("vipLevel");
            } catch (JSONException e) {
                Log.e(TAG, "JsonParser | e");
                info = null;
            }

            return info;
        }
    }
}
