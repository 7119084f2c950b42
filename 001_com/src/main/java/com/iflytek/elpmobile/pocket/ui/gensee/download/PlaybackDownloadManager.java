/*
 * Queues and runs playback downloads one at a time for the logged-in user and reports each state
 * change to registered listeners. addTask asks VodSite to resolve a room into a vodId, and
 * onVodObject posts that id to PlaybackHandler, which stores it on currentTask and calls
 * VodDownLoader.download. The SDK callbacks that are handled become messages on the main looper,
 * so currentTask, waitingList and the database record are updated and listeners are told on the
 * main thread. When a task finishes, fails or is stopped as current, startNextTask clears
 * currentTask and feeds the head of waitingList back through addTask. getInstance creates the
 * singleton lazily and rebuilds the downloader whenever the logged-in user id has changed.
 */
package com.iflytek.elpmobile.pocket.ui.gensee.download;

import android.database.Observable;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;

import com.gensee.common.ServiceType;
import com.gensee.download.VodDownLoader;
import com.gensee.entity.ChatMsg;
import com.gensee.entity.InitParam;
import com.gensee.entity.QAMsg;
import com.gensee.entity.VodObject;
import com.gensee.vod.VodSite;
import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;
import com.iflytek.elpmobile.framework.entities.user.UserManager;
import com.iflytek.elpmobile.framework.utils.FileUtils;
import com.iflytek.elpmobile.pocket.db.PlaybackDownloadDao;
import com.iflytek.elpmobile.pocket.storage.AppEngine;
import com.iflytek.elpmobile.pocket.ui.utils.AsyncHandlerThread;
import com.iflytek.elpmobile.pocket.ui.utils.CommonUtils;
import com.iflytek.elpmobile.pocket.ui.utils.ListUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * Listeners are kept in the inherited mObservers list, and every loop below casts each entry to
 * PlaybackDownloadListener.
 */
public class PlaybackDownloadManager extends Observable {
    /**
     * These codes double as PlaybackDownloadInfo status values, since the handler writes them with
     * setDownStatus; the literal 201 used for finished records is the same number as
     * MSG_DOWNLOAD_PROCESS.
     */
    private static final int MSG_START_ADD_TASK = 194;
    private static final int MSG_END_ADD_TASK = 195;
    private static final int MSG_DELETE = 196;
    private static final int MSG_ADD_WAITING = 197;
    private static final int MSG_DOWNLOADING = 198;
    private static final int MSG_FILE_EXIST = 199;
    private static final int MSG_DOWNLOAD_START = 200;
    private static final int MSG_DOWNLOAD_PROCESS = 201;
    private static final int MSG_DOWNLOAD_FINISH = 202;
    private static final int MSG_DOWNLOAD_STOP = 203;
    private static final int MSG_DOWNLOAD_ERROR = 400;

    /**
     * Carries the vodId that VodSite resolved for the task being added.
     */
    private static final int MSG_VOD_ID = 600;
    /**
     * Volatile so the double-checked locking in getInstance publishes a fully built instance.
     */
    private static volatile PlaybackDownloadManager instance = null;
    /**
     * 正在下载的任务
     */
    private PlaybackDownloadInfo currentTask;
    /**
     * 等待列表
     */
    private List<PlaybackDownloadInfo> waitingList;

    /**
     * 数据库管理器
     */
    private PlaybackDownloadDao database;

    /**
     * Created on the first removeDownloadInfo that has a file path, so file deletion runs off the
     * main thread; destroy quits it.
     */
    private AsyncHandlerThread workerThread;
    /**
     * Shared by buildFileKey and removeDownloadInfo, and passed to VodDownLoader.instance, so file
     * keys and the downloader agree on one prefix.
     */
    private String keyPrefix;

    private VodSite vodSite;
    /**
     * Resolution callbacks from VodSite; only onVodObject and onVodErr act, and both just post
     * messages to the handler.
     */
    private VodSite.OnVodListener vodListener = new VodSite.OnVodListener() {
        @Override
        public void onVodObject(String vodId) {
            handler.sendVodId(vodId);
        }

        @Override
        public void onVodErr(int err) {
            // The end-add message is posted even when currentTask is null, which the handler
            // ignores; the error is posted only for a live task, and handling it advances the
            // queue.
            handler.sendEndAddTask(currentTask);
            if (currentTask != null) {
                // 添加点播失败，通知UI回调
                handler.sendDownloadError(currentTask, err);
            }
        }

        @Override
        public void onVodDetail(VodObject vodObject) {
        }

        @Override
        public void onQaHistory(String s, List<QAMsg> list, int i, boolean b) {
        }

        @Override
        public void onChatHistory(String s, List<ChatMsg> list, int i, boolean b) {
        }
    };

    private VodDownLoader downloader;
    /**
     * SDK download callbacks; each forwards to the handler so state changes happen on the main
     * looper.
     */
    private VodDownLoader.OnDownloadListener downloadListener = new VodDownLoader.OnDownloadListener() {
        @Override
        public void onDLStart(String vodId) {
            // Closes the adding phase for the current task before reporting the start.
            handler.sendEndAddTask(currentTask);
            handler.sendDownloadStart(vodId);
        }

        @Override
        public void onDLStop(String vodId) {
            // A stop for any vodId other than the current task's is dropped, so stopping an
            // unrelated download does not advance the queue.
            if (currentTask != null && TextUtils.equals(currentTask.getVodId(), vodId)) {
                handler.sendDownloadStop(currentTask);
            }
        }

        @Override
        public void onDLPrepare(String s) {

        }

        @Override
        public void onDLPosition(String vodId, int position) {
            handler.sendDownloadProcess(vodId, position);
        }

        @Override
        public void onDLFinish(String vodId, String s1) {
            handler.sendDownloadFinish(vodId);
        }

        @Override
        public void onDLError(String s, int err) {
            // The error is charged to whatever task is current; the vodId argument is not checked.
            handler.sendEndAddTask(currentTask);
            handler.sendDownloadError(
                    currentTask,
                    err);
        }
    };
    /**
     * Posts to the main looper; every state change for a task goes through it.
     */
    private PlaybackHandler handler;
    /**
     * True after any getInstance call and false after destroy.
     */
    public static boolean active = false;
    /**
     * User the downloader was built for; refreshDownloader compares it to the logged-in user to
     * detect a switch.
     */
    private String userId;


    /**
     * Casting happens before addListener's try block, so registering an object that is not a
     * PlaybackDownloadListener throws ClassCastException to the caller.
     */
    @Override
    public void registerObserver(Object observer) {
        addListener((PlaybackDownloadListener) observer);
    }

    @Override
    public void unregisterObserver(Object observer) {
        removeListener((PlaybackDownloadListener) observer);
    }

    /**
     * Needs AppEngine to be set up already, since the DAO, the VodSite and the application context
     * all come from it; the downloader itself is built later by refreshDownloader.
     */
    private PlaybackDownloadManager() {
        database = (PlaybackDownloadDao) (AppEngine.getInstance().getDBManager().getTable("PlaybackDownloadTable"));
        vodSite = new VodSite(AppEngine.getInstance().getApplication());
        vodSite.setVodListener(vodListener);
        handler = new PlaybackHandler(this);
        keyPrefix = String.format("", AppEngine.getInstance().getPocketDir(), "");
        waitingList = new ArrayList<PlaybackDownloadInfo>();
    }


    /**
     * refreshDownloader runs on every call, not only on creation, so a user switch is seen the
     * next time any caller fetches the manager.
     */
    public static PlaybackDownloadManager getInstance() {
        if (instance == null) {
            synchronized (PlaybackDownloadManager.class) {
                if (instance == null) {
                    instance = new PlaybackDownloadManager();
                }
            }
        }
        instance.refreshDownloader();
        return instance;
    }


    /**
     * After a user change, the old user's downloader, queue and pending messages are dropped
     * before a new downloader is built.
     */
    private void refreshDownloader() {
        active = true;
        if (downloader == null) {
            createDownloader();
        } else {
            if (!TextUtils.equals(userId,UserManager.getInstance().getUserId())){
                releaseDownloader();
                createDownloader();
            }
        }
    }

    /**
     * Records userId first so later refreshDownloader calls compare against the user this
     * downloader serves.
     */
    private void createDownloader() {
        userId = UserManager.getInstance().getUserId();
        downloader = VodDownLoader.instance(AppEngine
                .getInstance()
                .getApplication(), userId, downloadListener, keyPrefix);
        downloader.setAutoDownloadNext(true);
    }


    /**
     * Removing pending handler messages keeps callbacks already queued for the old user from
     * reaching listeners. A current task with no vodId yet (still being resolved) is neither
     * stopped nor cleared here.
     */
    private void releaseDownloader() {
        if (downloader != null) {
            waitingList.clear();
            if (currentTask != null && !TextUtils.isEmpty(currentTask.getVodId())) {
                downloader.stop(currentTask.getVodId());
                currentTask = null;
            }
            downloader.release();
            handler.removeCallbacksAndMessages(null);
        }
    }


    /**
     * The nickname comes from the parent profile when the user is a parent, otherwise from the
     * student profile; the user id string is turned into a long with parseLongSafe.
     */
    private InitParam buildInitParam(String domain, String joinPwd, String roomNumber) {
        InitParam initParam = new InitParam();
        String userNick = null;
        userNick = UserManager.getInstance().isParent() ? UserManager.getInstance
                ().getParentInfo().getName() : UserManager.getInstance()
                .getStudentInfo().getName();

        initParam.setDomain(domain);
        initParam.setNumber(roomNumber);

        initParam.setNickName(userNick);
        initParam.setJoinPwd(joinPwd);
        initParam.setServiceType(ServiceType.TRAINING);
        initParam.setUserId(CommonUtils.parseLongSafe(UserManager
                .getInstance().getUserId()));
        initParam.setK("");
        return initParam;
    }


    /**
     * The result code of download goes to showErrorToast, which stays silent for 0, 1 and 2 and
     * shows a toast for any other code.
     */
    private void startDownload(String vodId) {
        showErrorToast(downloader.download(vodId));
    }


    private boolean autoDownload = true;

    public void setAutoDownload(boolean autoDownload) {
        this.autoDownload = autoDownload;
    }

    public boolean isAutoDownload() {
        return autoDownload;
    }

    /**
     * 恢复下载任务
     */
    public void resumeDownload() {
        // Calls the no-argument download on the SDK; no task state in this class changes here.
        downloader.download();
    }


    /**
     * 开始下载
     *
     * @param domain
     * @param joinPwd
     * @param roomNumber
     */
    public PlaybackDownloadInfo addTask(String domain, String joinPwd, String roomNumber) {
        // Checks run in a fixed order: finished record, idle manager, same as current, already
        // waiting, append. For example, with A current, calling addTask(B) twice appends B once
        // and then only re-notifies, so waitingList holds a single B; the second call returns the
        // new info object, not the queued one.
        PlaybackDownloadInfo info = new PlaybackDownloadInfo();
        info.setUserId(UserManager.getInstance().getUserId());
        info.setDomain(domain);
        info.setJoinPwd(joinPwd);
        info.setRoomNumber(roomNumber);
        // Only a finished record (status 201) short-circuits; records in other states fall through
        // and are queued or started again.
        PlaybackDownloadInfo existing = database.getExisting(info);
        if (existing != null && existing.getDownStatus() == 201) {
            handler.sendFileExist(existing);
            return existing;
        }

        // When idle the task becomes current at once, but its vodId stays unset until onVodObject
        // arrives, so the returned info has no vodId yet.
        if (currentTask == null) {
            currentTask = info;
            handler.sendStartAddTask(currentTask);
            vodSite.getVodObject(buildInitParam(currentTask.getDomain
                    (), currentTask.getJoinPwd(), currentTask
                    .getRoomNumber()));
            return currentTask;
        }
        // Matching uses PlaybackDownloadInfo.equals on the fields set above.
        if (currentTask.equals(info)) {
            // 当前正在下载
            handler.sendDownloading(currentTask);
            return currentTask;
        }
        if (waitingList.contains(info)) {
            info.setDownStatus(MSG_ADD_WAITING);
            handler.sendAddToWaiting(info);
            return info;
        }
        info.setDownStatus(MSG_ADD_WAITING);
        waitingList.add(info);
        handler.sendAddToWaiting(info);
        return info;
    }


    /**
     * Uses PlaybackDownloadInfo.equals, so a freshly built info with the same fields counts as the
     * current task.
     */
    public boolean isCurrentTask(PlaybackDownloadInfo info) {
        return currentTask != null && info != null && currentTask.equals(info);
    }


    public boolean isWaiting(PlaybackDownloadInfo info) {
        return waitingList.contains(info);
    }


    /**
     * 取消下载任务，vodId为空或者vodId不对应当前任务时，取消等待列表中的任务
     *
     * @param vodId
     * @param joinPwd
     * @param roomNumber
     */
    public void cancelTask(String vodId, String joinPwd, String roomNumber) {
        // A vodId matching the current task stops it through the SDK; onDLStop then posts the stop
        // message, which clears currentTask and starts the next task. Otherwise waiting entries
        // are matched by roomNumber and joinPwd only, so every entry with that pair is removed
        // whatever its domain, but only the last match is reported as stopped. For example, two
        // queued entries for room R with the same password are both removed and one stop message
        // is sent.
        if (!TextUtils.isEmpty(vodId) && currentTask != null && TextUtils.equals(currentTask
                .getVodId(),
                vodId)) {
            downloader.stop(vodId);
        } else {
            PlaybackDownloadInfo target = null;
            List<PlaybackDownloadInfo> left = new ArrayList<PlaybackDownloadInfo>();
            for (PlaybackDownloadInfo downloadInfo : waitingList) {
                if (TextUtils.equals(downloadInfo.getRoomNumber(), roomNumber) && TextUtils.equals
                        (joinPwd,
                                downloadInfo.getJoinPwd())) {
                    target = downloadInfo;
                } else {
                    left.add(downloadInfo);
                }
            }
            waitingList.clear();
            waitingList.addAll(left);
            if (target != null) {
                handler.sendDownloadStop(target);
            }
        }
    }


    /**
     * When nothing is current, or the deleted vodId is the current one, the queue advances;
     * startNextTask clears currentTask first.
     */
    public void deleteDownload(String vodId) {
        downloader.delete(vodId);
        if (currentTask == null || TextUtils.equals(currentTask.getVodId(), vodId)) {
            startNextTask();
        }
    }


    /**
     * The current download is stopped through the SDK and its stop callback handles it. Each
     * waiting entry is set to status 202, saved and reported once per listener inside the inner
     * loop, so with no listeners registered the entries are neither saved nor reported, yet the
     * list is still cleared.
     */
    public void stopAllTasks() {
        if (currentTask != null && !TextUtils.isEmpty(currentTask
                .getVodId())) {
            downloader.stop(currentTask.getVodId());
        }

        for (PlaybackDownloadInfo info : waitingList) {
            for (Object observer : mObservers) {
                info.setDownStatus(MSG_DOWNLOAD_FINISH);
                database.saveOrUpdate(info);
                ((PlaybackDownloadListener) observer).onPlaybackDownloadStop(info);
            }
        }
        waitingList.clear();
    }


    /**
     * Returns null for a null info, and buildFileKey returns null for an empty vodId, so a task
     * not yet resolved has no key.
     */
    public String getFileKey(PlaybackDownloadInfo info) {
        return info == null ? null : buildFileKey(
                info.getVodId());
    }

    public String buildFileKey(String vodId) {
        return TextUtils.isEmpty(vodId) ? null :
                String.format("", keyPrefix, UserManager.getInstance
                        ().getUserId(), vodId, "");
    }


    /**
     * Looks in the waiting list, then at the current task (compared field by field), then in the
     * database. A stored record with status 199 that equals currentTask is swapped for the live
     * currentTask object, so callers see the progress held in memory.
     */
    public PlaybackDownloadInfo findDownloadInfo(String domain, String joinPwd, String roomNumber) {
        PlaybackDownloadInfo info = findWaitingInfo(
                domain, joinPwd, roomNumber);
        if (info == null) {
            if (currentTask != null && TextUtils.equals(currentTask.getDomain
                    (), domain) && TextUtils.equals(currentTask
                    .getJoinPwd(),
                    joinPwd) && TextUtils.equals(currentTask
                    .getRoomNumber(),
                    roomNumber)) {
                info = currentTask;
            } else {
                // 数据库
                info = database.findByRoom(domain, joinPwd, roomNumber);
                if (info != null && info.getDownStatus() == MSG_FILE_EXIST) {
                    if (info.equals(currentTask)) {
                        info = currentTask;
                    } else {
                        // a record still marked as downloading that is not the current task is marked stopped
                        info.setDownStatus(MSG_DOWNLOAD_FINISH);
                        database.saveOrUpdate(info);
                    }
                }
            }
        }
        return info;
    }

    /**
     * Builds a probe with the same four fields addTask sets, so indexOf finds entries queued by
     * addTask and returns the queued instance rather than the probe.
     */
    public PlaybackDownloadInfo findWaitingInfo(String domain, String joinPwd, String roomNumber) {
        PlaybackDownloadInfo key = new PlaybackDownloadInfo();
        key.setDomain(domain);
        key.setJoinPwd(joinPwd);
        key.setRoomNumber(roomNumber);
        key.setUserId(UserManager.getInstance().getUserId());
        int index = waitingList.indexOf(key);
        return index >= 0 ? waitingList.get(index) : null;
    }

    /**
     * Returns a record only when its status is 201, the value written on finish.
     */
    public PlaybackDownloadInfo findFinishedInfo(String domain, String joinPwd, String roomNumber) {
        PlaybackDownloadInfo info = database.findByRoom(domain, joinPwd, roomNumber);
        return info != null && info.getDownStatus() == 201 ? info : null;
    }

    /**
     * The database row is deleted before the file, and on the worker path the delete message is
     * posted only after deleteFile returns, so listeners are told once the file removal has been
     * attempted. With no file path, listeners are told at once.
     */
    public void removeDownloadInfo(String domain, String joinPwd, String roomNumber) {
        final PlaybackDownloadInfo found = database.findByRoom(domain, joinPwd, roomNumber);
        if (found != null) {
            database.deleteInfo(found);
            String filePath;
            filePath = found == null ? null : String.format("", keyPrefix,
                    UserManager.getInstance().getUserId(), found.getVodId());
            if (!TextUtils.isEmpty(filePath)) {
                if (workerThread == null) {
                    workerThread = new AsyncHandlerThread(PlaybackDownloadManager.class
                            .getSimpleName());
                    workerThread.start();
                }
                final String finalFilePath = filePath;
                workerThread.post(new Runnable() {
                    @Override
                    public void run() {
                        FileUtils.deleteFile(new File(finalFilePath));
                        handler.sendDelete(found);
                    }
                });
            } else {
                handler.sendDelete(found);
            }
        }

    }

    /**
     * Listeners are removed before the downloader is released, and clearing instance makes the
     * next getInstance build a fresh manager.
     */
    public void destroy() {
        unregisterAll();
        releaseDownloader();
        if (workerThread != null) {
            workerThread.quit();
        }
        active = false;
        instance = null;
    }


    /**
     * Static with an explicit owner reference; bound to the main looper, so handleMessage and all
     * listener calls in it run on the UI thread.
     */
    private static class PlaybackHandler extends Handler {
        PlaybackDownloadManager owner;

        PlaybackHandler(PlaybackDownloadManager owner) {
            super(Looper.getMainLooper());
            this.owner = owner;
        }

        /**
         * Each sender takes a pooled Message, sets what and obj (plus arg1 for progress and error
         * codes) and queues it for handleMessage.
         */
        void sendVodId(String vodId) {
            Message msg = obtainMessage();
            msg.what = MSG_VOD_ID;
            msg.obj = vodId;
            sendMessage(msg);
        }

        void sendStartAddTask(PlaybackDownloadInfo info) {
            Message msg = obtainMessage();
            msg.what = MSG_START_ADD_TASK;
            msg.obj = info;
            sendMessage(msg);
        }

        void sendEndAddTask(PlaybackDownloadInfo info) {
            Message msg = obtainMessage();
            msg.what = MSG_END_ADD_TASK;
            msg.obj = info;
            sendMessage(msg);
        }

        void sendDelete(PlaybackDownloadInfo info) {
            Message msg = obtainMessage();
            msg.what = MSG_DELETE;
            msg.obj = info;
            sendMessage(msg);
        }

        void sendFileExist(PlaybackDownloadInfo info) {
            Message msg = obtainMessage();
            msg.what = MSG_FILE_EXIST;
            msg.obj = info;
            sendMessage(msg);
        }

        void sendDownloading(PlaybackDownloadInfo info) {
            Message msg = obtainMessage();
            msg.what = MSG_DOWNLOADING;
            msg.obj = info;
            sendMessage(msg);
        }

        void sendAddToWaiting(PlaybackDownloadInfo info) {
            Message msg = obtainMessage();
            msg.what = MSG_ADD_WAITING;
            msg.obj = info;
            sendMessage(msg);
        }

        void sendDownloadStart(String vodId) {
            Message msg = obtainMessage();
            msg.what = MSG_DOWNLOAD_START;
            msg.obj = vodId;
            sendMessage(msg);
        }

        void sendDownloadProcess(String vodId, int process) {
            Message msg = obtainMessage();
            msg.what = MSG_DOWNLOAD_PROCESS;
            msg.obj = vodId;
            msg.arg1 = process;
            sendMessage(msg);
        }

        void sendDownloadError(PlaybackDownloadInfo info, int err) {
            Message msg = obtainMessage();
            msg.what = MSG_DOWNLOAD_ERROR;
            msg.obj = info;
            msg.arg1 = err;
            sendMessage(msg);
        }

        void sendDownloadStop(PlaybackDownloadInfo info) {
            Message msg = obtainMessage();
            msg.what = MSG_DOWNLOAD_STOP;
            msg.obj = info;
            sendMessage(msg);
        }

        void sendDownloadFinish(String vodId) {
            Message msg = obtainMessage();
            msg.what = MSG_DOWNLOAD_FINISH;
            msg.obj = vodId;
            sendMessage(msg);
        }

        @Override
        public void handleMessage(Message msg) {
            // Reads currentTask when the message is handled, not when it was posted, so a task
            // that changed in between receives the update.
            PlaybackDownloadInfo info = owner.currentTask;
            PlaybackDownloadDao database = owner.database;
            switch (msg.what) {
                case MSG_VOD_ID:
                    // The result is dropped if the task was cleared while resolution was in
                    // flight.
                    String vodId = msg.obj.toString();
                    if (!TextUtils.isEmpty(vodId)) {
                        if (owner.currentTask != null) {
                            owner.currentTask.setVodId(vodId);
                            owner.startDownload(vodId);
                        }
                    }
                    break;

                // Marks the current task as started with status 199, stores its vodId and saves
                // it, which is the state findDownloadInfo later treats as in progress.
                case MSG_DOWNLOAD_START:
                    if (info != null) {
                        info.setDownStatus(MSG_FILE_EXIST);
                        info.setVodId((String) msg.obj);
                        database.saveOrUpdate(info);
                        for (Object listener : owner.mObservers) {
                            ((PlaybackDownloadListener) listener).onPlaybackDownloadStart(owner.currentTask);
                        }
                    }
                    break;
                case MSG_DOWNLOAD_PROCESS:
                    // When progress arrives with no current task, the record with that vodId is
                    // loaded from the database and made current; progress is kept in memory only
                    // and never saved here.
                    if (info == null) {
                        info = database.findByVodId(msg.obj.toString());
                        owner.currentTask = info;
                    }
                    if (info != null) {
                        info.setDownStatus(MSG_DOWNLOAD_START);
                        info.setProgress(msg.arg1);
                        for (Object listener : owner.mObservers) {
                            ((PlaybackDownloadListener) listener).onPlaybackDownloadProcess(info, msg.arg1);
                        }
                    }
                    break;
                // Shows a toast, saves status 400, passes the message text to listeners, then
                // starts the next waiting task.
                case MSG_DOWNLOAD_ERROR:
                    if (info != null) {
                        owner.showErrorToast(msg.arg1);
                        info.setDownStatus(MSG_DOWNLOAD_ERROR);
                        database.saveOrUpdate(info);
                        for (Object listener : owner.mObservers) {
                            ((PlaybackDownloadListener) listener).onPlaybackDownloadError(info, owner.getErrorMessage(msg.arg1));
                        }
                        owner.startNextTask();
                    }
                    break;
                // The start-add and end-add cases only set an in-memory status (195, then 196) and
                // notify; nothing is saved.
                case MSG_START_ADD_TASK:
                    PlaybackDownloadInfo startAddInfo = (PlaybackDownloadInfo) msg
                            .obj;
                    if (startAddInfo != null) {
                        startAddInfo.setDownStatus(MSG_END_ADD_TASK);
                        for (Object listener : owner.mObservers) {
                            ((PlaybackDownloadListener) listener).onPlaybackStartAddTask(startAddInfo);
                        }
                    }
                    break;
                case MSG_END_ADD_TASK:
                    PlaybackDownloadInfo endAddInfo = (PlaybackDownloadInfo) msg.obj;
                    if (endAddInfo != null) {
                        endAddInfo.setDownStatus(MSG_DELETE);
                        for (Object listener : owner.mObservers) {
                            ((PlaybackDownloadListener) listener).onPlaybackEndAddTask(endAddInfo);
                        }
                    }

                    break;
                // Resets the status to 198 and progress to 0 on the object listeners receive; the
                // database row was already deleted by the caller.
                case MSG_DELETE:
                    PlaybackDownloadInfo deleteInfo = (PlaybackDownloadInfo) msg.obj;
                    if (deleteInfo != null) {
                        deleteInfo.setDownStatus(MSG_DOWNLOADING);
                        deleteInfo.setProgress(0);
                        for (Object listener : owner.mObservers) {
                            ((PlaybackDownloadListener) listener).onPlaybackDelete((PlaybackDownloadInfo) msg.obj);
                        }
                    }

                    break;
                // No null check here; listeners receive msg.obj as posted.
                case MSG_ADD_WAITING:
                    for (Object observer : owner.mObservers) {
                        ((PlaybackDownloadListener) observer).onPlaybackAddToWaitingList((PlaybackDownloadInfo) msg.obj);
                    }
                    break;
                case MSG_DOWNLOADING:
                    for (Object observer : owner.mObservers) {
                        ((PlaybackDownloadListener) observer).onPlaybackTaskDownloading((PlaybackDownloadInfo) msg.obj);
                    }
                    break;
                case MSG_FILE_EXIST:
                    PlaybackDownloadInfo fileExistInfo = (PlaybackDownloadInfo) msg.obj;
                    for (Object observer : owner.mObservers) {
                        ((PlaybackDownloadListener) observer).onPlaybackFileExist(
                                fileExistInfo);
                    }
                    break;

                // Marks the current task finished (201) and saves it; the vodId in the message is
                // not compared with the task.
                case MSG_DOWNLOAD_FINISH:
                    if (info != null) {
                        info.setDownStatus(201);
                        database.saveOrUpdate(info);
                        for (Object listener : owner.mObservers) {
                            ((PlaybackDownloadListener) listener).onPlaybackDownloadFinish(info);
                        }
                        owner.startNextTask();
                    }
                    break;
                // Saves status 202 for the stopped entry; the queue advances only when that entry
                // is the current task, so cancelling a waiting entry leaves the current download
                // running.
                case MSG_DOWNLOAD_STOP:
                    PlaybackDownloadInfo stopDownInfo = (PlaybackDownloadInfo) msg
                            .obj;
                    if (stopDownInfo != null) {
                        stopDownInfo.setDownStatus(MSG_DOWNLOAD_FINISH);
                        database.saveOrUpdate(stopDownInfo);
                        for (Object listener : owner.mObservers) {
                            ((PlaybackDownloadListener) listener).onPlaybackDownloadStop(stopDownInfo);
                        }
                        if (owner.currentTask != null && owner.currentTask.equals
                                (stopDownInfo)) {
                            owner.currentTask = null;
                            owner.startNextTask();
                        }
                    }

                    break;
            }
        }
    }

    /**
     * currentTask is cleared first so addTask takes its idle branch. For example, with waiting [B,
     * C], B is removed and becomes current while C stays queued. If B is already finished, addTask
     * only reports that the file exists, currentTask stays null, and C waits for the next call
     * that starts a task.
     */
    private void startNextTask() {
        currentTask = null;
        if (!ListUtils.isEmpty(waitingList)) {
            PlaybackDownloadInfo remove = waitingList.remove(0);
            addTask(remove.getDomain(), remove.getJoinPwd(), remove.getRoomNumber());
        }
    }

    /**
     * Observable.registerObserver rejects null and duplicate observers; the exception is printed
     * and swallowed, so registering twice leaves a single entry.
     */
    public void addListener(PlaybackDownloadListener listener) {
        try {
            super.registerObserver(listener);
        } catch (Exception e) {
            ThrowableExtension.printStackTrace(e);
        }

    }


    /**
     * Unregistering an unknown or null listener is likewise printed and ignored.
     */
    public void removeListener(PlaybackDownloadListener listener) {
        try {
            super.unregisterObserver(listener);
        } catch (Exception e) {
            ThrowableExtension.printStackTrace(e);
        }
    }



    /**
     * Codes 0, 1 and 2 produce no toast; every other code shows the text from getErrorMessage.
     */
    private void showErrorToast(int err) {
        switch (err) {
            case 0:
            case 1:
            case 2:
                break;
            default:
                CommonUtils.showToast(AppEngine.getInstance().getApplication(), getErrorMessage(err));

        }
    }


    /**
     * Codes without a case keep the initial text, and the result is formatted together with the
     * numeric code.
     */
    private String getErrorMessage(int err) {
        String errMessage = "";
        switch (err) {
            case -100:
                errMessage = "";
                break;
            case -101:
                errMessage = "";
                break;
            case -107:
                errMessage = "";
                break;
            case -103:
                errMessage = "";
                break;
            case -104:
                errMessage = "";
                break;
            case -105:
                errMessage = "";
                break;
            case -106:
                errMessage = "";
                break;
            case 14:
                errMessage = "";
                break;
            case 15:
                errMessage = "";
                break;
            case 16:
                errMessage = "";
                break;
            case 17:
                errMessage = "";
                break;
            case 18:
                errMessage = "";
                break;
        }
        return String.format("", errMessage, err);
    }

    /**
     * All callbacks come from PlaybackHandler on the main thread, except onPlaybackDownloadStop
     * from stopAllTasks, which runs on the caller's thread.
     */
    public interface PlaybackDownloadListener {
        void onPlaybackStartAddTask(PlaybackDownloadInfo info);

        void onPlaybackEndAddTask(PlaybackDownloadInfo info);

        void onPlaybackDelete(PlaybackDownloadInfo info);

        void onPlaybackAddToWaitingList(PlaybackDownloadInfo info);

        void onPlaybackTaskDownloading(PlaybackDownloadInfo info);

        void onPlaybackFileExist(PlaybackDownloadInfo info);

        void onPlaybackDownloadStart(PlaybackDownloadInfo info);

        void onPlaybackDownloadProcess(PlaybackDownloadInfo info, int progress);

        void onPlaybackDownloadError(PlaybackDownloadInfo info, String msg);

        void onPlaybackDownloadStop(PlaybackDownloadInfo info);

        void onPlaybackDownloadFinish(PlaybackDownloadInfo info);
    }
}
