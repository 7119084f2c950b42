package com.iflytek.icola.lib_utils;

import android.os.Handler;
import android.os.Looper;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

/**
 * 单文件下载（OkHttp），回调在主线程；stopDownLoad 取消当前下载
 */
public class DownloadUtil {

    private static DownloadUtil sInstance;
    private final OkHttpClient mClient = new OkHttpClient();
    private final Handler mMainHandler = new Handler(Looper.getMainLooper());
    private Call mCall;

    public interface OnDownloadListener {
        void onDownloadStart();

        void onDownloadSuccess(String path);

        void onDownloading(int progress);

        void onDownloadFailed(Throwable e);

        /** stopDownLoad 取消了下载；bytesWritten 为已写入的字节数 */
        void onDownloadStopped(int bytesWritten);
    }

    public static synchronized DownloadUtil getInstance() {
        if (sInstance == null) {
            sInstance = new DownloadUtil();
        }
        return sInstance;
    }

    /**
     * @param url      下载地址
     * @param filePath 保存的完整文件路径
     */
    public void download(String url, final String filePath, final OnDownloadListener listener) {
        final Request request;
        try {
            request = new Request.Builder().url(url).build();
        } catch (IllegalArgumentException e) {
            postFailed(listener, e);
            return;
        }
        final Call call = mClient.newCall(request);
        mCall = call;
        mMainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) listener.onDownloadStart();
            }
        });
        call.enqueue(new Callback() {
            @Override
            public void onFailure(Call c, IOException e) {
                if (c.isCanceled()) {
                    postStopped(listener, 0);
                } else {
                    postFailed(listener, e);
                }
            }

            @Override
            public void onResponse(Call c, Response response) {
                ResponseBody body = response.body();
                if (!response.isSuccessful() || body == null) {
                    postFailed(listener, new IOException("download failed, http code " + response.code()));
                    response.close();
                    return;
                }
                File file = new File(filePath);
                File parent = file.getParentFile();
                if (parent != null && !parent.exists()) {
                    parent.mkdirs();
                }
                InputStream in = null;
                FileOutputStream out = null;
                final long[] written = new long[1];
                try {
                    long total = body.contentLength();
                    in = body.byteStream();
                    out = new FileOutputStream(file);
                    byte[] buffer = new byte[8192];
                    long sum = 0;
                    written[0] = 0;
                    int len;
                    int lastProgress = -1;
                    while ((len = in.read(buffer)) != -1) {
                        out.write(buffer, 0, len);
                        sum += len;
                        written[0] = sum;
                        if (total > 0) {
                            final int progress = (int) (sum * 100 / total);
                            if (progress != lastProgress) {
                                lastProgress = progress;
                                mMainHandler.post(new Runnable() {
                                    @Override
                                    public void run() {
                                        if (listener != null) listener.onDownloading(progress);
                                    }
                                });
                            }
                        }
                    }
                    out.flush();
                    mMainHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            if (listener != null) listener.onDownloadSuccess(filePath);
                        }
                    });
                } catch (IOException e) {
                    file.delete();
                    if (c.isCanceled()) {
                        postStopped(listener, (int) written[0]);
                    } else {
                        postFailed(listener, e);
                    }
                } finally {
                    try {
                        if (in != null) in.close();
                        if (out != null) out.close();
                    } catch (IOException ignored) {
                    }
                    response.close();
                }
            }
        });
    }

    public void stopDownLoad() {
        if (mCall != null) {
            mCall.cancel();
            mCall = null;
        }
    }

    private void postStopped(final OnDownloadListener listener, final int bytesWritten) {
        mMainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) listener.onDownloadStopped(bytesWritten);
            }
        });
    }

    private void postFailed(final OnDownloadListener listener, final Throwable e) {
        mMainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) listener.onDownloadFailed(e);
            }
        });
    }
}
