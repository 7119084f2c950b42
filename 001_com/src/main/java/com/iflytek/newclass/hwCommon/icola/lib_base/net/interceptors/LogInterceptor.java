/*
 * OkHttp interceptor that logs each request's URL, the key-value pairs of form bodies and the full
 * response text, then passes on a rebuilt response. Form fields are joined twice, into a
 * query-style line appended to the URL and into a comma-separated list, both using the
 * still-encoded names and values.
 */
package com.iflytek.newclass.hwCommon.icola.lib_base.net.interceptors;

import com.iflytek.icola.lib_utils.MyLogUtil;

import java.io.IOException;

import okhttp3.FormBody;
import okhttp3.Interceptor;
import okhttp3.MediaType;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okhttp3.ResponseBody;

/**
 * 请求日志拦截器
 */
public class LogInterceptor implements Interceptor {
    public static final String TAG = "LogInterceptor";

    @Override
    public Response intercept(Chain chain) throws IOException {
        Request request = chain.request();
        String urlString = request.url().toString();
        MyLogUtil.v("HttpWatcher", urlString);
        StringBuilder paramsUrl = new StringBuilder();
        // The '?' is appended for every request, but this line is logged only for form bodies.
        paramsUrl.append(urlString).append("?");
        RequestBody requestBody = request.body();
        if (requestBody instanceof FormBody) {
            // 记录form key-value
            StringBuilder logParamsBuilder = new StringBuilder();
            FormBody body = (FormBody) requestBody;
            for (int i = 0, size = body.size(); i < size; i++) {
                String name = body.encodedName(i);
                String value = body.encodedValue(i);
                paramsUrl.append(name).append("=").append(value);
                if (i < size - 1) {
                    paramsUrl.append("&");
                }
                logParamsBuilder.append(name + "=" + value + ",");
            }
            if (logParamsBuilder.length() > 0) {
                // Drops the trailing comma left by the loop; the length check skips this for an
                // empty form.
                logParamsBuilder.delete(logParamsBuilder.length() - 1, logParamsBuilder.length());
            }
            MyLogUtil.v("HttpWatcher", "| RequestParams:{" + logParamsBuilder.toString() + "}");
            MyLogUtil.d("HttpWatcher", paramsUrl.toString());
        }
        Response response = chain.proceed(request);
        ResponseBody body = response.body();

        MediaType contentType = body.contentType();

        String s1 = body.string();

        if (body == null) {
            MyLogUtil.d("HttpWatcher", "返回结果为空");
        } else {
            MyLogUtil.d("HttpWatcher", s1);
        }
        // Reading string() consumes the original body, so a new body with the same content type
        // and text is attached for later consumers.
        return response.newBuilder()
                .body(ResponseBody.create(contentType, s1))
                .build();
    }

}
