/*
 * Holds a student's points and experience summary, built from a JSON string by parse. parse fills
 * the top-level fields and then hands the nested "stuArchive" object to StudentArchive.parse. Any
 * failure along the way makes parse return null instead of a partial object.
 */
package com.iflytek.elpmobile.smartlearning.duiba.pointstore.model;

import android.text.TextUtils;

import com.iflytek.elpmobile.framework.utils.logger.Logger;

import org.json.JSONObject;

/**
 * 积分基本信息
 */
public class ScoreDetail {
    private static final String TAG = "ScoreDetail";

    private int vipRank;
    private int needExp;
    private int needTotalExp;
    private boolean firstLoginToday;
    /**
     * Kept as the raw string from "isStuSigned". optString also turns a JSON boolean into "true"
     * or "false".
     */
    private String stuSigned;
    private StudentArchive archive;
    private int myExpRank;

    public int getVipRank() {
        return vipRank;
    }

    public void setVipRank(int vipRank) {
        this.vipRank = vipRank;
    }

    public int getNeedExp() {
        return needExp;
    }

    public void setNeedExp(int needExp) {
        this.needExp = needExp;
    }

    public int getNeedTotalExp() {
        return needTotalExp;
    }

    public void setNeedTotalExp(int needTotalExp) {
        this.needTotalExp = needTotalExp;
    }

    public boolean isFirstLoginToday() {
        return firstLoginToday;
    }

    public void setFirstLoginToday(boolean firstLoginToday) {
        this.firstLoginToday = firstLoginToday;
    }

    public String getStuSigned() {
        return stuSigned;
    }

    public void setStuSigned(String stuSigned) {
        this.stuSigned = stuSigned;
    }

    public StudentArchive getArchive() {
        return archive;
    }

    public void setArchive(StudentArchive archive) {
        this.archive = archive;
    }

    public int getMyExpRank() {
        return myExpRank;
    }

    public void setMyExpRank(int myExpRank) {
        this.myExpRank = myExpRank;
    }

    /**
     * Returns null for a null or empty string, and null when any step throws, including the
     * archive step. Otherwise it returns a fully filled instance.
     */
    public static ScoreDetail parse(String json) {

        ScoreDetail scoreDetail = null;

        if (!TextUtils.isEmpty(json)) {

            scoreDetail = new ScoreDetail();

            try {

                JSONObject rootObject = new JSONObject(json);

                // The opt calls never fail on missing keys. A missing flag becomes false and a
                // missing number becomes 0, so those absences can't be told apart from real zero
                // values.
                scoreDetail.setFirstLoginToday(rootObject.optBoolean("isFirstLoginToday"));
                scoreDetail.setMyExpRank(rootObject.optInt("myExpRank"));
                scoreDetail.setStuSigned(rootObject.optString("isStuSigned"));
                // When "stuArchive" is absent, optString gives "". new JSONObject("") then throws,
                // so the whole result becomes null.
                String archiveJson = rootObject.optString("stuArchive");
                scoreDetail.setVipRank(rootObject.optInt("vipRank"));
                scoreDetail.setNeedExp(rootObject.optInt("needExp"));
                scoreDetail.setNeedTotalExp(rootObject.optInt("needTotalExp"));

                JSONObject archiveObj = new JSONObject(archiveJson);
                if(null != archiveObj) {
                    StudentArchive archive = StudentArchive.parse(archiveObj);
                    scoreDetail.setArchive(archive);
                }

            } catch (Exception e) {
                // Malformed JSON and a non-object archive both end here. The caller can only tell
                // failure from success by the null.
                Logger.d(TAG, "", e);
                scoreDetail = null;
            }

        }

        return scoreDetail;
    }
}
