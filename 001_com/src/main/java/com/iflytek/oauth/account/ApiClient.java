/*
 * Sends form requests to paths under ServerUrls.ssoUrl through the shared Volley queue and turns
 * every outcome into a string for an ApiCallback. HTTP responses go through dispatchResult, which
 * checks the JSON code field. Volley errors go through errorToJson, which builds a JSON body for
 * onFailure. The Get and Post listener classes in this package hold an ApiClient and a callback
 * and call back into these two methods.
 */
package com.iflytek.oauth.account;

import android.content.Context;

import com.android.volley.NetworkResponse;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.AppRequestQueue;
import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;
import com.iflytek.oauth.ApiCallback;
import com.iflytek.oauth.config.ServerUrls;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class ApiClient {
    /**
     * Builds the failure payload. No network response gives code -1 with a network message, and
     * status 404 gives code 404. Any other status returns the raw response body decoded as UTF-8.
     * If that decoding fails, the empty object {} is returned.
     */
    String errorToJson(VolleyError volleyError) {
        NetworkResponse networkResponse = volleyError.networkResponse;
        JSONObject jsonObject = new JSONObject();
        try {
            if (networkResponse == null) {
                jsonObject.put("code", -1);
                jsonObject.put("message", "网络异常，请检查网络...");
            } else {
                try {
                    if (networkResponse.statusCode == 404) {
                        jsonObject.put("code", 404);
                        jsonObject.put("message", "接口地址错误");
                    } else {
                        return new String(volleyError.networkResponse.data, "utf-8");
                    }
                }
                catch (UnsupportedEncodingException e) {
                    ThrowableExtension.printStackTrace(e);
                }
            }
        }
        catch (JSONException e1) {
            ThrowableExtension.printStackTrace(e1);
        }
        return jsonObject.toString();
    }

    /**
     * GET方式专用
     */
    private String buildQueryString(Map<String, String> params) {
        StringBuffer queryString = new StringBuffer();
        if (params == null) {
            return queryString.toString();
        }
        // Each pair becomes key=value with the value URL-encoded, for example a="1 2" gives a=1+2.
        // HashMap key order is not fixed. A trailing & is added each time and the last one is
        // removed after the loop.
        for (String key : params.keySet()) {
            String value = String.valueOf(params.get(key));
            try {
                value = URLEncoder.encode(value, "UTF-8");
            } catch (UnsupportedEncodingException e) {
                ThrowableExtension.printStackTrace(e);
            }
            queryString.append(key + "=" + value);
            queryString.append('&');
        }
        if (queryString.length() > 0) {
            queryString.deleteCharAt(queryString.length() - 1);
        }
        return queryString.toString();
    }

    /**
     * code为1时回调成功, 其余情况回调失败
     */
    final void dispatchResult(String response, ApiCallback callback) {
        // onFailure gets the raw string when the body is not JSON or its code is not 1; a missing
        // code reads as 0 under optInt.
        boolean isSuccess = false;
        try {
            JSONObject jsonObject = new JSONObject(response);
            if (jsonObject.optInt("code") == 1) {
                isSuccess = true;
                callback.onSuccess(response);
            }
        }
        catch (JSONException e) {
            ThrowableExtension.printStackTrace(e);
        }
        if (!isSuccess) {
            callback.onFailure(response);
        }
    }

    public void postRequest(Context ctx, String apiPath, Map<String, String> params, ApiCallback callback) {
        String url = ServerUrls.ssoUrl + apiPath;
        FormRequest request = new FormRequest(url, params, new PostResponseListener(this, callback), new PostErrorListener(this, callback));
        AppRequestQueue.get(ctx).add(request);
    }

    public void getRequest(Context ctx, String apiPath, Map<String, String> params, ApiCallback callback) {
        String queryString = buildQueryString(params);
        // The ? is always added, so empty or null params give a URL ending in ?.
        String url = ServerUrls.ssoUrl + apiPath + "?" + queryString;
        FormRequest request = new FormRequest(url, new GetResponseListener(this, callback),
                new GetErrorListener(this, callback));
        AppRequestQueue.get(ctx).add(request);
    }
}
