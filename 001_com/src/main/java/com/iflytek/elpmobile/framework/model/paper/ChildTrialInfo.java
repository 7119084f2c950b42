/*
 * Holds one trial card read from a server JSON list, kept in newest-first order by creation time.
 * getEffectiveDuration turns the gap between creation and the trial end date into a count of days,
 * rounded up. parseTrialListFromJson reads the "list" array and builds each entry through
 * JsonToInfo.paraTrialInfo. It then keeps only the cards whose end time falls after the user's VIP
 * end time in UserConfig.
 */
package com.iflytek.elpmobile.framework.model.paper;

import com.iflytek.elpmobile.framework.entities.UserConfig;
import com.iflytek.elpmobile.framework.utils.DateTimeUtils;

import java.io.Serializable;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ChildTrialInfo implements Serializable, Comparable<ChildTrialInfo> {
    private static final long serialVersionUID = 1013455162495648251L;

    private static final long MILLIS_IN_DAY = 24 * 60 * 60 * 1000;

    public Long mCreateTime;
    public String mTrialIcon = "";
    public String mTrialName = "";
    public String mTrialTime = "";
    public String mTrialID = "";
    public ArrayList<String> mMaterial = new ArrayList<String>();
    public String mAreaID = "";
    public String mProductID = "";

    @Override
    public int compareTo(ChildTrialInfo info) {
        // 时间比较
        return info.mCreateTime.compareTo(this.mCreateTime);
    }

    public int getEffectiveDuration() {
        int duration = 0;
        //过期时间
        long endTime = DateTimeUtils.parseMillisOrDefault(this.mTrialTime, DateTimeUtils.DateFormater.DD.getValue());
        long createTime;
        try {
            // Unboxing a null mCreateTime (JSON without createTime) throws here, and the catch
            // turns that into a duration of 0.
            createTime = mCreateTime;
        } catch (NullPointerException e) {
            return duration;
        }
        // Partial days round up: an end 2.5 days after creation gives 2 + 1 = 3, exactly 2 days
        // gives 2, and an end 1.5 days before creation gives -1 + 1 = 0 because division truncates
        // toward zero.
        duration = (int) ((endTime - createTime) % MILLIS_IN_DAY == 0 ?
                ((endTime - createTime) / MILLIS_IN_DAY)
                : (((endTime - createTime) / MILLIS_IN_DAY) + 1));

        return duration;
    }

    /**
     * 从Json中解析体验卡信息
     *
     * @param strJson json字符串
     * @return 实体对象数组
     * @throws JSONException
     */
    public static ArrayList<ChildTrialInfo> parseTrialListFromJson(String strJson) throws JSONException {
        // Stays null, not empty, when the text is not JSON, has no "list" array or the array is
        // empty; if every card is filtered out the result is an empty list instead.
        ArrayList<ChildTrialInfo> trialInfos = null;

        JSONObject jsonObject = JsonToInfo.toJson(strJson);

        if (jsonObject != null) {
            JSONArray jsonArray = jsonObject.optJSONArray("list");

            if (jsonArray != null) {
                int arraySize = jsonArray.length();
                if (arraySize > 0) {
                    trialInfos = new ArrayList<ChildTrialInfo>(arraySize);

                    for (int i = 0; i < arraySize; i++) {
                        ChildTrialInfo info = JsonToInfo.paraTrialInfo(jsonArray.getJSONObject(i));
                        long endTime = DateTimeUtils.parseMillisOrDefault(info.mTrialTime, DateTimeUtils.DateFormater.DD.getValue());
                        // Cards ending on or before the current VIP end time add nothing and are
                        // dropped.
                        if (endTime > UserConfig.getInstance().getVipInfo().getVipEndTime()) {
                            trialInfos.add(info);
                        }

                    }
                }
            }
        }

        return trialInfos;
    }
}
