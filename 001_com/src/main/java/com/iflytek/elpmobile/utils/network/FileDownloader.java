package com.iflytek.elpmobile.utils.network;

import com.iflytek.elpmobile.utils.network.model.Downloader;
import com.iflytek.elpmobile.utils.network.model.IDownloadListener;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * 把一个地址下载到本地文件（后台线程），进度与结果交给 {@link IDownloadListener}
 */
public class FileDownloader implements Downloader {

    private final String url;
    private final String filePath;
    private final IDownloadListener listener;

    public FileDownloader(String url, String filePath, IDownloadListener listener) {
        this.url = url;
        this.filePath = filePath;
        this.listener = listener;
    }

    @Override
    public void start() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                download();
            }
        }, "FileDownloader").start();
    }

    private void download() {
        HttpURLConnection conn = null;
        InputStream in;
        try {
            conn = (HttpURLConnection) new URL(url).openConnection();
            conn.setConnectTimeout(20000);
            conn.setReadTimeout(20000);
            int code = conn.getResponseCode();
            if (code != HttpURLConnection.HTTP_OK) {
                conn.disconnect();
                fail(DownloadError.ErrorType.NetworkError, "http status " + code);
                return;
            }
            in = conn.getInputStream();
        } catch (IOException | RuntimeException e) {
            if (conn != null) {
                conn.disconnect();
            }
            fail(DownloadError.ErrorType.NetworkError, String.valueOf(e.getMessage()));
            return;
        }
        long total = conn.getContentLength();
        File file = new File(filePath);
        File parent = file.getParentFile();
        if (parent != null && !parent.exists() && !parent.mkdirs()) {
            conn.disconnect();
            fail(DownloadError.ErrorType.IOError, "cannot create " + parent);
            return;
        }
        OutputStream out = null;
        boolean writing = false;
        try {
            out = new FileOutputStream(file);
            byte[] buffer = new byte[8192];
            long done = 0;
            int lastPercent = -1;
            int n;
            while ((n = in.read(buffer)) != -1) {
                writing = true;
                out.write(buffer, 0, n);
                writing = false;
                done += n;
                if (total > 0 && listener != null) {
                    int percent = (int) (done * 100 / total);
                    if (percent != lastPercent) {
                        lastPercent = percent;
                        listener.onProgress(percent);
                    }
                }
            }
            writing = true;
            out.close();
            out = null;
            if (listener != null) {
                listener.onComplete(filePath);
            }
        } catch (IOException e) {
            fail(out != null && !writing ? DownloadError.ErrorType.NetworkError : DownloadError.ErrorType.IOError,
                    String.valueOf(e.getMessage()));
        } finally {
            try {
                in.close();
            } catch (IOException ignored) {
            }
            if (out != null) {
                try {
                    out.close();
                } catch (IOException ignored) {
                }
            }
            conn.disconnect();
        }
    }

    private void fail(DownloadError.ErrorType type, String message) {
        if (listener != null) {
            listener.onError(new DownloadError(type, message));
        }
    }
}
