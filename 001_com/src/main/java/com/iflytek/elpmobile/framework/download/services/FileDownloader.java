package com.iflytek.elpmobile.framework.download.services;

import android.accounts.NetworkErrorException;
import android.content.Context;
import android.os.AsyncTask;
import android.os.StatFs;

import com.iflytek.elpmobile.framework.download.error.FileAlreadyExistException;
import com.iflytek.elpmobile.framework.download.error.NoMemoryException;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.RandomAccessFile;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;

/**
 * Downloads one url into filePath/fileName on DownloadService's executor. A file left by an earlier
 * (paused) run is continued with a Range request. Start, progress, finish and error are reported to
 * the listener from the worker thread; onCancelled stops the transfer, which then ends with an error.
 */
public class FileDownloader extends AsyncTask<Void, Integer, Throwable> {

    /** The downloader's events. */
    public interface DownloadListener {
        void onStart(FileDownloader downloader);

        void onProgress(FileDownloader downloader);

        void onFinish(FileDownloader downloader);

        void onError(FileDownloader downloader, Throwable throwable);
    }

    private static final int TIMEOUT_MS = 30000;
    private static final long PROGRESS_INTERVAL_MS = 500;

    private final Context context;
    private final String url;
    private final URL target;
    private final File destFile;
    private final DownloadListener listener;
    private volatile boolean stopped;
    private volatile long totalSize;
    private volatile long downloadedSize;

    public FileDownloader(Context context, String url, String filePath, String fileName, DownloadListener listener)
            throws MalformedURLException {
        this.context = context;
        this.url = url;
        this.target = new URL(url);
        this.destFile = new File(filePath, fileName);
        this.listener = listener;
    }

    public String getUrl() {
        return url;
    }

    public File getDestFile() {
        return destFile;
    }

    /** Percent done, 0 to 100 (0 while the size is unknown). */
    public float getProgress() {
        return totalSize > 0 ? downloadedSize * 100f / totalSize : 0f;
    }

    /** Stops the transfer; the download then reports an error. */
    @Override
    public void onCancelled() {
        stopped = true;
        cancel(false);
    }

    @Override
    protected Throwable doInBackground(Void... params) {
        HttpURLConnection conn = null;
        RandomAccessFile out = null;
        InputStream in = null;
        try {
            File dir = destFile.getParentFile();
            if (dir != null && !dir.exists() && !dir.mkdirs()) {
                throw new IOException("cannot create " + dir);
            }
            long existing = destFile.exists() ? destFile.length() : 0;
            conn = (HttpURLConnection) target.openConnection();
            conn.setConnectTimeout(TIMEOUT_MS);
            conn.setReadTimeout(TIMEOUT_MS);
            if (existing > 0) {
                conn.setRequestProperty("Range", "bytes=" + existing + "-");
            }
            int code = conn.getResponseCode();
            if (code == 416 && existing > 0) {
                throw new FileAlreadyExistException(destFile.getPath());
            }
            if (code != HttpURLConnection.HTTP_OK && code != HttpURLConnection.HTTP_PARTIAL) {
                throw new NetworkErrorException("HTTP " + code + " for " + url);
            }
            if (code == HttpURLConnection.HTTP_OK) {
                existing = 0;
            }
            long length = conn.getContentLength();
            totalSize = length > 0 ? existing + length : 0;
            downloadedSize = existing;
            if (length > 0 && dir != null && new StatFs(dir.getPath()).getAvailableBytes() < length) {
                throw new NoMemoryException("need " + length + " bytes in " + dir);
            }
            if (listener != null) {
                listener.onStart(this);
            }
            out = new RandomAccessFile(destFile, "rw");
            out.setLength(existing);
            out.seek(existing);
            in = conn.getInputStream();
            byte[] buffer = new byte[8192];
            long lastReport = 0;
            int n;
            while ((n = in.read(buffer)) != -1) {
                if (stopped) {
                    throw new IOException("download stopped: " + url);
                }
                out.write(buffer, 0, n);
                downloadedSize += n;
                long now = System.currentTimeMillis();
                if (listener != null && now - lastReport >= PROGRESS_INTERVAL_MS) {
                    lastReport = now;
                    listener.onProgress(this);
                }
            }
            if (totalSize <= 0) {
                totalSize = downloadedSize;
            }
            if (listener != null) {
                listener.onProgress(this);
                listener.onFinish(this);
            }
            return null;
        } catch (Throwable e) {
            if (listener != null) {
                listener.onError(this, e);
            }
            return e;
        } finally {
            closeQuietly(in);
            closeQuietly(out);
            if (conn != null) {
                conn.disconnect();
            }
        }
    }

    private static void closeQuietly(java.io.Closeable c) {
        if (c != null) {
            try {
                c.close();
            } catch (IOException ignored) {
            }
        }
    }
}
