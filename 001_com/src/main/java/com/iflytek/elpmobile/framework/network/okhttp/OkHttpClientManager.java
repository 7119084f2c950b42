/*
 * Owns one OkHttpClient, built once in the static block, and every enqueue and cancel in this code
 * goes through it. The client uses 20-second connect, read and write timeouts, follows redirects,
 * resolves hosts with HttpDnsResolver, and runs HeaderInterceptor on each network request.
 * Cancellation works by adding marker strings to a request's tag set before calling cancel. The
 * OkHttpCallback that later sees the cancelled call then knows whether to report it, and with
 * which code.
 */
package com.iflytek.elpmobile.framework.network.okhttp;

import com.iflytek.elpmobile.framework.network.HttpDnsResolver;
import com.iflytek.elpmobile.framework.network.request.RequestInfo;

import java.util.Set;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.Dispatcher;
import okhttp3.OkHttpClient;
import okhttp3.Request;

/**
 * 封装 {@link okhttp3.OkHttpClient} 管理类.
 * 该类主要使用对{@link okhttp3.OkHttpClient}的初始化以及对请求的取消动作.
 */

public class OkHttpClientManager {

    private static final OkHttpClient client;

    private static final int TIMEOUT_SECONDS = 20;

    static {
        OkHttpClient.Builder builder = new OkHttpClient.Builder();
        builder.connectTimeout(TIMEOUT_SECONDS, TimeUnit.SECONDS)
                .readTimeout(TIMEOUT_SECONDS, TimeUnit.SECONDS)
                .writeTimeout(TIMEOUT_SECONDS, TimeUnit.SECONDS)
                .addNetworkInterceptor(new HeaderInterceptor())
                .followRedirects(true)
                .dns(new HttpDnsResolver(true));
        client = builder.build();
    }

    /**
     * Reuses an existing OkHttpCallback, which is how retries keep their retry count.
     */
    public static Call enqueue(Request request, OkHttpCallback callback) {
        Call call = client.newCall(request);
        call.enqueue(callback);
        return call;
    }

    /**
     * Creates a fresh callback, so the request starts with a retry count of zero.
     */
    public static Call enqueue(Request request, RequestInfo requestInfo) {
        Call call = client.newCall(request);
        OkHttpCallback callback = new OkHttpCallback(requestInfo);
        call.enqueue(callback);
        return call;
    }

    /**
     * 将请求加入队列.
     *
     * @param request     request
     * @param requistInfo req回调
     * @return 请求Call
     */
    public static Call enqueueAndDispatch(Request request, RequestInfo requistInfo) {
        Call call = client.newCall(request);
        OkHttpCallback callback = new OkHttpCallback(requistInfo);
        call.enqueue(callback);
        client.dispatcher();
        return call;
    }

    /**
     * 取消请求
     *
     * @param tag          请求标记
     * @param callback     是否回调
     * @param cancelResult 回调时使用的取消结果码
     */
    public static void cancel(Object tag, boolean callback, int cancelResult) {
        // A null tag cancels nothing. A call matches when its tag set contains tag or its tag
        // equals tag. Requests from RequestFactory carry a HashSet, so the set test is the one
        // that applies to them.
        if (tag != null) {
            Dispatcher dispatcher = client.dispatcher();
            for (Call call : dispatcher.queuedCalls()) {
                if ((call.request().tag() instanceof Set<?> && ((Set<?>) call.request().tag()).contains(tag))
                        || tag.equals(call.request().tag())) {
                    // The marker is added before call.cancel so that OkHttpCallback, which reads
                    // the set after cancellation, finds it. Callback false adds
                    // CALLBACK_REQUIRED_TAG to silence the report; callback true adds the result
                    // code as text, so 10001 becomes "10001".
                    if (!callback && call.request().tag() instanceof Set<?>) {
                        ((Set<Object>) call.request().tag()).add(OkHttpCallback.CALLBACK_REQUIRED_TAG);
                    } else if (callback && call.request().tag() instanceof Set<?>) {
                        ((Set<Object>) call.request().tag()).add(String.valueOf(cancelResult));
                    }
                    call.cancel();
                }
            }
            // Running calls are scanned too, because a call that is already executing is no longer
            // in the queued list.
            for (Call call : dispatcher.runningCalls()) {
                if ((call.request().tag() instanceof Set<?> && ((Set<?>) call.request().tag()).contains(tag))
                        || tag.equals(call.request().tag())) {
                    if (!callback && call.request().tag() instanceof Set<?>) {
                        ((Set<Object>) call.request().tag()).add(OkHttpCallback.CALLBACK_REQUIRED_TAG);
                    } else if (callback && call.request().tag() instanceof Set<?>) {
                        ((Set<Object>) call.request().tag()).add(String.valueOf(cancelResult));
                    }
                    call.cancel();
                }
            }
        }
    }

    /**
     * 取消所有请求
     */
    public static void cancelAll() {
        // Every Set-tagged call is marked silent before it is cancelled. Calls with other tags get
        // no cancel callback either, because OkHttpCallback only reports Set tags.
        Dispatcher dispatcher = client.dispatcher();
        for (Call call : dispatcher.queuedCalls()) {
            if (call.request().tag() instanceof Set<?>) {
                ((Set<Object>) call.request().tag()).add(OkHttpCallback.CALLBACK_REQUIRED_TAG);
            }
            call.cancel();
        }
        for (Call call : dispatcher.runningCalls()) {
            if (call.request().tag() instanceof Set<?>) {
                ((Set<Object>) call.request().tag()).add(OkHttpCallback.CALLBACK_REQUIRED_TAG);
            }
            call.cancel();
        }
    }
}
