/*
 * Reads the voucher object under "NCEEVoucherInfo" from a JSON string into five text fields. If
 * any of the five keys is missing, or the text is not valid JSON, it returns null instead of a
 * partly filled object.
 */
package com.iflytek.elpmobile.framework.model.paper;

import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

public class GaokaoVoucherInfo implements Serializable {

    private static final long serialVersionUID = -4168643851021267484L;

    public String account;
    public String discription;
    public String url;
    public String endTime;
    public String productAccount;

    public static GaokaoVoucherInfo parseVoucherFromJson(String jsonInfo) {
        GaokaoVoucherInfo gInfo = null;

        try {
            JSONObject jsonObject = new JSONObject(jsonInfo);
            jsonObject = jsonObject.getJSONObject("NCEEVoucherInfo");

            gInfo = new GaokaoVoucherInfo();

            // getString throws on a missing key, so every one of the five fields must be present
            // for a result.
            gInfo.account = jsonObject.getString("account");
            gInfo.discription = jsonObject.getString("discription");
            gInfo.url = jsonObject.getString("url");
            gInfo.endTime = jsonObject.getString("endTime");
            gInfo.productAccount = jsonObject.getString("productAccount");

        } catch (JSONException e) {
            ThrowableExtension.printStackTrace(e);
            // gInfo may already exist when a later field fails; resetting it keeps the result
            // all-or-nothing.
            gInfo = null;
        }

        return gInfo;
    }
}
