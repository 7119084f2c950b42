/*
 * Optionally reroutes requests to an API gateway host and signs them. Requests whose encoded path
 * isNetGateEffect rejects pass through untouched. Accepted ones are rebuilt with HTTPS, the
 * gateway host, port 443 and the path prefixed with ApiPath, and GET queries are re-encoded.
 * Signed S-Auth headers are added, along with the same device and auth headers HeaderInterceptor
 * builds. The other private helpers hold environment, host and path rules for deciding which
 * requests qualify.
 */
package com.iflytek.icola.lib_base.net.interceptors;

import android.content.Context;
import android.text.TextUtils;

import com.iflytek.elpmobile.framework.core.AppInfo;
import com.iflytek.elpmobile.framework.core.ManagerRegistry;
import com.iflytek.elpmobile.framework.utils.PackageUtils;
import com.iflytek.elpmobile.framework.utils.PrefsStore;
import com.iflytek.icola.lib_base.net.gateway.SignUtil;
import com.iflytek.newclass.hwCommon.icola.lib_utils.BuildTypeUtil;
import com.iflytek.icola.lib_utils.StringUtils;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import okhttp3.FormBody;
import okhttp3.HttpUrl;
import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

/**
 * 服务网关，单独请求
 */

public class NetGateInterceptor implements Interceptor {
    private static final String TAG = "NetGateInterceptor";
    /**
     * Prefix placed before the original path both in the signed path and in the rebuilt URL, so
     * the two stay equal.
     */
    private static final String ApiPath = "/zhixue";
    private static final String SCHEME = "https";

    @Override
    public Response intercept(Chain chain) throws IOException {
        //原请求
        Request request = chain.request();
        //获得原始请求的路径，不包含域名
        String API = request.url().encodedPath();
        Response response = null;
        if (!isNetGateEffect(API)) { //不在接口规则内
            response = chain.proceed(request);
        } else {
            Request.Builder reqBuilder = request.newBuilder();
            String paramUrl = "";
            String paramBody = "";
            //参与签名的路径，GET请求带上参数
            String signPath = API;
            if (request.method().equalsIgnoreCase("POST")
                    && request.body() instanceof FormBody) {
                // Copies each form pair in its already-encoded form, so values are not encoded a
                // second time.
                FormBody.Builder formBuilder = new FormBody.Builder();
                FormBody oldFormBody = (FormBody) request.body();
                if (null != oldFormBody) {
                    //获取老的参数
                    for (int i = 0; i < oldFormBody.size(); i ++) {
                        String key = oldFormBody.encodedName(i);
                        String value = oldFormBody.encodedValue(i);
                        formBuilder.addEncoded(key, value);
                    }
                }
                reqBuilder.method(request.method(), formBuilder.build());
            } else if (request.method().equalsIgnoreCase("GET")) {
                //获取get的参数
                HttpUrl httpUrl = request.url();
                // queryParameter returns the first value for a name, so a repeated name such as
                // a=1&a=2 keeps only a=1; names and values come back decoded and are re-encoded
                // with URLEncoder.
                Map<String, String> params = new HashMap<>();
                for (String name : httpUrl.queryParameterNames()) {
                    params.put(name, httpUrl.queryParameter(name));
                }
                StringBuilder getParams = new StringBuilder();
                // HashMap order is unspecified, so parameters may be reordered, but the same
                // paramUrl feeds both the signature and the final URL, so they agree.
                for (Map.Entry entry : params.entrySet()) {
                    getParams.append(encodeQueryPart(entry.getKey()) + "=" + encodeQueryPart(entry.getValue()) + "&");
                }
                if (StringUtils.isEmpty(getParams.toString())) {
                    paramUrl = "";
                } else {
                    // Drops the trailing '&', e.g. 'a=1&b=2&' becomes 'a=1&b=2'.
                    paramUrl = getParams.toString().substring(0, getParams.toString().length() - 1);
                }
                String httpUrlStr = httpUrl.toString();
                int i = httpUrlStr.indexOf("?");
                if (i > 0) {
                    httpUrlStr = httpUrlStr.substring(0, i);
                }
                httpUrlStr = httpUrlStr + "?" + paramUrl;
                signPath = API + "?" + paramUrl;
                // This URL is later replaced by urlBuilder's result; the final query comes from
                // paramUrl through encodedQuery.
                reqBuilder.url(httpUrlStr);
            }
            //构建请求头
            Map<String, String> headerMap = new HashMap<>();
            String nonce = UUID.randomUUID().toString();
            // The raw clock value is signed and sent as S-Auth-Timestamp; only the auth timestamp
            // below has the offset applied.
            long currentTimeStamp = System.currentTimeMillis();
            headerMap.put("S-Auth-AppId", "YOUR_APP_ID");
            headerMap.put("S-Auth-Stage", "RELEASE");
            headerMap.put("S-Auth-Timestamp", String.valueOf(currentTimeStamp));
            headerMap.put("S-Auth-Nonce", nonce);
            // The signed path is ApiPath plus the original path and, for GET, '?' and paramUrl,
            // e.g. '/zhixue/x?a=1'.
            String sign = SignUtil.sign("YOUR_APP_SECRET", ApiPath + signPath, paramBody, nonce, String.valueOf(currentTimeStamp), "YOUR_APP_ID", "");
            headerMap.put("S-Auth-Signature", sign);
            headerMap.put("deviceId", AppInfo.DEVICEID);
            headerMap.put("browserVersion", "Android_" + AppInfo.APP_VERSION_NAME);
            headerMap.put("appName", AppInfo.APP_PACKAGE_NAME);
            headerMap.put("channel", AppInfo.CHANNEL_NO);

            long timestamp = currentTimeStamp;
            if (AppInfo.APP_TIME_D_VALUE != 0){
                timestamp -= AppInfo.APP_TIME_D_VALUE;
            }
            Context context = ManagerRegistry.getInstance().getContext();
            String guid = UUID.randomUUID().toString();
            // Same token rule as HeaderInterceptor: one retry after PackageUtils.init when the
            // first result is empty.
            String token = PackageUtils.jniAuthToken(context, guid, String.valueOf(timestamp));
            if (TextUtils.isEmpty(token)) {
                PackageUtils.init(context);
                token = PackageUtils.jniAuthToken(context, guid, String.valueOf(timestamp));
            }
            String appPwd = AppInfo.APP_PWD;
            String bizcode;
            if (TextUtils.isEmpty(appPwd)) {
                bizcode = PackageUtils.jniGetAppCode(context);
            } else {
                bizcode = appPwd;
            }
            reqBuilder.addHeader("authbizcode", bizcode);
            reqBuilder.addHeader("authguid",guid);
            reqBuilder.addHeader("authtimestamp",timestamp+"");
            reqBuilder.addHeader("authtoken",token);

            //构建新Request
            HttpUrl.Builder urlBuilder = request.url()
                    .newBuilder()
                    .scheme(SCHEME)
                    .host("api.gateway.example")
                    .port(getDefaultPort(SCHEME))
                    .encodedPath(ApiPath + API);
            // For POST the original query stays on the builder, since only the GET branch fills
            // paramUrl.
            if (!StringUtils.isEmpty(paramUrl)) {
                urlBuilder.encodedQuery(paramUrl);
            }
            // header() replaces any value of the same name, so these gateway headers override ones
            // already on the request, unlike the addHeader calls above.
            for (Map.Entry<String, String> header : headerMap.entrySet()) {
                reqBuilder.header(header.getKey(), header.getValue());
            }
            Request newRequest = reqBuilder
                    .url(urlBuilder.build())
                    .build();
            response = chain.proceed(newRequest);
        }
        return response;
    }

    /**
     * Returns null for null input; otherwise applies UTF-8 form encoding, which turns a space into
     * '+'.
     */
    private static String encodeQueryPart(Object part) throws UnsupportedEncodingException {
        return part == null ? null : URLEncoder.encode(part.toString(), "UTF-8");
    }

    //网关是否在接口规则内，当前不对任何接口生效
    private boolean isNetGateEffect(String API) {
        return false;
    }

    //网关开关及构建类型判断
    private boolean isEnvironmentEffect() {
        // A gateway preference of 0, which is also the default when unset, disables it for every
        // flavor; any other value enables it only for the three listed flavors.
        if (PrefsStore.getInt3("key_user_api_gateway", 0) == 0) {
            return false;
        }
        if (BuildTypeUtil.isFlavorRelease()
                || BuildTypeUtil.isFlavorTest()
                || BuildTypeUtil.isFlavorTestH5Server()) {
            return true;
        }
        return false;
    }

    /**
     * Matches when the full URL contains any of the listed host strings anywhere, not only in the
     * host part.
     */
    private boolean ignoreRule(String url) {
        return url.contains("storage.cdn.example")
                || url.contains("teststorage.cdn.example")
                || url.contains("test.download.cdn.example")
                || url.contains("mirror.storage.cdn.example")
                || url.contains("bj.download.cdn.example");
    }

    //接口网关规则定义
    private boolean effectRule(String API) {
        // Exact, case-insensitive match against two paths, with no prefix matching.
        return API.equalsIgnoreCase("/homework_middle_service/stuapp/getStudentHomeWorkList")
                || API.equalsIgnoreCase("/homework_middle_service/stuapp/getMarkErrorQuestionDetail");
    }

    private boolean inEffectRule(String API) {
        return false;
    }

    /**
     * Maps a scheme name case-insensitively to its default port, or -1 for anything else; called
     * with SCHEME it gives 443, and HttpUrl.Builder.port rejects -1.
     */
    public int getDefaultPort(String scheme) {
        if (scheme.equalsIgnoreCase("http")) {
            return 80;
        } else if (scheme.equalsIgnoreCase("https")) {
            return 443;
        } else {
            return -1;
        }
    }


}
