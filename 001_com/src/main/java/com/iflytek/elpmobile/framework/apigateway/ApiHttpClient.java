/*
 * Runs signed gateway requests asynchronously through OkHttp and reports back on the Android main
 * thread. executeRequest builds an OkHttp request via RequestBuilder and enqueues it. On reply, it
 * reads the body into memory while posting progress. Every callback goes through mainHandler, so
 * callbacks arrive on the main looper in the order they were posted. A 2xx reply ends with onStart
 * then onSuccess3 carrying the body bytes, any other status with onStart then onResponse, and a
 * network failure with onStart then onError.
 */
package com.iflytek.elpmobile.framework.apigateway;

import android.os.Handler;
import android.os.Looper;

import com.iflytek.elpmobile.framework.network.HttpDnsResolver;
import com.iflytek.elpmobile.framework.utils.logger.Logger;
import com.iflytek.fsp.shield.android.sdk.util.CheckUtils;
import com.iflytek.fsp.shield.android.sdk.http.ApiRequest;
import com.iflytek.fsp.shield.android.sdk.http.ApiResponse;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.List;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

public class ApiHttpClient {

    /**
     * Connect, read and write timeouts are each 60 * 1000 ms, one minute.
     */
    private static final long CONNECT_TIMEOUT_MS = 60 * 1000;
    private static final long WRITE_TIMEOUT_MS = 60 * 1000;
    private static final long READ_TIMEOUT_MS = 60 * 1000;
    private static final String TAG = com.iflytek.fsp.shield.android.sdk.http.HttpClient2.class.getName();

    /**
     * Bound to the main looper, so every notify method hands its callback to the UI thread instead
     * of OkHttp's worker thread.
     */
    private Handler mainHandler = new Handler(Looper.getMainLooper());
    private OkHttpClient okHttpClient = null;

    public ApiHttpClient() {
        okHttpClient = new OkHttpClient.Builder()
                .connectTimeout(CONNECT_TIMEOUT_MS, TimeUnit.MILLISECONDS)
                .readTimeout(READ_TIMEOUT_MS, TimeUnit.MILLISECONDS)
                .writeTimeout(WRITE_TIMEOUT_MS, TimeUnit.MILLISECONDS)
                .dns(new HttpDnsResolver(true))
                .build();
    }

    public void executeRequest(final ApiRequest request, final com.iflytek.fsp.shield.android.sdk.http.ApiCallback callback, Object tag) {
        final Request okRequest = com.iflytek.fsp.shield.android.sdk.util.RequestBuilder.buildRequest(request, tag);

        okHttpClient.newCall(okRequest).enqueue(
                new Callback() {
                    @Override
                    public void onFailure(Call call, IOException e) {
                        // Failures of cancelled calls are dropped, so cancelling never produces
                        // onError from this path.
                        if (!call.isCanceled()) {
                            // onStart is posted before onError here as well, matching the reply
                            // paths.
                            notifyFinished(request, callback);
                            notifyException(request, callback, e);
                        }
                    }

                    @Override
                    public void onResponse(Call call, Response response) {
                        InputStream inputStream = null;
                        ByteArrayOutputStream bos = null;

                        try {
                            byte[] buff = new byte[1024];
                            long currentLength = 0;

                            // Chunked replies carry no length, so no progress is posted while
                            // reading them.
                            boolean transferEncoding = (CheckUtils.isNotEmpty(response.header("Transfer-Encoding")) && response.header("Transfer-Encoding").equals
                                    ("chunked"));

                            long excepted = 0;
                            if (!transferEncoding) {
                                // contentLength is -1 when unknown; max keeps the expected size at
                                // 0, and this value also serves as the buffer's initial capacity.
                                excepted = Math.max(0, response.body().contentLength());
                            }

                            if (response.isSuccessful()) {
                                inputStream = response.body().byteStream();

                                bos = new ByteArrayOutputStream((int) excepted);

                                int len;
                                // Example: a 2500-byte body read in 1024-byte pieces posts
                                // progress 1024/2500, 2048/2500 and 2500/2500. Shorter reads
                                // produce more steps.
                                while ((len = inputStream.read(buff)) != -1) {
                                    bos.write(buff, 0, len);

                                    if (!transferEncoding) {
                                        currentLength += len;
                                        notifyProgress(currentLength, excepted, callback);
                                    }
                                }

                                bos.flush();
                                // If the stream ended early, a final progress equal to the total
                                // is still posted, so observers see completion.
                                if (currentLength < excepted) {
                                    log("excepted: " + excepted + " but only received: " + currentLength);
                                    notifyProgress(excepted, excepted, callback);
                                }

                                notifyFinished(request, callback);

                                // The bytes read above are handed to ResponseFactory along with
                                // the response.
                                ApiResponse apiResponse = com.iflytek.fsp.shield.android.sdk.util.ResponseFactory.create(response, bos.toByteArray());

                                notifySuccess(request, callback, apiResponse);
                            } else {
                                notifyFinished(request, callback);
                                // No body is read on this path; the response is built from the
                                // OkHttp reply alone.
                                ApiResponse apiResponse = com.iflytek.fsp.shield.android.sdk.util.ResponseFactory.create(response);
                                notifyFailure(request, callback, apiResponse);
                            }
                        } catch (IOException e) {
                            // A read error inside the loop posts onError without a preceding
                            // onStart.
                            notifyException(request, callback, e);
                        } finally {
                            // The body is closed on every path, which releases the connection.
                            response.body().close();

                            CheckUtils.closeQuietly(inputStream);
                            CheckUtils.closeQuietly(bos);
                        }
                    }
                }
        );
    }

    /**
     * Queued calls are searched first, then running ones. tag must be non-null whenever any call
     * exists, since tag.equals is invoked on it.
     */
    public void cancelByTag(Object tag) {
        List<Call> queuedCalls = okHttpClient.dispatcher().queuedCalls();
        for (Call call : queuedCalls) {
            Object callTag = call.request().tag();
            if (tag.equals(callTag)) {
                call.cancel();
                log("cancel queued call tag =" + tag);
            }
        }
        List<Call> runningCalls = okHttpClient.dispatcher().runningCalls();
        for (Call call : runningCalls) {
            Object callTag = call.request().tag();
            if (tag.equals(callTag)) {
                call.cancel();
                log("cancel running call tag =" + tag);
            }
        }
    }

    /**
     * Posted once per chunk, so a large body queues many runnables on the main thread.
     */
    private void notifyProgress(final long currentLength, final long totalLength, final com.iflytek.fsp.shield.android.sdk.http.ApiCallback callback) {
        final com.iflytek.fsp.shield.android.sdk.http.ProgressInfo progress = new com.iflytek.fsp.shield.android.sdk.http.ProgressInfo(currentLength, totalLength);

        mainHandler.post(
                new Runnable() {
                    public void run() {
                        if (callback != null) {
                            log("do downloadProgress");
                            callback.onProgress(progress);
                        }
                    }
                }
        );
    }

    /**
     * Delivers onStart. Every caller posts it just before the result or error callback, so it
     * marks the end of the transfer rather than its beginning.
     */
    private void notifyFinished(final ApiRequest request, final com.iflytek.fsp.shield.android.sdk.http.ApiCallback callback) {
        mainHandler.post(
                new Runnable() {
                    public void run() {
                        if (callback != null) {
                            log("do onHttpDone");
                            callback.onStart();
                        }
                    }
                }
        );
    }

    private void notifySuccess(final ApiRequest request, final com.iflytek.fsp.shield.android.sdk.http.ApiCallback callback, final ApiResponse response) {
        mainHandler.post(
                new Runnable() {
                    public void run() {
                        if (callback != null) {
                            log("do onSuccess");
                            callback.onSuccess3(response);
                        }
                    }
                }
        );
    }

    private void notifyFailure(final ApiRequest request, final com.iflytek.fsp.shield.android.sdk.http.ApiCallback callback, final ApiResponse response) {
        mainHandler.post(
                new Runnable() {
                    public void run() {
                        if (callback != null) {
                            log("do onFailed");
                            callback.onResponse(response);
                        }
                    }
                }
        );
    }

    private void notifyException(final ApiRequest request, final com.iflytek.fsp.shield.android.sdk.http.ApiCallback callback, final Exception exception) {
        mainHandler.post(
                new Runnable() {
                    public void run() {
                        if (callback != null) {
                            log("do onException");
                            callback.onError(exception);
                        }
                    }
                }
        );
    }

    private void log(String message) {
        Logger.log(TAG, message);
    }

    public OkHttpClient getOkHttpClient() {
        return okHttpClient;
    }

    /**
     * Calls already enqueued stay on the old client, and cancelByTag and cancelAll no longer reach
     * them. The new client carries only the settings its caller gave it, not the timeouts and DNS
     * resolver set in the constructor.
     */
    public void setOkHttpClient(OkHttpClient okHttpClient) {
        this.okHttpClient = okHttpClient;
    }
}
