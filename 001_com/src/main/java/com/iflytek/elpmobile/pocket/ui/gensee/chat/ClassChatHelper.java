/*
 * Keeps the set of user ids that belong to one class by requesting the class's users from
 * CourseApi. fetchClassInfo() is a one-shot request that reports its first result through
 * ClassInfoCallback and retries on failure. start() launches a ChatHandlerThread, and its handler
 * messages drive a periodic cycle when periodic is set: each MSG_SCHEDULE_FETCH posts a
 * ClassInfoFetchTask ten minutes out, and the task's result comes back as MSG_CLASS_INFO or
 * MSG_RETRY, either of which schedules the next fetch. Updated ids reach UserIdsListener on the
 * helper thread. release() stops the thread and clears the handler, so request results that arrive
 * later are dropped.
 */
package com.iflytek.elpmobile.pocket.ui.gensee.chat;

import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.iflytek.elpmobile.framework.utils.logger.Logger;
import com.iflytek.elpmobile.pocket.request.BaseRequest;
import com.iflytek.elpmobile.pocket.request.CourseApi;
import com.iflytek.elpmobile.pocket.ui.model.ClassStudentInfo;
import com.iflytek.elpmobile.pocket.ui.utils.ListUtils;

import java.util.HashSet;
import java.util.List;

public class ClassChatHelper implements Handler.Callback {

    public static final int MSG_CLASS_INFO = 1;
    public static final int MSG_RETRY = 2;
    public static final int MSG_SCHEDULE_FETCH = 3;
    public static final String TAG = "ClassChatHelper";
    /**
     * 10 × 60 × 1000 = 600000 ms between periodic requests; retries after a failed periodic
     * request wait the same delay.
     */
    private static final int FETCH_INTERVAL_MS = 10 * 60 * 1000;
    private String classId;
    private ClassInfoFetchTask fetchTask;
    private Handler handler;//处理自身消息
    private HashSet<String> userIds;

    private boolean periodic = false;
    /**
     * Sent with each periodic request and replaced by the returned dataTime after every accepted
     * result; fetchClassInfo always sends -1000.
     */
    private long dataTime = -1000;
    private boolean released = false;
    /**
     * Incremented before each check in fetchClassInfo's failure path; starting at 1 gives three
     * requests in all: failures move it to 2 and 3 (retry), then 4 (give up).
     */
    private int retryCount = 1;

    public ChatHandlerThread chatThread;

    private UserIdsListener listener;

    private ClassInfoCallback callback;

    /**
     * fetch decides whether MSG_SCHEDULE_FETCH actually schedules requests; if it is false the
     * thread starts but never requests anything.
     */
    public ClassChatHelper(String classId, boolean fetch) {
        periodic = fetch;
        this.classId = classId;
    }

    public void setListener(UserIdsListener listener) {
        this.listener = listener;
    }

    public void start() {
        Logger.log(TAG, "onResume");
        // The null check keeps repeated start() calls to one thread. The first MSG_SCHEDULE_FETCH
        // only queues a request ten minutes out, so nothing is requested immediately on this path.
        if (null == chatThread) {
            Logger.log(TAG, "create ClassChatHandlerThread");
            chatThread = new ChatHandlerThread(ClassChatHelper.class.getSimpleName(), this);
            chatThread.start();
            handler = chatThread.getHandler();
            handler.sendEmptyMessage(MSG_SCHEDULE_FETCH);
        }
    }

    public void release() {
        Logger.log(TAG, "onDestroy");
        // Nulling handler and listener means request results that arrive after this find no
        // handler and are ignored.
        released = true;
        if (null != chatThread) {
            chatThread.quit();
            handler = null;
            listener = null;
            chatThread = null;
        }
        if (callback != null) {
            callback = null;
        }

    }

    private void scheduleFetch() {
        if (null != chatThread) {
            // Removes any task that is still pending first, so at most one delayed request is
            // queued at a time.
            if (fetchTask != null) {
                if (chatThread.getHandler() != null) {
                    chatThread.getHandler().removeCallbacks(fetchTask);
                }
            }
            fetchTask = new ClassInfoFetchTask(this);
            Logger.log(TAG, "获取新班级用户列表任务");
            chatThread.postDelayed(fetchTask, FETCH_INTERVAL_MS);
        }
    }

    private void requestClassInfo(BaseRequest.RequestListener listener) {
        CourseApi.getSmallClassUsers(classId, dataTime, listener);
    }

    /**
     * Returns null for a null or empty string and for malformed JSON (the syntax error is only
     * logged), so callers must handle null.
     */
    public static ClassStudentInfo parseClassInfo(String jsonData) {
        ClassStudentInfo info = null;
        if (!TextUtils.isEmpty(jsonData)) {
            Gson gson = new Gson();
            try {
                info = gson.fromJson(jsonData, ClassStudentInfo.class);
            } catch (JsonSyntaxException e) {
                ThrowableExtension.printStackTrace(e);
            }
        }
        return info;
    }

    public static HashSet<String> toUserIdSet(ClassStudentInfo info) {
        // Union of getUserIds() and getBindUserIds() in which duplicates collapse, e.g. [a, b] and
        // [b, c] give {a, b, c}. A null info yields an empty set, never null.
        HashSet<String> hashSet = new HashSet<>();

        if (info != null) {
            List<String> finalIds = info.getBindUserIds();
            List<String> temp = info.getUserIds();
            if (!ListUtils.isEmpty(temp)) {
                hashSet.addAll(temp);
            }
            if (!ListUtils.isEmpty(finalIds)) {
                hashSet.addAll(finalIds);
            }
        }

        return hashSet;
    }

    @Override
    public boolean handleMessage(Message msg) {
        switch (msg.what) {
            case MSG_RETRY:
                if (handler != null) {
                    handler.sendEmptyMessage(MSG_SCHEDULE_FETCH);
                }
                break;
            case MSG_CLASS_INFO:
                Object obj = msg.obj;
                if (obj instanceof ClassStudentInfo) {
                    ClassStudentInfo info = (ClassStudentInfo) obj;
                    Logger.log(TAG, "是否最新数据 ：" + info.isNew());
                    // Only a result whose isNew() is false replaces userIds and dataTime and
                    // notifies the listener; a true value or a null result only schedules the next
                    // fetch.
                    if (!info.isNew()) {
                        userIds = toUserIdSet(info);
                        dataTime = info.getDataTime();
                        Logger.log(TAG, "新班级列表时间戳：" + dataTime);
                        if (handler != null) {
                            handler.sendEmptyMessage(MSG_SCHEDULE_FETCH);
                        }

                        if (listener != null) {
                            listener.onUserIdsUpdated(userIds);
                        }
                    } else {
                        if (handler != null) {
                            handler.sendEmptyMessage(MSG_SCHEDULE_FETCH);
                        }
                    }
                } else {
                    if (handler != null) {
                        handler.sendEmptyMessage(MSG_SCHEDULE_FETCH);
                    }
                }
                break;
            case MSG_SCHEDULE_FETCH:
                if (periodic) {
                    scheduleFetch();
                }
                break;
        }

        return true;

    }

    public void setCallback(ClassInfoCallback callback) {
        this.callback = callback;
    }

    public void fetchClassInfo() {
        // Runs apart from the periodic cycle, but it does set dataTime, so the next periodic
        // request sends the returned timestamp.
        CourseApi.getSmallClassUsers(classId, -1000, new BaseRequest.RequestListener() {
            @Override
            public void onRequestSuccess(BaseRequest request, String rawData) {
                boolean smallClass = false;
                HashSet<String> userIds = null;
                try {
                    Logger.log(TAG, "初始化班级信息成功");
                    final ClassStudentInfo classInfo = parseClassInfo(rawData);
                    if (classInfo != null) {
                        dataTime = classInfo.getDataTime();
                        userIds = toUserIdSet(classInfo);
                        smallClass = classInfo.isSmallClass();
                    }
                } catch (Exception e) {
                    ThrowableExtension.printStackTrace(e);
                } finally {
                    // The finally block invokes the callback even when parsing throws or returns
                    // null; the callback then gets smallClass false, null ids and valid true.
                    if (callback != null) {
                        callback.onClassInfo(smallClass, userIds, true);
                    }
                }
            }

            @Override
            public void onRequestFailure(BaseRequest request, int resultCode, String errorMsg) {
                // Retries start at once with no delay; after the third failure the callback gets
                // valid false and null ids.
                retryCount++;
                if (retryCount <= 3) {
                    fetchClassInfo();
                } else {
                    if (callback != null) {
                        callback.onClassInfo(false, null, false);
                    }
                }
            }
        });
    }

    interface UserIdsListener {
        void onUserIdsUpdated(HashSet<String> userIds);
    }

    /**
     * The task is static and reaches the helper only through owner. It only issues the request and
     * sends the outcome to the helper's handler, so state changes happen in handleMessage on the
     * helper thread.
     */
    private static class ClassInfoFetchTask implements Runnable {

        private ClassChatHelper owner;

        public ClassInfoFetchTask(ClassChatHelper owner) {
            this.owner = owner;
        }

        @Override
        public void run() {
            if (owner != null) {
                owner.requestClassInfo(new BaseRequest.RequestListener() {
                    @Override
                    public void onRequestSuccess(BaseRequest request, String rawData) {
                        try {
                            ClassStudentInfo info = parseClassInfo(rawData);
                            if (owner != null && owner.handler != null) {
                                // info may be null for an empty or malformed body; handleMessage
                                // still reschedules in that case.
                                Message message = owner.handler.obtainMessage(MSG_CLASS_INFO, info);
                                owner.handler.sendMessage(message);
                            }
                        } catch (Exception e) {
                            ThrowableExtension.printStackTrace(e);
                            if (owner != null && owner.handler != null) {
                                Message message = owner.handler.obtainMessage(MSG_CLASS_INFO, null);
                                owner.handler.sendMessage(message);
                            }
                        }
                    }

                    @Override
                    public void onRequestFailure(BaseRequest request, int resultCode, String errorMsg) {
                        if (owner != null && owner.handler != null) {
                            // A failed periodic request goes through MSG_RETRY and so waits a full
                            // interval before the next attempt.
                            owner.handler.sendEmptyMessage(MSG_RETRY);
                        }
                    }
                });
            }
        }
    }

    public interface ClassInfoCallback {
        /**
         * valid is false only after fetchClassInfo has used up its retries.
         */
        void onClassInfo(boolean smallClass, HashSet<String> userIds, boolean valid);
    }
}
