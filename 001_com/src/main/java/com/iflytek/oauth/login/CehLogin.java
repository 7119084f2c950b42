/*
 * Builds parameters for the sso.login.ncet login from whichever of ticket, at and sysCode the
 * caller supplied. It then adds normalized extInfo and the common fields.
 */
package com.iflytek.oauth.login;

import android.content.Context;
import android.text.TextUtils;

import com.iflytek.oauth.log.LogUtil;
import com.iflytek.oauth.login2.LoginListener;
import com.iflytek.oauth.util.DeviceJsonHelper;

import java.util.HashMap;
import java.util.Map;

public class CehLogin {

    public static Map<String, String> buildCehLoginParams(Map<String, String> params,
                                                          Context context, LoginListener loginListener) {
		// Nothing is validated here, so params must be non-null and every field is optional.
		Map<String, String> postParams = new HashMap<String, String>();

        // Empty values are dropped, so {ticket: t, at: empty} sends only ticket plus the fixed
        // fields.
        if (!TextUtils.isEmpty(params.get("ticket"))) {
            postParams.put("ticket", params.get("ticket"));
        }
        if (!TextUtils.isEmpty(params.get("at"))) {
            postParams.put("at", params.get("at"));
        }
        if (!TextUtils.isEmpty(params.get("sysCode"))) {
            postParams.put("sysCode", params.get("sysCode"));

        }
        postParams.put("method", "sso.login.ncet");
        //自定义 extInfo 参数
        String extInfo = params.get("extInfo");
        //客户端传参
        String extInfoFormat = DeviceJsonHelper.ensureDeviceJson(extInfo, context);
        postParams.put("extInfo", extInfoFormat);
        // Returns the same map after CommonParams has filled it in.
        Map<String, String> rurlMap = CommonParams.addCommonParams(context, postParams);
        LogUtil.info("CEHLogin-params:", rurlMap.toString());
        return rurlMap;
    }

}
