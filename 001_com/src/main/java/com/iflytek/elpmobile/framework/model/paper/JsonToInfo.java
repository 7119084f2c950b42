/*
 * Helpers that turn server JSON into model objects. toJson parses text and returns null instead of
 * throwing. paraTrialInfo fills a ChildTrialInfo field by field, with each read in its own try
 * block. A missing or malformed field therefore leaves that field at its default while the others
 * are still read.
 */
package com.iflytek.elpmobile.framework.model.paper;

import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public abstract class JsonToInfo {

    /**
     * Returns null for text that is not a JSON object; callers must check before use.
     */
    public static JSONObject toJson(String jsonStr) {
        JSONObject jsonObject = null;

        try {
            jsonObject = new JSONObject(jsonStr);
        } catch (JSONException e) {
            ThrowableExtension.printStackTrace(e);
        }

        return jsonObject;
    }

    public static ChildTrialInfo paraTrialInfo(JSONObject jsonObject) {
        ChildTrialInfo info = new ChildTrialInfo();
        try {
            // A missing "prices" array just leaves mMaterial empty, because the outer catch
            // absorbs the exception.
            JSONArray materialsArray = jsonObject.getJSONArray("prices");

            for (int j = 0; j < materialsArray.length(); j++) {

                try {
                    String price = materialsArray.getJSONObject(j).optString("price");
                    // Entries whose price is "-1" are left out; the remaining payMaterial values
                    // keep array order.
                    if (!price.equals("-1"))
                        info.mMaterial.add(materialsArray.getJSONObject(j).optString("payMaterial"));
                } catch (Exception e) {
                    ThrowableExtension.printStackTrace(e);
                }
            }
        } catch (Exception e) {
            ThrowableExtension.printStackTrace(e);
        }
        try {
            info.mTrialName = jsonObject.optString("name");
        } catch (Exception e) {
            ThrowableExtension.printStackTrace(e);
        }

        try {
            info.mTrialID = jsonObject.optString("id");
        } catch (Exception e) {
            ThrowableExtension.printStackTrace(e);
        }
        try {
            info.mProductID = jsonObject.optString("itemId");
        } catch (Exception e) {
            ThrowableExtension.printStackTrace(e);
        }
        try {
            // "area" and "detail" hold JSON as text; if that text is absent or invalid, toJson
            // returns null and the NullPointerException is caught, leaving the field as "".
            info.mAreaID = JsonToInfo.toJson(jsonObject.optString("area")).optString("id");
        } catch (Exception e) {
            ThrowableExtension.printStackTrace(e);
        }
        try {
            info.mTrialIcon = JsonToInfo.toJson(jsonObject.optString("detail")).optString("imgUrl");
        } catch (Exception e) {
            ThrowableExtension.printStackTrace(e);
        }
        try {
            // getLong throws when createTime is missing, so mCreateTime stays null;
            // getEffectiveDuration then returns 0, while compareTo would throw.
            info.mCreateTime = jsonObject.getLong("createTime");
        } catch (Exception e) {
            ThrowableExtension.printStackTrace(e);
        }
        try {
            // The end date sits three levels deep: effectInfo.effect is JSON text whose expVIP is
            // again JSON text holding endTime.
            JSONObject effectInfo = jsonObject.getJSONObject("effectInfo");
            String effect = effectInfo.getString("effect");
            JSONObject effectObj = new JSONObject(effect);
            String expVIP = effectObj.getString("expVIP");
            effectObj = new JSONObject(expVIP);
            info.mTrialTime = effectObj.getString("endTime");
        } catch (Exception e) {
            ThrowableExtension.printStackTrace(e);
        }
        return info;
    }
}
