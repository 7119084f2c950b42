/*
 * Downloads a URL into a local file on a background thread. Setup runs first: it reads the content
 * length, probes Range support with a two-byte request, and opens the file at its current end. The
 * body is then fetched either as consecutive 512 KB ranged blocks or as one full response, written
 * through a RandomAccessFile. A Timer republishes progress each second from downloadedBytes and
 * totalSize, which the worker thread updates. onStatusChanged stops the timer, sets the file path
 * as the result and reports the final status.
 */
package com.iflytek.elpmobile.framework.utils.network;

import com.iflytek.elpmobile.framework.utils.FileUtils;
import com.iflytek.elpmobile.framework.utils.logger.Logger;
import com.iflytek.elpmobile.framework.utils.network.model.NetworkStatus;
import com.iflytek.elpmobile.framework.utils.network.model.NetworkStatusReason;
import com.iflytek.elpmobile.framework.utils.network.model.TaskListener;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.RandomAccessFile;
import java.net.HttpURLConnection;
import java.util.Timer;
import java.util.TimerTask;

import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpRequestBase;
import org.apache.http.conn.ClientConnectionManager;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;

/**
 * 资源下载Task
 */
public class DownloadTask extends AbstractTask {
    /**
     * A separate tag is needed because the base class's LOG_TAG is private.
     */
    private static final String LOG_TAG2 = "DownloadTask";
    /**
     * 连接超时
     */
    public static final int CONNECT_TIMEOUT_MS = 20 * 1000;
    /**
     * 进度更新时间间隔
     */
    private static final int PROGRESS_INTERVAL_MS = 1000;
    /**
     * BUFFER 大小
     */
    private static final int BUFFER_SIZE = 4096;
    /**
     * 下载文件分块大小
     */
    private static final int BLOCK_SIZE = 512 * 1024;
    /**
     * 下载存储路径
     */
    private String filePath;
    /**
     * 是否支持断点续传
     */
    private boolean resumable;
    /**
     * 资源文件总长度
     */
    private long totalSize;
    /**
     * 已下载文件长度
     */
    private long downloadedBytes;
    /**
     * 断点续传时本次传输的起始位置
     */
    private long startOffset;
    /**
     * 文件输出流
     */
    private RandomAccessFile outputFile;
    /**
     * 进度计时器
     */
    private Timer progressTimer;
    /**
     * 进度计时器Task
     */
    private ProgressTimerTask progressTask;
    /**
     * http参数设置
     */
    private HttpParams httpParams;

    /**
     * 构造函数
     *
     * @param taskUrl  资源下载地址 FORMAT:http://xx.xx.xx
     * @param filePath 文件存放路径 FORMAT:/xx/xx/xx.xx
     * @param l        监听者
     */
    public DownloadTask(String taskUrl, String filePath, TaskListener l) {
        // The base constructor may already have marked the task Fail/URLError, which the setup in
        // isRetryable then reports.
        super(taskUrl, l);
        this.filePath = filePath;
    }

    /**
     * 取得资源总大小
     *
     * @return 资源总大小
     * @throws IOException
     */
    private int fetchContentLength() throws IOException {
        // getContentLength connects and reads the header; it returns -1 when the length is
        // unknown, which isRetryable treats as ConnectionError.
        HttpURLConnection conn = (HttpURLConnection) url.openConnection();
        conn.setConnectTimeout(CONNECT_TIMEOUT_MS);
        int tmp = conn.getContentLength();
        conn.disconnect();
        return tmp;
    }

    /**
     * 准备本地文件。如果本地文件长度超过服务器的文件长度，则视为下载失败
     *
     * @param totalSize 资源总大小
     * @return 返回错误状态
     */
    private NetworkStatusReason prepareLocalFile(long totalSize) {
        // 本地路径是否可用
        try {
            // Expects totalSize to be known; the returned reason decides whether setup passes.
            File file = new File(filePath);
            boolean avalided = file.exists();
            // 不支持断点续传时删除已存在的本地文件
            if (!resumable && avalided) {
                // Without Range support the whole body is requested from offset 0, so old bytes
                // must go or the new data would be written after them.
                file.delete();
                avalided = false;
            }

            if (!avalided) {
                // An IOException here, or from the delete/exists path, ends as IOError through the
                // outer catch.
                file.createNewFile();
            }

            // The local length is the resume point. For example, 600000 bytes already on disk of
            // 1000000 leads to a seek to 600000, and the first block then asks for the remaining
            // 400000 bytes.
            long localSize = file.length();

            // 本地文件长度超过服务器文件长度, 视为下载失败
            if (localSize > totalSize)
                return NetworkStatusReason.LocalFileRangeError;

            try {
                // 文件可以操作
                outputFile = new RandomAccessFile(file, "rw");
                // 把文件指针设置到localSize位置
                outputFile.seek(localSize);
            } catch (Exception e) {
                Logger.e(LOG_TAG2, String.format("new RandomAccessFile error!e.getMessage:%s", e.getMessage()));
                return NetworkStatusReason.IOError;
            }
            // 成功设置偏移量
            startOffset = localSize;
            // Counting the bytes already on disk makes progress start at, say, 60% instead of 0 on
            // a resumed download.
            downloadedBytes = localSize;
            return NetworkStatusReason.OK;
        } catch (IOException e) {
            Logger.e(LOG_TAG2, String.format("createNewFile error!e.getMessage:%s", e.getMessage()));
            return NetworkStatusReason.IOError;
        }
    }

    /**
     * 检查是否支持Range api
     *
     * @return 是否支持断点续传
     */
    private boolean checkRangeSupport() {
        // Uses its own client with 20-second connect and read timeouts, and releases it on every
        // exit path.
        int state = -1;
        HttpParams params = new BasicHttpParams();
        HttpConnectionParams.setConnectionTimeout(params, CONNECT_TIMEOUT_MS);
        HttpConnectionParams.setSoTimeout(params, CONNECT_TIMEOUT_MS);
        org.apache.http.client.HttpClient hc = new DefaultHttpClient(params);
        org.apache.http.client.methods.HttpGet get = new HttpGet(url.toString());
        // 设置RANGE, 只取前两个字节
        get.addHeader("RANGE", "bytes=0-1");
        HttpResponse response;

        try {
            // Only a 206 reply counts as support; any other status or any exception returns false,
            // which makes prepareLocalFile delete an existing file.
            response = hc.execute(get);
            // 未返回206则表示不支持Range机制下载
            state = response.getStatusLine().getStatusCode();
            if (206 != state) {
                releaseResources(null, get, hc);
                return false;
            }
        } catch (Exception e) {
            releaseResources(null, get, hc);
            return false;
        }
        // 支持Range Api
        releaseResources(null, get, hc);
        return true;

    }

    /**
     * 下载一个块
     *
     * @param buffer   byte[]数组
     * @param rangeLow 下载起始偏移
     * @param rangeUp  下载长度
     * @return 错误状态
     */
    private NetworkStatusReason downloadBlock(byte[] buffer, long rangeLow, long rangeUp) {
        // rangeUp is a length, not an end offset: rangeLow 524288 with rangeUp 524288 sends
        // bytes=524288-1048575.
        boolean setRange = false;
        HttpClient hc = null;
        HttpGet get = null;
        int state = 0;
        InputStream is;
        try {
            hc = new DefaultHttpClient(httpParams);
            get = new HttpGet(url.toString());
            // Asking for the whole file (offset 0, length totalSize) sends no Range header and
            // expects 200; every other request expects 206.
            if (0 != rangeLow || totalSize != rangeUp) {
                get.addHeader("RANGE", "bytes=" + rangeLow + "-" + (rangeLow + rangeUp - 1));
                setRange = true;
            }

            HttpResponse response = hc.execute(get);
            state = response.getStatusLine().getStatusCode();
            // Any status other than the expected one is reported as ServerRangeError, even a plain
            // failure status.
            if (state != ((setRange) ? 206 : 200)) {
                Logger.e(LOG_TAG2, String.format("conn.getResponseCode():StatusCode:%d", response.getStatusLine().getStatusCode()));
                releaseResources(null, get, hc);
                return NetworkStatusReason.ServerRangeError;
            }

            is = response.getEntity().getContent();
        } catch (IOException e) {
            // Failures before the body is open count as ConnectionError, unlike read failures
            // later, which count as NetError.
            Logger.e(LOG_TAG2, String.format("getFileBlock openConnection error!e.getMessage:%s", e.getMessage()));
            releaseResources(null, get, hc);
            return NetworkStatusReason.ConnectionError;
        }

        try {
            // Stops at end of stream or on cancel; a cancelled block still returns OK with its
            // partial bytes written, and onFinished turns that into Cancel.
            while (!cancelled) {
                int c = is.read(buffer, 0, BUFFER_SIZE);
                if (-1 == c)
                    break;

                try {
                    // Writes land at the file pointer, which advances with each write, so
                    // successive blocks follow each other in the file.
                    outputFile.write(buffer, 0, c);
                    downloadedBytes += c;
                } catch (IOException e) {
                    releaseResources(is, get, hc);
                    return NetworkStatusReason.IOError;
                }
            }
        } catch (IOException e) {
            releaseResources(is, get, hc);
            return NetworkStatusReason.NetError;
        }

        releaseResources(is, get, hc);
        return NetworkStatusReason.OK;
    }

    /**
     * 释放资源
     *
     * @param intpuStream HTTP输入流
     * @param get         HTTP GET 请求对象
     * @param hc          HTTP 客户端对象
     */
    private void releaseResources(InputStream intpuStream, HttpRequestBase get, HttpClient hc) {
        // Accepts a null stream, request or client, so it can run from any failure point; shutting
        // down the connection manager ends only this request's client, since each request builds
        // its own.
        FileUtils.closeQuietly(intpuStream);
        if (null != get)
            get.abort();

        if (null != hc) {
            ClientConnectionManager cm = hc.getConnectionManager();
            if (null != cm)
                cm.shutdown();
        }
    }

    /**
     * 计算进度
     *
     * @return 进度
     */
    private int calculateProgress() {
        // Goes through double so the ratio is not cut to 0 by integer division: 262144 of 1048576
        // bytes gives 25. A totalSize of 0 gives 0 instead of dividing by zero.
        return (0 == totalSize) ? 0 : (int) ((double) downloadedBytes / totalSize * 100);
    }

    @Override
    public boolean isRetryable() {
        // Setup runs only while the status is Create; in any other state it falls through to
        // report Fail with the stored reason, such as URLError from the constructor.
        NetworkStatusReason reason = taskInfo.getReason();
        NetworkStatus status = taskInfo.getStatus();

        // 任务处于创建状态
        if (NetworkStatus.Create == status) {
            // Starting at -1 means a failed fetch leaves the "unknown length" value that the next
            // check catches.
            totalSize = -1;
            try {
                totalSize = fetchContentLength();
            } catch (IOException e) {
                Logger.e(LOG_TAG2, String.format("getFileTotalSize Error!e.getMessage:%s", e.getMessage()));
                reason = NetworkStatusReason.ConnectionError;
            }

            // -1 covers both a failed fetch and a server that sent no length.
            if (-1 == totalSize) {
                reason = NetworkStatusReason.ConnectionError;
            } else if (3 == totalSize) {
                // A content length of exactly 3 is reported as AccountException instead of being
                // downloaded.
                reason = NetworkStatusReason.AccountException;
            } else {
                // 检查是否支持续传
                resumable = checkRangeSupport();
                // 准备本地文件
                reason = prepareLocalFile(totalSize);
            }
        }

        boolean passed = false;
        // The shared HttpParams are built only after setup passes; downloadBlock uses them for
        // every block's client.
        if (NetworkStatus.Create == status && NetworkStatusReason.OK == reason) {
            httpParams = new BasicHttpParams();
            HttpConnectionParams.setConnectionTimeout(httpParams, CONNECT_TIMEOUT_MS);
            HttpConnectionParams.setSoTimeout(httpParams, CONNECT_TIMEOUT_MS);
            // Init marks setup as done, so onFinished skips it when isRetryable was already
            // called.
            updateProgress(calculateProgress(), NetworkStatus.Init, NetworkStatusReason.OK);
            passed = true;
        } else {
            // After this the status is no longer Create, so later calls never redo setup and keep
            // returning false.
            updateProgress(calculateProgress(), NetworkStatus.Fail, reason);
        }
        return passed;
    }

    /**
     * 下载文件块
     *
     * @return 错误状态
     */
    private NetworkStatusReason downloadBlocks() {
        // The caller owns outputFile and closes it; this only fills it.
        NetworkStatusReason reason = NetworkStatusReason.OK;
        byte[] buffer = new byte[BUFFER_SIZE];
        // 断点续传
        long rangeLow = 0;
        long rangeUp = 0;
        if (resumable) {
            // Each pass asks for the next block starting at downloadedBytes. For a 1200000-byte
            // file the blocks are 0-524287, 524288-1048575, and 1048576-1199999 (length 151424).
            // The loop ends on cancel, on completion, or on the first non-OK reason.
            do {
                if (cancelled)
                    break;

                if (0 == totalSize - downloadedBytes)
                    break;

                rangeLow = downloadedBytes;
                rangeUp = ((rangeLow + BLOCK_SIZE) > totalSize) ? totalSize - rangeLow : BLOCK_SIZE;

                reason = downloadBlock(buffer, rangeLow, rangeUp);

            } while (NetworkStatusReason.OK == reason);
        } else {
            // prepareLocalFile has already emptied the file in this case, so one request for the
            // full length starts at offset 0.
            rangeLow = 0;
            rangeUp = totalSize;
            reason = downloadBlock(buffer, rangeLow, rangeUp);
        }
        return reason;
    }

    @Override
    public void onFinished() {
        // The whole download, setup included, runs on a new thread so the caller of onFinished is
        // not blocked by network I/O.
        new Thread(new Runnable() {
            @Override
            public void run() {
                // If setup fails the thread ends here, before any timer exists; the failure was
                // already reported inside isRetryable.
                if (NetworkStatus.Init == taskInfo.getStatus() || isRetryable()) {
                    updateProgress(calculateProgress(), NetworkStatus.Process, NetworkStatusReason.OK);
                    progressTimer = new Timer();
                    progressTask = new ProgressTimerTask();
                    // The first tick comes after one second and then every second until
                    // onStatusChanged cancels it.
                    progressTimer.scheduleAtFixedRate(progressTask, PROGRESS_INTERVAL_MS, PROGRESS_INTERVAL_MS);

                    NetworkStatus status = NetworkStatus.Success;
                    NetworkStatusReason reason = NetworkStatusReason.OK;
                    // 下载文件块
                    reason = downloadBlocks();
                    if (NetworkStatusReason.OK != reason)
                        status = NetworkStatus.Fail;

                    // Cancellation overrides any failure reason from downloadBlocks.
                    if (cancelled) {
                        status = NetworkStatus.Cancel;
                        reason = NetworkStatusReason.OK;
                    }

                    // The file is closed whatever the outcome; a close failure turns even a
                    // completed download into Fail/IOError.
                    try {
                        if (outputFile != null)
                            outputFile.close();
                    } catch (IOException e) {
                        Logger.e(LOG_TAG2, String.format("close file Error!e.getMessage:%s", e.getMessage()));
                        status = NetworkStatus.Fail;
                        reason = NetworkStatusReason.IOError;
                    }
                    onStatusChanged(status, reason);
                }
            }
        }).start();
    }

    @Override
    public void onStatusChanged(NetworkStatus status, NetworkStatusReason reason) {
        // Cancels the timer before the final update, so no further progress ticks are scheduled
        // after the final status is sent.
        progressTask.cancel();
        progressTimer.cancel();
        // The file path is set as the result for success, failure and cancel alike.
        taskInfo.setResult(filePath);
        updateProgress(calculateProgress(), status, reason);
    }

    /**
     * 进度计时Task
     */
    private class ProgressTimerTask extends TimerTask {
        @Override
        public void run() {
            // NotChange keeps the current status and reason, so ticks only move the progress
            // value.
            updateProgress(calculateProgress(), NetworkStatus.NotChange, NetworkStatusReason.NotChange);
        }
    }

}
