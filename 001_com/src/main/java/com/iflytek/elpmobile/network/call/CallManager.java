/*
 * Holds one shared OkHttp client and runs each request through it asynchronously, wrapping the
 * app's RequestCallback in a ResponseCallback that reports results on the main thread. Cancelling
 * looks through the dispatcher's queued and running calls and writes markers into a Set tag before
 * cancelling. ResponseCallback reads those markers to decide whether to report the cancel and with
 * which code.
 */
package com.iflytek.elpmobile.network.call;

import com.iflytek.elpmobile.network.http.RequestCommonParams;
import com.iflytek.elpmobile.network.http.RequestCallback;

import java.util.Set;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.Dispatcher;
import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Request;

public class CallManager {

    private static final OkHttpClient client;

    static {
        OkHttpClient.Builder builder = new OkHttpClient.Builder();
        builder.connectTimeout(20, TimeUnit.SECONDS)
                .readTimeout(20, TimeUnit.SECONDS)
                .writeTimeout(20, TimeUnit.SECONDS)
                .followRedirects(true);

        // Interceptors are read only here, once, when the class is first initialized. Any
        // registered through RequestCommonParams after that never reach this client.
        for (Interceptor networkInterceptor : RequestCommonParams.getsInterceptorList()) {
            builder.addNetworkInterceptor(networkInterceptor);
        }
        client = builder.build();
    }

    /**
     * Takes a ready ResponseCallback so a token retry can re-send on the same instance and keep
     * its retry count.
     */
    public static Call enqueue(Request request, ResponseCallback callback) {
        Call call = client.newCall(request);
        call.enqueue(callback);
        return call;
    }

    public static Call enqueue(Request request, RequestCallback callback) {
        Call call = client.newCall(request);
        call.enqueue(new ResponseCallback(callback));
        return call;
    }

    public static Call enqueueAndFlush(Request request, RequestCallback callback) {
        Call call = client.newCall(request);
        call.enqueue(new ResponseCallback(callback));
        client.dispatcher();
        return call;
    }

    /**
     * A call matches when its tag equals the given tag or is a Set containing it; a null tag
     * cancels nothing. If no callback is wanted, "callback_required" is added to the Set and
     * ResponseCallback stays silent. Otherwise the reason is added as a string: 10001 becomes
     * "10001" and is reported as CANCEL_REASON_TIMEOUT, and any other code is reported as
     * CANCEL_REQUEST. A non-Set tag gets no marker, and handleCanceled then reports nothing.
     */
    public static void cancel(Object tag, boolean isCallBackRequired, int reasonCode) {
        if (tag != null) {
            Dispatcher dispatcher = client.dispatcher();
            for (Call call : dispatcher.queuedCalls()) {
                if ((call.request().tag() instanceof Set && ((Set) call.request().tag()).contains(tag)) ||
                        tag.equals(call.request().tag())) {
                    if (!isCallBackRequired && call.request().tag() instanceof Set) {
                        ((Set) call.request().tag()).add("callback_required");
                    } else if (isCallBackRequired && call.request().tag() instanceof Set) {
                        ((Set) call.request().tag()).add(String.valueOf(reasonCode));
                    }
                    call.cancel();
                }
            }
            for (Call call : dispatcher.runningCalls()) {
                if ((call.request().tag() instanceof Set && ((Set) call.request().tag()).contains(tag)) ||
                        tag.equals(call.request().tag())) {
                    if (!isCallBackRequired && call.request().tag() instanceof Set) {
                        ((Set) call.request().tag()).add("callback_required");
                    } else if (isCallBackRequired && call.request().tag() instanceof Set) {
                        ((Set) call.request().tag()).add(String.valueOf(reasonCode));
                    }
                    call.cancel();
                }
            }
        }
    }

    /**
     * Every queued and running call is cancelled, and each Set tag gets "callback_required", so
     * none of them report.
     */
    public static void cancelAll() {
        Dispatcher dispatcher = client.dispatcher();
        for (Call call : dispatcher.queuedCalls()) {
            if (call.request().tag() instanceof Set) {
                ((Set) call.request().tag()).add("callback_required");
            }
            call.cancel();
        }
        for (Call call : dispatcher.runningCalls()) {
            if (call.request().tag() instanceof Set) {
                ((Set) call.request().tag()).add("callback_required");
            }
            call.cancel();
        }
    }
}
