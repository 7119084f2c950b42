/*
 * Holds a user's VIP state and answers level and school-type questions from it.
 * parseConfigFromJson fills the state from a JSON string and restPaperVipConfig clears it. The
 * level checks read only vipLevel: -1 means nothing is loaded, 1 is an experience VIP, 2 is gold
 * and 3 is silver, and any value above 1 counts as formal. The school checks read only the two
 * boolean flags, and the begin and end times stay -1 until set.
 */
package com.iflytek.elpmobile.framework.entities.user;

import android.text.TextUtils;

import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

public class VipInfo implements Serializable {

    private boolean simpleAndNormalVip;
    private boolean simpleVip;
    private String vipIntroArea;
    private String curChildId;
    private String userId;
    private String userType;
    /**
     * -1 is the unset value for both times and for vipLevel; parsing falls back to it for missing
     * keys, and resetting writes it back.
     */
    private long vipBeginTime = -1;
    private long vipEndTime = -1;
    private int vipLevel = -1;

    public boolean isVIP() {
        // A level of 0 or -1 is not VIP, while a level of 4 is VIP and formal but neither gold nor
        // silver.
        return isExperienceVip() || isFormalVip();
    }

    public boolean isExperienceVip() {
        return getVipLevel() == 1;
    }

    public boolean isFormalVip() {
        return getVipLevel() > 1;
    }

    public boolean isGoldVip() {
        return getVipLevel() == 2;
    }

    public boolean isSilverVip() {
        return getVipLevel() == 3;
    }

    public boolean isCoexist() {
        return isSimpleAndNormalVip();
    }

    public boolean isSilverSchool() {
        return isSimpleAndNormalVip() || isSimpleVip();
    }

    public boolean isGoldSchool() {
        // True unless simpleVip is set on its own. With simpleVip true and simpleAndNormalVip
        // false this gives false while isSilverSchool gives true, and with both flags false only
        // this check is true.
        return isSimpleAndNormalVip() || !isSimpleVip();
    }

    public long getVipBeginTime() {
        return vipBeginTime;
    }

    public void setVipBeginTime(long vipBeginTime) {
        this.vipBeginTime = vipBeginTime;
    }

    public long getVipEndTime() {
        return vipEndTime;
    }

    public void setVipEndTime(long vipEndTime) {
        this.vipEndTime = vipEndTime;
    }

    public int getVipLevel() {
        return vipLevel;
    }

    public void setVipLevel(int vipLevel) {
        this.vipLevel = vipLevel;
    }

    public boolean isSimpleAndNormalVip() {
        return simpleAndNormalVip;
    }

    public void setSimpleAndNormalVip(boolean simpleAndNormalVip) {
        this.simpleAndNormalVip = simpleAndNormalVip;
    }

    public boolean isSimpleVip() {
        return simpleVip;
    }

    public void setSimpleVip(boolean simpleVip) {
        this.simpleVip = simpleVip;
    }

    public String getVipIntroArea() {
        return vipIntroArea;
    }

    public void setVipIntroArea(String vipIntroArea) {
        this.vipIntroArea = vipIntroArea;
    }

    public String getCurChildId() {
        return curChildId;
    }

    public void setCurChildId(String curChildId) {
        this.curChildId = curChildId;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getUserType() {
        return userType;
    }

    public void setUserType(String userType) {
        this.userType = userType;
    }

    /**
     * Returns false and keeps the current state for null or empty input. Otherwise the old config
     * is cleared first, so a malformed string leaves the object reset and returns false. Missing
     * keys give false for the flags, an empty string for the text fields and -1 for the times and
     * level. For example, {"vipLevel":2,"simpleVip":true} yields a gold, formal VIP with
     * isSilverSchool true and isGoldSchool false.
     */
    public boolean parseConfigFromJson(String jsonStr) {
        if (TextUtils.isEmpty(jsonStr))
            return false;
        restPaperVipConfig();
        try {
            JSONObject jsonObject = new JSONObject(jsonStr);
            boolean simpleAndNormalVip = jsonObject.optBoolean("simpleAndNormalVip");
            boolean simpleVip = jsonObject.optBoolean("simpleVip");
            String vipIntroArea = jsonObject.optString("vipIntroArea");
            String curChildId = jsonObject.optString("curChildId");
            String userId = jsonObject.optString("userId");
            String userType = jsonObject.optString("userType");
            long vipBeginTime = jsonObject.optLong("vipBeginTime", -1);
            long vipEndTime = jsonObject.optLong("vipEndTime", -1);
            int vipLevel = jsonObject.optInt("vipLevel", -1);

            setSimpleAndNormalVip(simpleAndNormalVip);
            setSimpleVip(simpleVip);
            setCurChildId(curChildId);
            setUserId(userId);
            setUserType(userType);
            setVipIntroArea(vipIntroArea);
            setVipBeginTime(vipBeginTime);
            setVipEndTime(vipEndTime);
            setVipLevel(vipLevel);

            return true;
        } catch (JSONException e) {
            ThrowableExtension.printStackTrace(e);
        }
        return false;
    }

    public void restPaperVipConfig() {
        // A vipLevel of -1 is taken to mean the config is already cleared, so no field is touched
        // in that case, even if other fields still hold values.
        if (getVipLevel() != -1) {
            setSimpleAndNormalVip(false);
            setSimpleVip(false);
            setCurChildId(null);
            setUserId(null);
            setUserType(null);
            setVipIntroArea(null);
            setVipBeginTime(-1);
            setVipEndTime(-1);
            setVipLevel(-1);
        }
    }


    @Override
    public String toString() {
        return String.format("simpleAndNormalVip=%b  simpleVip=%b  vipLevel=%d  userId=%s curChildId=%s  userType=%s  vipIntroArea=%s vipBeginTime=%d  vipEndTime=%d",
                simpleAndNormalVip, simpleVip, vipLevel,userId, curChildId, userType, vipIntroArea, vipBeginTime, vipEndTime);
    }
}
