// Stand-in for the OkHttp3 utility library's entry class (served by no registry), built on the served
// OkHttp 3: init(context) starts the set-up chain (timeouts in seconds, cache, encodings; build() applies it),
// getDefault(tag) gives a client whose doAsync(info, callback) sends the request asynchronously and reports on
// the main thread.
package com.okhttplib;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.okhttplib.callback.Callback;

import java.io.File;
import java.io.IOException;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import okhttp3.Cache;
import okhttp3.Call;
import okhttp3.FormBody;
import okhttp3.HttpUrl;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

public final class OkHttpUtil {

    private static volatile OkHttpClient sClient = new OkHttpClient();
    private static volatile String sLogTag = "OkHttpUtil";
    private static volatile boolean sShowLog;
    private static volatile String sResponseEncoding = "UTF-8";

    private final Object tag;

    private OkHttpUtil(Object tag) {
        this.tag = tag;
    }

    /** Starts the set-up chain of the shared client. */
    public static Config init(Context context) {
        return new Config();
    }

    /** A client whose calls carry the given tag. */
    public static OkHttpUtil getDefault(Object tag) {
        return new OkHttpUtil(tag);
    }

    /** Sends info asynchronously; the callback runs on the main thread. */
    public void doAsync(final HttpInfo info, final Callback callback) {
        Request request;
        try {
            request = buildRequest(info);
        } catch (IllegalArgumentException e) {
            info.retDetail = "bad url: " + info.url;
            deliver(info, callback, false);
            return;
        }
        if (sShowLog) {
            Log.d(sLogTag, request.method() + " " + request.url());
        }
        sClient.newCall(request).enqueue(new okhttp3.Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                info.retCode = -1;
                info.retDetail = String.valueOf(e.getMessage());
                deliver(info, callback, false);
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                try {
                    info.retCode = response.code();
                    byte[] body = response.body() != null ? response.body().bytes() : new byte[0];
                    info.retDetail = new String(body, sResponseEncoding);
                    deliver(info, callback, response.isSuccessful());
                } finally {
                    response.close();
                }
            }
        });
    }

    private Request buildRequest(HttpInfo info) {
        Request.Builder builder = new Request.Builder().tag(tag);
        if (info.requestType == 1) {
            FormBody.Builder form = new FormBody.Builder();
            for (Map.Entry<String, String> e : info.params.entrySet()) {
                form.add(e.getKey(), e.getValue());
            }
            builder.url(info.url).post(form.build());
        } else {
            HttpUrl.Builder url = HttpUrl.get(info.url).newBuilder();
            for (Map.Entry<String, String> e : info.params.entrySet()) {
                url.addQueryParameter(e.getKey(), e.getValue());
            }
            builder.url(url.build()).get();
        }
        return builder.build();
    }

    private static void deliver(final HttpInfo info, final Callback callback, final boolean success) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                try {
                    if (success) {
                        callback.onSuccess(info);
                    } else {
                        callback.onFailure(info);
                    }
                } catch (IOException e) {
                    Log.w(sLogTag, "callback failed", e);
                }
            }
        });
    }

    /** Set-up chain of the shared client. */
    public static final class Config {
        private int connectTimeout = 30;
        private int readTimeout = 30;
        private int writeTimeout = 30;
        private int cacheSize = 10 * 1024 * 1024;
        private File cacheDir;
        private String logTag = "OkHttpUtil";
        private boolean showLog;
        private String responseEncoding = "UTF-8";

        Config() {
        }

        /** Connect timeout, seconds. */
        public Config setConnectTimeout(int seconds) {
            connectTimeout = seconds;
            return this;
        }

        /** Read timeout, seconds. */
        public Config setReadTimeout(int seconds) {
            readTimeout = seconds;
            return this;
        }

        /** Write timeout, seconds. */
        public Config setWriteTimeout(int seconds) {
            writeTimeout = seconds;
            return this;
        }

        /** Cache size, bytes. */
        public Config setMaxCacheSize(int bytes) {
            cacheSize = bytes;
            return this;
        }

        /** Cache type (the shared client caches as the server's headers say). */
        public Config setCacheType(int type) {
            return this;
        }

        /** Log tag. */
        public Config setHttpLogTAG(String tag) {
            logTag = tag;
            return this;
        }

        /** Whether requests are logged. */
        public Config setShowHttpLog(boolean show) {
            showLog = show;
            return this;
        }

        /** Whether call life cycles are logged (logged with the requests). */
        public Config setShowLifecycleLog(boolean show) {
            return this;
        }

        /** Whether the response body is gzip-decoded (OkHttp always does this). */
        public Config setIsGzip(boolean gzip) {
            return this;
        }

        /** Whether requests are retried on connection failure. */
        public Config setRetryOnConnectionFailure(boolean retry) {
            return this;
        }

        /** Cache directory. */
        public Config setCachedDir(File dir) {
            cacheDir = dir;
            return this;
        }

        /** Download directory (downloads are not used by the callers). */
        public Config setDownloadFileDir(String dir) {
            return this;
        }

        /** Request encoding (form bodies are always UTF-8). */
        public Config setRequestEncoding(String encoding) {
            return this;
        }

        /** Response encoding. */
        public Config setResponseEncoding(String encoding) {
            responseEncoding = encoding;
            return this;
        }

        /** Applies the set-up to the shared client. */
        public void build() {
            OkHttpClient.Builder builder = new OkHttpClient.Builder()
                    .connectTimeout(connectTimeout, TimeUnit.SECONDS)
                    .readTimeout(readTimeout, TimeUnit.SECONDS)
                    .writeTimeout(writeTimeout, TimeUnit.SECONDS);
            if (cacheDir != null && cacheSize > 0) {
                builder.cache(new Cache(cacheDir, cacheSize));
            }
            sClient = builder.build();
            sLogTag = logTag;
            sShowLog = showLog;
            sResponseEncoding = responseEncoding;
        }
    }
}
