package com.iflytek.elpmobile.smartlearning.pay;

import com.iflytek.elpmobile.smartlearning.utils.pay.ChildTrialInfo;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;

/** Reads the trials a child can activate from the server's list (or an object holding it under "list"). */
final class TrialParser {

    private TrialParser() {
    }

    static ArrayList<ChildTrialInfo> parse(Object result) throws Exception {
        String json = String.valueOf(result).trim();
        JSONArray list = json.startsWith("{") ? new JSONObject(json).optJSONArray("list") : new JSONArray(json);
        ArrayList<ChildTrialInfo> trials = new ArrayList<ChildTrialInfo>();
        if (list == null) {
            return trials;
        }
        for (int i = 0; i < list.length(); i++) {
            JSONObject item = list.getJSONObject(i);
            ChildTrialInfo trial = new ChildTrialInfo();
            trial.mCreateTime = item.optLong("createTime");
            trial.mTrialIcon = item.optString("trialIcon");
            trial.mTrialName = item.optString("trialName");
            trial.mTrialTime = item.optString("trialTime");
            trial.mTrialID = item.optString("trialId");
            trial.mAreaID = item.optString("areaId");
            trial.mProductID = item.optString("productId");
            JSONArray material = item.optJSONArray("material");
            if (material != null) {
                for (int j = 0; j < material.length(); j++) {
                    trial.mMaterial.add(material.optString(j));
                }
            }
            trials.add(trial);
        }
        return trials;
    }
}
