/*
 * Starts an in-app WeChat payment from a JSON order string. For the wechat channel only, pay
 * checks that the installed WeChat app reports a high enough API level. sendPayRequest then parses
 * the JSON and, again only for wechat, builds a PayReq and sends it through the lazily created
 * IWXAPI. Other channels pass the check and are parsed, but nothing is sent for them.
 */
package com.iflytek.elpmobile.zhijiaofu.pay;

import android.content.Context;
import android.text.TextUtils;

import com.iflytek.elpmobile.framework.ui.widget.CustomToast;
import com.iflytek.elpmobile.framework.utils.logger.Logger;
import com.tencent.mm.sdk.modelpay.PayReq;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import org.json.JSONException;
import org.json.JSONObject;

public class Payer {

    private static final String TAG = "Payer";
    private Context context;
    private IWXAPI wxApi;

    public Payer(Context context) {
        this.context = context;
    }

    public void pay(final String payInfo, final String payChannel) {
        // Any non-wechat channel skips the support check; wechat goes ahead only if isWxSupported
        // returns true.
        if (!TextUtils.equals("wechat", payChannel) ||
                isWxSupported()) {
            sendPayRequest(payInfo, payChannel);
        }
    }

    private boolean isWxSupported() {
        initWxApi();

        int wxSdkVersion = wxApi.getWXAppSupportAPI();
        Logger.e("OrderInfo", "checkWXSupport wxVersion = " + wxSdkVersion);
        // Values at or above the threshold proceed. Below it, 0 shows the install prompt and any
        // other value shows the upgrade prompt, each with duration 3000, and the payment stops.
        if (wxSdkVersion >= 570425345) {
            return true;
        } else {
            if (wxSdkVersion == 0) {
                CustomToast.show2(context, "您还没有安装微信，请安装微信后重试", 3000);
            } else {
                CustomToast.show2(context, "您的微信版本太低，请升级微信后重试", 3000);
            }
            return false;
        }
    }

    private void initWxApi() {
        // The API object is created and registered once; later calls reuse the same instance.
        if (wxApi == null) {
            wxApi = WXAPIFactory.createWXAPI(context, "YOUR_WECHAT_APP_ID");
            Logger.e("OrderInfo",
                    "mWXApi registerApp result = " + wxApi.registerApp("YOUR_WECHAT_APP_ID"));
        }
    }

    private void sendPayRequest(String payInfo, String payChannel) {
        Logger.e("payer", "pay: " + payInfo);

        JSONObject payInfoJson;
        try {
            payInfoJson = new JSONObject(payInfo);
        } catch (JSONException e) {
            e.printStackTrace();
            return;
        }

        if (TextUtils.equals("wechat", payChannel)) {
            PayReq payReq = buildPayReq(payInfoJson);
            // On the wechat path isWxSupported has already created the API object, so this call
            // just returns.
            initWxApi();
            wxApi.sendReq(payReq);
        }
    }

    private PayReq buildPayReq(JSONObject payInfoJson) {
        PayReq payReq = new PayReq();
        // Keys are the lowercase names in the order JSON. optString turns a missing key into an
        // empty string, so a partial order still builds a request.
        payReq.appId = payInfoJson.optString("appid");
        payReq.partnerId = payInfoJson.optString("partnerid");
        payReq.prepayId = payInfoJson.optString("prepayid");
        payReq.packageValue = payInfoJson.optString("package");
        payReq.nonceStr = payInfoJson.optString("noncestr");
        payReq.timeStamp = payInfoJson.optString("timestamp");
        payReq.sign = payInfoJson.optString("sign");
        return payReq;
    }
}
