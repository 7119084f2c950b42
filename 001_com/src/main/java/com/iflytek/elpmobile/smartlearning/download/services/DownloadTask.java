package com.iflytek.elpmobile.smartlearning.download.services;

import android.os.AsyncTask;

import com.iflytek.elpmobile.smartlearning.download.error.FileAlreadyExistException;
import com.iflytek.elpmobile.smartlearning.download.error.NoMemoryException;
import com.iflytek.elpmobile.smartlearning.download.util.StorageUtils;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.RandomAccessFile;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;

/**
 * Downloads one URL into filePath/fileName over HTTP, going on from a partly downloaded file (a
 * paused download). Reports start, progress, finish or error to its listener. onCancelled stops it
 * (paused or cancelled); the stop then comes as an error.
 */
public class DownloadTask extends AsyncTask<Void, Integer, Long> {

    private static final int BUFFER_SIZE = 8 * 1024;

    private final URL url;
    private final File file;
    private final DownloadTaskListener listener;
    private volatile boolean interrupted;
    private volatile long totalSize;
    private volatile long downloadedSize;
    private Throwable error;

    public DownloadTask(DownloadService service, String url, String filePath, String fileName,
                        DownloadTaskListener listener) throws MalformedURLException {
        this.url = new URL(url);
        String name = fileName != null && fileName.length() > 0 ? fileName
                : new File(this.url.getPath()).getName();
        this.file = new File(filePath, name);
        this.listener = listener;
    }

    public String getUrl() {
        return url.toString();
    }

    public File getFile() {
        return file;
    }

    /** Per cent done, 0 while the size is unknown. */
    public long getDownloadPercent() {
        return totalSize <= 0 ? 0 : downloadedSize * 100 / totalSize;
    }

    @Override
    protected void onPreExecute() {
        if (listener != null) {
            listener.preDownload(this);
        }
    }

    @Override
    protected Long doInBackground(Void... params) {
        try {
            return download();
        } catch (Throwable t) {
            error = t;
            return -1L;
        }
    }

    private long download() throws Exception {
        File dir = file.getParentFile();
        if (dir != null && !dir.exists()) {
            dir.mkdirs();
        }
        long existing = file.exists() ? file.length() : 0;
        HttpURLConnection connection = (HttpURLConnection) url.openConnection();
        connection.setConnectTimeout(15000);
        connection.setReadTimeout(30000);
        if (existing > 0) {
            connection.setRequestProperty("Range", "bytes=" + existing + "-");
        }
        InputStream in = null;
        RandomAccessFile out = null;
        try {
            int code = connection.getResponseCode();
            if (code == 416 && existing > 0) {
                throw new FileAlreadyExistException("already downloaded: " + file);
            }
            if (code != HttpURLConnection.HTTP_OK && code != HttpURLConnection.HTTP_PARTIAL) {
                throw new IOException("HTTP " + code);
            }
            boolean resumed = code == HttpURLConnection.HTTP_PARTIAL;
            long length = connection.getContentLength();
            totalSize = length < 0 ? -1 : (resumed ? existing + length : length);
            downloadedSize = resumed ? existing : 0;
            if (length > 0 && StorageUtils.getAvailableBytes() < length) {
                throw new NoMemoryException("not enough space for " + file);
            }
            in = connection.getInputStream();
            out = new RandomAccessFile(file, "rw");
            out.setLength(downloadedSize);
            out.seek(downloadedSize);
            byte[] buffer = new byte[BUFFER_SIZE];
            int read;
            long lastReport = 0;
            while ((read = in.read(buffer)) != -1) {
                if (interrupted) {
                    throw new IOException("download stopped");
                }
                out.write(buffer, 0, read);
                downloadedSize += read;
                long now = System.currentTimeMillis();
                if (now - lastReport > 500) {
                    lastReport = now;
                    publishProgress((int) getDownloadPercent());
                }
            }
        } finally {
            if (out != null) {
                out.close();
            }
            if (in != null) {
                in.close();
            }
            connection.disconnect();
        }
        return downloadedSize;
    }

    @Override
    protected void onProgressUpdate(Integer... values) {
        if (listener != null) {
            listener.updateProcess(this);
        }
    }

    @Override
    protected void onPostExecute(Long result) {
        if (listener == null) {
            return;
        }
        if (error != null || interrupted) {
            listener.errorDownload(this, error != null ? error : new IOException("download stopped"));
        } else {
            listener.finishDownload(this);
        }
    }

    /** Stops the download (pause or cancel); the partly written file stays. */
    @Override
    public void onCancelled() {
        interrupted = true;
    }
}
