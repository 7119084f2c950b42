/*
 * Wraps one FileDownloader for error-book files behind a lazily created, process-wide instance
 * that holds the application context rather than any caller's context. downloadBook checks the
 * item and the network, then builds an ErrorBookDTO whose file name combines the title, the id and
 * the URL's extension, and starts a download only when that id is not yet downloaded. The other
 * methods use the task id, the item id as a string, to report state, delete, count, cancel or open
 * files.
 */
package com.iflytek.elpmobile.study.errorbook.download;

import android.content.Context;
import android.text.TextUtils;

import com.iflytek.elpmobile.R;
import com.iflytek.elpmobile.filedownload.FileDownloader;
import com.iflytek.elpmobile.filedownload.info.DownloadInfo;
import com.iflytek.elpmobile.filedownload.state.FileDownloadState;
import com.iflytek.elpmobile.filedownload.state.StateListener;
import com.iflytek.elpmobile.framework.ui.widget.CustomToast;
import com.iflytek.elpmobile.framework.utils.NetworkUtils;
import com.iflytek.elpmobile.paper.engine.AppEngine;
import com.iflytek.elpmobile.paper.utils.MimeUtils;
import com.iflytek.elpmobile.study.activity.ReaderAcitvity;
import com.iflytek.elpmobile.study.errorbook.modle.ErrorBookDTO;
import com.iflytek.elpmobile.study.errorbook.modle.ErrorBookItemInfo;

public class ErrorBookDownloadManager {

    /**
     * volatile lets the double-checked locking in getInstance publish a fully constructed instance
     * to other threads.
     */
    private static volatile ErrorBookDownloadManager sInstance;

    private FileDownloader mDownloader;

    private Context mContext;

    private ErrorBookDownloadManager(Context context) {
        mContext = context.getApplicationContext();
        mDownloader = new FileDownloader(mContext, ErrorBookDTO.class);
    }

    public static ErrorBookDownloadManager getInstance() {
        if (sInstance == null) {
            synchronized (ErrorBookDownloadManager.class) {
                if (sInstance == null) {
                    // The first call from anywhere creates the manager, using the context from
                    // AppEngine.
                    sInstance = new ErrorBookDownloadManager(AppEngine.getInstance().getAppContext());
                }
            }
        }
        return sInstance;
    }

    /**
     * Returns false and reports onProgress(-1) when the item or URL is missing or there is no
     * network. Returns true once the request is accepted, even when the file already exists, and
     * in that case the callback gets nothing. The callback may be null.
     */
    public boolean downloadBook(ErrorBookItemInfo info, StateListener callback) {
        if (info == null || TextUtils.isEmpty(info.getDownloadUrl())) {
            if (callback != null) {
                callback.onProgress(-1);
            }
            return false;
        }
        if (!NetworkUtils.isNetworkAvailable(mContext)) {
            CustomToast.show(mContext, R.string.exception_network_error, 2000);
            if (callback != null) {
                callback.onProgress(-1);
            }
            return false;
        } else {
            ErrorBookDTO dto = new ErrorBookDTO();
            dto.setId(info.getId());

            String title = info.getTitle();
            String extension = MimeUtils.getFileExtension(info.getDownloadUrl());
            // Falls back to "pdf" when the URL yields no extension.
            if (TextUtils.isEmpty(extension)) {
                extension = "pdf";
            }
            String name;
            if (TextUtils.isEmpty(title)) {
                // Example: id 42 with no title and a ".doc" URL gives "42.doc", and title "Math"
                // with no extension gives "Math42.pdf".
                name = String.format("%s.%s", info.getId(), extension);
            } else {
                name = String.format("%s%s.%s", title, info.getId(), extension);
            }
            // Keeps the name from holding a path separator, so "A/B42.pdf" becomes "A-B42.pdf".
            name = name.replaceAll("/", "-");
            dto.setName(name);

            dto.setUrl(info.getDownloadUrl());
            // The id string checked here is the same task key that getFileState, deleteFile and
            // openBook receive.
            if (!mDownloader.isDownloaded(String.valueOf(info.getId()))) {
                mDownloader.startDownload(dto, callback);
            }
            return true;
        }
    }

    public int getPendingCount() {
        // Counts only downloads the downloader reports as running, not queued URL checks.
        return mDownloader.getRunningCount();
    }

    public void cancelAll() {
        mDownloader.cancelAll();
    }

    public ErrorBookFileState getFileState(String taskId) {
        DownloadInfo info = mDownloader.getTaskInfo(taskId);
        // An unknown task id is reported as failed, the same as a real failure.
        if (info == null) {
            return ErrorBookFileState.DOWNLOAD_FAILED;
        } else if (info.getState() == FileDownloadState.state.failed) {
            return ErrorBookFileState.DOWNLOAD_FAILED;
        } else if (info.getState() == FileDownloadState.state.success) {
            return ErrorBookFileState.DOWNLOADED;
        } else if (info.getState() == FileDownloadState.state.downloading) {
            return ErrorBookFileState.DOWNLOADING;
        } else if (info.getState() == FileDownloadState.state.init) {
            //启动下载后状态要为过渡状态
            return ErrorBookFileState.DOWNLOADING;
        } else {
            return ErrorBookFileState.DOWNLOAD_FAILED;
        }
    }

    public void deleteFile(String taskId) {
        // Nothing is deleted unless the downloader reports the task as finished.
        if (mDownloader.isDownloaded(taskId)) {
            mDownloader.delete(taskId);
        }
    }

    public void openBook(Context context, String taskId) {
        DownloadInfo info = mDownloader.getTaskInfo(taskId);
        // Does nothing when the task is unknown or no context is given. Otherwise it opens the
        // stored target path with the file name and a source tag.
        if (info == null || context == null) {
            return;
        }
        ReaderAcitvity.startReaderFrom(context, info.getTargetPath(), info.getName(), "FROM_ERROR_BOOK");
    }
}
