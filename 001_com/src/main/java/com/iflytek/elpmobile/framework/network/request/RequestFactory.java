/*
 * Builds OkHttp GET and POST requests from loopj RequestParams, first adding the stored user token
 * through addToken when asked. Both builders give the request a fresh HashSet tag holding the
 * caller's tag, which OkHttpClientManager later marks during cancellation. Both return null
 * instead of throwing when building fails.
 */
package com.iflytek.elpmobile.framework.network.request;

import android.text.TextUtils;
import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;

import com.iflytek.elpmobile.framework.entities.user.UserManager;
import com.iflytek.elpmobile.framework.network.okhttp.HttpEntityRequestBody;
import com.loopj.android.http.BlackholeHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import java.util.HashSet;
import java.util.Set;

import okhttp3.Request;
import okhttp3.RequestBody;

/**
 * 创建{@link Request}的工厂类
 */

public final class RequestFactory {

    /**
     * token字段
     */
    public static final String TOKEN_KEY = "token";

    /**
     * Never returns null: null params become a new RequestParams. The token is added only when
     * addToken is set, UserManager holds a non-empty token, the URL does not contain the text
     * token anywhere, and params has no token key. For example, a URL ending ?token=abc keeps its
     * own value.
     */
    public static RequestParams addToken(RequestParams requestParams, String newUrl, boolean addToken) {
        if (null == requestParams) {
            requestParams = new RequestParams();
        }
        if (addToken) {
            String token = UserManager.getInstance().getToken();
            if (!TextUtils.isEmpty(token)) {
                if ((TextUtils.isEmpty(newUrl) || !newUrl.contains(TOKEN_KEY)) && !requestParams.has(TOKEN_KEY)) {
                    requestParams.put(TOKEN_KEY, token);
                }
            }
        }
        return requestParams;
    }


    /**
     * 创建get请求{@link Request}
     *
     * @param url          请求url
     * @param requestParam 请求参数
     * @param addToken     是否添加token到请求参数中
     * @param tag          请求标识
     * @return 请求对象
     */
    public static Request buildGetRequest(String url, RequestParams requestParam, boolean addToken, Object tag) {
        // A mutable set is used rather than the bare tag, so cancel can add its markers later.
        Set<Object> tags = new HashSet<>();
        if (tag != null) {
            tags.add(tag);
        }
        StringBuilder newUrl = new StringBuilder(url);
        if (!TextUtils.isEmpty(url)) {
            newUrl.append(url.contains("?") ? "&" : "?");
        }
        RequestParams requestParams = addToken(requestParam, url, addToken);
        Request request = null;
        try {
            newUrl.append(com.loopj.android.http.AsyncHttpClient.getUrlWithQueryString(false, "", requestParams).replaceFirst("^\\?", ""));
            request = new Request.Builder()
                    .url(newUrl.toString())
                    .tag(tags)
                    .get()
                    .build();
        } catch (Exception e) {
            ThrowableExtension.printStackTrace(e);
        }
        return request;
    }

    /**
     * 创建post请求{@link Request}
     *
     * @param url          请求url
     * @param requestParam 请求参数
     * @param addToken     是否添加token到请求参数中
     * @param tag          请求标识
     * @return 请求对象
     */
    public static Request buildPostRequest(String url, RequestParams requestParam, boolean addToken, Object tag) {
        Request request = null;
        // requestParams is never null here; any exception while building the entity or the request
        // leaves the result null.
        RequestParams requestParams = addToken(requestParam, url, addToken);
        try {
            // The entity that loopj builds from the params is wrapped so OkHttp can stream it as
            // the body.
            RequestBody body = HttpEntityRequestBody.create(requestParams.getEntity(new BlackholeHttpResponseHandler()));
            Set<Object> tags = new HashSet<>();
            if (tag != null) {
                tags.add(tag);
            }
            request = new Request.Builder()
                    .url(url)
                    .post(body)
                    .tag(tags)
                    .build();
        } catch (Exception e) {
            ThrowableExtension.printStackTrace(e);
        }
        return request;
    }
}
