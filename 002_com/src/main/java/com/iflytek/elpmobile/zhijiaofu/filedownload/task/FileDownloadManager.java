/*
 * Runs resumable HTTP downloads into a "<name>.download" file in the target path, tracking each
 * request by the item id. addTask measures any existing temp file, sends a Range request starting
 * at that length, and forwards the handler's lifecycle events to a DownloadStateCallback tagged
 * with the id. On success the received file is renamed into FileOperateManager's folder for the
 * business name. The id-to-handle map is the shared state: entries are added in addTask and
 * dropped on success, failure, cancel, removeTask or exitDownload.
 */
package com.iflytek.elpmobile.zhijiaofu.filedownload.task;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;
import android.widget.Toast;

import com.iflytek.elpmobile.framework.network.CancelReason;
import com.iflytek.elpmobile.zhijiaofu.filedownload.module.DownloadFileDTO;
import com.iflytek.elpmobile.zhijiaofu.filedownload.persistence.FileOperateManager;
import com.iflytek.elpmobile.zhijiaofu.filedownload.state.DownloadStateCallback;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.RequestHandle;
import com.loopj.android.http.ResponseHandlerInterface;
import com.loopj.android.http.l;

import java.io.File;
import java.text.NumberFormat;
import java.util.HashMap;

import org.apache.http.Header;
import org.apache.http.HttpResponse;

public class FileDownloadManager {
    /**
     * Must match FileOperateManager.TEMP_SUFFIX so that its deleteTempFile removes the same
     * partial files.
     */
    public static final String TEMP_SUFFIX = ".download";

    private static FileDownloadManager instance = null;

    private AsyncHttpClient mAsyncHttpClient;
    private Context mContext;

    /**
     * Holds only in-flight requests, keyed by download id; isRunning and getRunningNum read it
     * directly.
     */
    private HashMap<String, RequestHandle> mHandles;


    public static FileDownloadManager getInstance(Context context) {
        if (instance == null) {
            instance = new FileDownloadManager(context);
        }

        return instance;
    }

    public FileDownloadManager(Context context) {
        mContext = context.getApplicationContext();

        mAsyncHttpClient = new AsyncHttpClient();
        // 25-second connect timeout, and redirects are followed, for every request on this shared
        // client.
        mAsyncHttpClient.setConnectTimeout(25 * 1000);
        mAsyncHttpClient.setEnableRedirects(true);

        mHandles = new HashMap<>();
    }

    /**
     * Joins path and name by plain concatenation, so path needs a trailing separator. Returns null
     * when path is empty or no file exists there, which addTask reads as starting from byte 0.
     */
    private File getFile(String path, String name) {
        File file = null;
        if (path != null && !TextUtils.isEmpty(path)) {

            File localFile = new File(path + name);
            if (localFile.exists()) {
                file = localFile;
            }
        }

        return file;
    }

    public boolean isRunning(String id) {
        return mHandles.containsKey(id);
    }

    public int getRunningNum() {
        return (mHandles == null) ? 0 : mHandles.size();
    }

    /**
     * 增加一个下载任务
     *
     * @param downloadDTO 下载所需要素
     * @param callback    下载的回调
     */
    public boolean addTask(final DownloadFileDTO downloadDTO, final DownloadStateCallback callback) {
        boolean addFlag = false;                                                             // 添加下载成功（true）还是失败（false）的标志

        // A null callback returns false with no log or toast; a null DTO is logged and a null path
        // shows a toast.
        if (callback == null) {
            return addFlag;
        }

        if (downloadDTO == null) {
            Log.e("iFlyTek", "downloadDTO is null");
            return addFlag;
        }

        final String path = downloadDTO.getTargetPath();
        if (path == null) {
            Toast.makeText(mContext, "下载路径有误", Toast.LENGTH_SHORT).show();
            return addFlag;
        }

        final String id = downloadDTO.getId();
        // Resume offset. A temp file of 4096 bytes gives the header "bytes=4096-"; with no temp
        // file it is "bytes=0-".
        long seek = 0;
        File file = getFile(path, downloadDTO.getName() + TEMP_SUFFIX);
        if (file != null) {
            seek = file.length();
        } else {
            file = new File(path, downloadDTO.getName() + TEMP_SUFFIX);
        }

        // The anonymous handler built on l receives the temp file and reports each event to
        // callback under this id.
        l handler = new l(file) {
            @Override
            public void onStart() {
                super.onStart();
                callback.onStart(id);
            }

            @Override
            public void onPreProcessResponse(ResponseHandlerInterface handle,
                                                         HttpResponse response) {
                super.onPreProcessResponse(handle, response);
                callback.onDownloading(id);
            }

            @Override
            public void onProgress(int bytesWritten, int totalSize) {
                super.onProgress(bytesWritten, totalSize);
                // Without a content length there is no percentage to report.
                if (totalSize <= 0) {
                    return;
                }

                // Formats bytesWritten/totalSize as a whole percentage. For example, 512 of 2048
                // gives "25", and 1 of 3 gives "33".
                NumberFormat formatter = NumberFormat.getInstance();
                formatter.setMaximumFractionDigits(0);
                String downloadProgress = formatter.format((float) bytesWritten
                        / totalSize * 100);
                callback.onProgress(downloadProgress);
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, File file) {
                // Moves the File handed to onSuccess to <business folder>/<name>, dropping the
                // temp suffix; the folder comes from FileOperateManager keyed by the DTO's
                // business name.
                boolean renamed = file.renameTo(new File(FileOperateManager.getInstance(mContext).getPath(downloadDTO.getBusinessName()), downloadDTO.getName()));
                mHandles.remove(id);
                if (renamed) {
                    callback.onSuccess(id);
                } else {
                    // A failed rename is reported as a failure that still carries the HTTP success
                    // status received here, for example 206.
                    callback.onFailure(id, statusCode);
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable, File file) {
                // The id is removed before the callback runs, so isRunning already returns false
                // inside onFailure, onSuccess and onCancel.
                mHandles.remove(id);
                callback.onFailure(id, statusCode);
            }

            @Override
            public void onCancel(CancelReason cancelReason, boolean userCancel) {
                super.onCancel(cancelReason, userCancel);
                mHandles.remove(id);
                callback.onCancel(id);
            }

            @Override
            public void onFinish() {
                super.onFinish();
            }

            @Override
            public void onRetry(int retryCount) {
                super.onRetry(retryCount);
            }

        };

        // The Range header goes on this request only, not on the shared client.
        RequestHandle handle = mAsyncHttpClient.get(mContext, downloadDTO.getUrl(),
                new cz.msebera.android.httpclient.Header[]{
                        new cz.msebera.android.httpclient.message.BasicHeader("Range", "bytes=" + seek + "-")},
                null, handler);
        // Storing under an id that is already present replaces the earlier handle. Callers can
        // check isRunning first.
        mHandles.put(id, handle);
        addFlag = true;

        return addFlag;
    }

    public void removeTask(String id) {
        RequestHandle requestHandle = mHandles.get(id);
        if (requestHandle != null) {
            // cancel(true) allows the running request to be interrupted. The id is removed here as
            // well, since removing it again in onCancel is harmless.
            requestHandle.cancel(true);
            mHandles.remove(id);
        }
    }

    public void exitDownload() {
        // Cancels every request on the shared client, then empties the map without sending any
        // callbacks from here.
        mAsyncHttpClient.cancelAllRequests(true);
        mHandles.clear();
    }

}
