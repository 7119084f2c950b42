/*
 * Polls the server for download URLs of error books that are still being prepared and hands the
 * ready ones to ErrorBookDownloadManager. Ids enter mPendingIds through addPending, and
 * requestDownloadUrls sends them all in one request. Each id that comes back with a non-zero
 * status is removed, and those with a positive status start a download. While ids remain, the
 * main-thread handler reruns the check every REQUEST_INTERVAL_MS, and mDownloading allows only one
 * request in flight. The pending ids belong to the user read at construction: if the current user
 * differs, the list is cleared and every download cancelled. Progress is sent as message 2005 to
 * ErrorBookDownloadListActivity and message 58 to ErrorBookListActivity.
 */
package com.iflytek.elpmobile.study.errorbook.download;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;
import com.iflytek.elpmobile.filedownload.state.StateListener;
import com.iflytek.elpmobile.framework.manager.MessageDispatcher;
import com.iflytek.elpmobile.framework.network.NetworkCallbacks;
import com.iflytek.elpmobile.framework.ui.widget.CustomToast;
import com.iflytek.elpmobile.framework.utils.PrefsStore;
import com.iflytek.elpmobile.framework.utils.StringUtils;
import com.iflytek.elpmobile.paper.engine.AppEngine;
import com.iflytek.elpmobile.study.StudyEngine;
import com.iflytek.elpmobile.study.errorbook.ErrorBookListActivity;
import com.iflytek.elpmobile.study.errorbook.modle.ErrorBookDownloadList;
import com.iflytek.elpmobile.study.errorbook.modle.ErrorBookItemInfo;
import com.iflytek.elpmobile.utils.CommonUserInfo;

import java.util.ArrayList;

public class ErrorBookDownloadUrlChecker {

    /**
     * Also used as the request tag for the network call.
     */
    private static final String TAG = "CheckErrorBookDownloadUrlHelper";

    /**
     * Defaults to 30 seconds. It is static and mutable, so the latest positive value passed to
     * addPending applies to all later polls.
     */
    private static int REQUEST_INTERVAL_MS = 30 * 1000;

    private static ErrorBookDownloadUrlChecker sInstance;

    /**
     * True while a request is outstanding. An id added meanwhile waits in the list and goes out in
     * the next scheduled round.
     */
    private boolean mDownloading;

    /**
     * Holds boxed Long ids, so contains and remove compare by value.
     */
    private ArrayList<Long> mPendingIds = new ArrayList<>();

    /**
     * Bound to the main looper, so RefreshTask and the requests it starts run on the main thread.
     */
    private Handler mHandler = new Handler(Looper.getMainLooper());

    /**
     * The user the pending ids belong to. It stays null if the lookup in the constructor throws.
     */
    private String mUserId;

    private ErrorBookDownloadUrlChecker() {
        try {
            mUserId = CommonUserInfo.getInstance().getUserId();
        } catch (CommonUserInfo.UserInfoException e) {
            ThrowableExtension.printStackTrace(e);
        }
    }

    public static ErrorBookDownloadUrlChecker getInstance() {
        if (sInstance == null) {
            synchronized (ErrorBookDownloadUrlChecker.class) {
                if (sInstance == null) {
                    sInstance = new ErrorBookDownloadUrlChecker();
                }
            }
        }
        return sInstance;
    }

    public void addPending(long errorBookId, int refreshIntervalSeconds) {
        // Example: 10 gives 10000 ms between polls, and zero or a negative value leaves the
        // interval unchanged.
        if (refreshIntervalSeconds > 0) {
            REQUEST_INTERVAL_MS = refreshIntervalSeconds * 1000;
        }
        // An id already pending is ignored and starts no new request.
        if (!mPendingIds.contains(errorBookId)) {
            mPendingIds.add(errorBookId);
            requestDownloadUrls(false);
        }
    }

    public boolean isPending(long errorBookId) {
        return mPendingIds.contains(errorBookId);
    }

    public void removePending(ErrorBookItemInfo info) {
        // Long.valueOf makes this call remove(Object), so the id is matched by value instead of
        // being read as a list index.
        mPendingIds.remove(Long.valueOf(info.getId()));
    }

    private void requestDownloadUrls(boolean isAuto) {
        String userId = "";
        try {
            userId = CommonUserInfo.getInstance().getUserId();
        } catch (CommonUserInfo.UserInfoException e) {
            ThrowableExtension.printStackTrace(e);
        }
        // When the user has changed, or the lookup failed and left "", the old user's pending ids
        // are dropped and every download is cancelled.
        if (!StringUtils.equalsText(userId, mUserId)) {
            mUserId = userId;
            mPendingIds.clear();
            ErrorBookDownloadManager.getInstance().cancelAll();
        }
        // Returns when there is nothing to ask for or a request is already running.
        if (mPendingIds.size() <= 0 || mDownloading) {
            return;
        }
        mDownloading = true;
        Long[] params = new Long[mPendingIds.size()];
        // Sends a snapshot of every pending id in one request.
        params = mPendingIds.toArray(params);
        StudyEngine.getInstance().getNetworkManager().getDownloadErrorBookList(TAG, 0, 0, params, new NetworkCallbacks.ResponseListener() {
            @Override
            public void onSuccess(Object value) {
                if (value instanceof String) {
                    ErrorBookDownloadList list = ErrorBookDownloadList.parseJson((String) value);
                    for (ErrorBookItemInfo info : list.getList()) {
                        // Status 0 keeps the id pending for the next poll. A positive status
                        // starts the download. A negative status only sends message 58. In both
                        // non-zero cases the status goes to the list screen as arg1 with arg2 = 1.
                        if (info.getStatus() != 0) {
                            removePending(info);
                            if (info.getStatus() > 0) {
                                ErrorBookDownloadManager.getInstance().downloadBook(info, new DownloadCallback(info));
                            } else {
                                Message message = Message.obtain();
                                message.what = 58;
                                MessageDispatcher dispatcher = (MessageDispatcher) StudyEngine.getInstance().getPlugin((byte) 0);
                                dispatcher.sendMessage(ErrorBookListActivity.class, message);
                            }
                            Message message = Message.obtain();
                            message.obj = info;
                            message.arg1 = info.getStatus();
                            message.arg2 = 1;
                            message.what = 2005;
                            AppEngine.getInstance().getCoreManager().sendMessage(ErrorBookDownloadListActivity.class, message);
                        }
                    }
                    mDownloading = false;
                    // Schedules the next poll only if some ids came back with status 0.
                    scheduleRefresh();
                }
            }

            @Override
            public void onFailed(int code, String msg) {
                // A failed request drops every pending id. For each one it sends message 2005
                // carrying only the boxed id, so arg2 is 0 and the view gets successful = false.
                // It then sends message 58 and shows a toast, and no poll is scheduled because the
                // list is now empty.
                mDownloading = false;
                ArrayList<Long> temp = new ArrayList<>();
                temp.addAll(mPendingIds);
                mPendingIds.clear();
                for (int i = 0; i < temp.size(); i++) {
                    long id = temp.get(i);
                    Message message = new Message();
                    message.obj = id;
                    message.what = 2005;
                    AppEngine.getInstance().getCoreManager().sendMessage(ErrorBookDownloadListActivity.class, message);
                }
                Message message = Message.obtain();
                message.what = 58;
                MessageDispatcher dispatcher = (MessageDispatcher) StudyEngine.getInstance().getPlugin((byte) 0);
                dispatcher.sendMessage(ErrorBookListActivity.class, message);
                CustomToast.show(StudyEngine.getInstance().getContext(), "文件下载失败，请稍后重试！", 2000);
            }
        });
    }

    public void openBook(Context context, String url) {
        // The second argument is passed on as the download task id.
        ErrorBookDownloadManager.getInstance().openBook(context, url);
    }

    private void scheduleRefresh() {
        // Polling stops once the list is empty. A later addPending starts it again.
        if (mPendingIds.size() <= 0) {
            return;
        }
        mHandler.postDelayed(new RefreshTask(), REQUEST_INTERVAL_MS);
    }

    public int getPendingCount() {
        String userId = "";
        try {
            userId = CommonUserInfo.getInstance().getUserId();
        } catch (CommonUserInfo.UserInfoException e) {
            ThrowableExtension.printStackTrace(e);
        }
        if (!StringUtils.equalsText(userId, mUserId)) {
            mUserId = userId;
            mPendingIds.clear();
            ErrorBookDownloadManager.getInstance().cancelAll();
        }
        // Runs the same user-change check first. Example: two ids waiting for a URL plus one
        // running download gives 3.
        return mPendingIds.size() + ErrorBookDownloadManager.getInstance().getPendingCount();
    }

    // Checks the still pending download urls again
    private static class RefreshTask implements Runnable {

        @Override
        public void run() {
            // Looks the instance up when it runs, so the task keeps no reference of its own.
            getInstance().requestDownloadUrls(true);
        }

    }

    /**
     * Turns download events for one item into list-screen messages.
     */
    private static class DownloadCallback implements StateListener {

        private ErrorBookItemInfo info;

        DownloadCallback(ErrorBookItemInfo info) {
            this.info = info;
        }

        @Override
        public void onStart() {
            // Sends message 2005 with the item and arg1 and arg2 left at 0.
            Message msg = new Message();
            msg.what = 2005;
            msg.obj = info;
            AppEngine.getInstance().getCoreManager().sendMessage(ErrorBookDownloadListActivity.class, msg);
        }

        @Override
        public void onProgress(int percent) {
            // The percent is not forwarded. Every progress event, including the -1 that
            // downloadBook reports on failure, sends both messages.
            notifyDownloadProgress(info, percent);
        }

        @Override
        public void onFinish() {
            notifyDownloadComplete(info);
        }

        @Override
        public void onFailure(String error) {

        }
    }

    private static void notifyDownloadProgress(ErrorBookItemInfo info, int percent) {
        Message message = Message.obtain();
        message.what = 58;
        MessageDispatcher dispatcher = (MessageDispatcher) StudyEngine.getInstance().getPlugin((byte) 0);
        dispatcher.sendMessage(ErrorBookListActivity.class, message);

        Message tempMessage = new Message();
        tempMessage.obj = info;
        tempMessage.what = 2005;
        AppEngine.getInstance().getCoreManager().sendMessage(ErrorBookDownloadListActivity.class, tempMessage);
    }

    private static void notifyDownloadComplete(ErrorBookItemInfo info) {
        String userId = "";
        try {
            userId = CommonUserInfo.getInstance().getUserId();
        } catch (CommonUserInfo.UserInfoException e) {
            ThrowableExtension.printStackTrace(e);
        }
        // The preference key ends with the user id, or with "" when the lookup throws.
        PrefsStore.putBoolean2("IS_ERROR_BOOK_DOWNLOAD_LIST_CHANGE" + userId, true);
        Message message = Message.obtain();
        message.what = 58;
        MessageDispatcher dispatcher = (MessageDispatcher) StudyEngine.getInstance().getPlugin((byte) 0);
        dispatcher.sendMessage(ErrorBookListActivity.class, message);
        Message tempMessage = new Message();
        tempMessage.obj = info;
        tempMessage.what = 2005;
        AppEngine.getInstance().getCoreManager().sendMessage(ErrorBookDownloadListActivity.class, tempMessage);
    }
}
