/*
 * Tracks playback downloads per lesson on top of the task-level download manager of the same
 * simple name, which it listens to from construction on. startDownload adds one task per room
 * attachment and keeps the returned infos under the lesson id in mDownloadInfoMap. Each task event
 * goes through onInfoChanged, which maps the info back to its lesson, derives a lesson status,
 * caches it in mStatusMap and tells every PlaybackDownloadObserver. getDownloadStatus answers from
 * that cache or, for an uncached lesson, from stored records in the download table.
 * getDownloadStatus and computeStatus share one first-match rule chain.
 */
package com.iflytek.elpmobile.pocket.manager;

import android.text.TextUtils;

import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;
import com.iflytek.elpmobile.pocket.db.PlaybackDownloadDao;
import com.iflytek.elpmobile.pocket.storage.AppEngine;
import com.iflytek.elpmobile.pocket.ui.gensee.download.PlaybackDownloadInfo;
import com.iflytek.elpmobile.pocket.ui.model.Lession;
import com.iflytek.elpmobile.pocket.ui.model.RoomAttachment;
import com.iflytek.elpmobile.pocket.ui.utils.CommonUtils;
import com.iflytek.elpmobile.pocket.ui.utils.ListUtils;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

/**
 * Playback downloading manager
 */
public class PlaybackDownloadManager extends android.database.Observable {

    /**
     * Lesson-level statuses. STATUS_NONE means no rule matched or the input was unusable;
     * STATUS_IDLE means no stored task record exists for the lesson.
     */
    public static final int STATUS_NONE = -1;
    public static final int STATUS_IDLE = 0;
    public static final int STATUS_WAITING = 1;
    public static final int STATUS_DOWNLOADING = 2;
    public static final int STATUS_FINISHED = 3;
    public static final int STATUS_PAUSED = 4;
    public static final int STATUS_ERROR = 5;

    /**
     * Forwards every event that can change a task's state to onInfoChanged; delete and add-task
     * start/end events are ignored.
     */
    private com.iflytek.elpmobile.pocket.ui.gensee.download.PlaybackDownloadManager.PlaybackDownloadListener mDownloadListener = new com.iflytek.elpmobile.pocket.ui.gensee.download.PlaybackDownloadManager.PlaybackDownloadListener() {
        @Override
        public void onPlaybackDelete(PlaybackDownloadInfo info) {
        }

        @Override
        public void onPlaybackFileExist(PlaybackDownloadInfo info) {
            onInfoChanged(info);
        }

        @Override
        public void onPlaybackTaskDownloading(PlaybackDownloadInfo oldInfo) {
            onInfoChanged(oldInfo);
        }

        @Override
        public void onPlaybackAddToWaitingList(PlaybackDownloadInfo oldInfo) {
            onInfoChanged(oldInfo);
        }

        @Override
        public void onPlaybackStartAddTask(PlaybackDownloadInfo info) {
        }

        @Override
        public void onPlaybackEndAddTask(PlaybackDownloadInfo info) {
        }

        @Override
        public void onPlaybackDownloadStart(PlaybackDownloadInfo info) {
            onInfoChanged(info);
        }

        @Override
        public void onPlaybackDownloadStop(PlaybackDownloadInfo info) {
            onInfoChanged(info);
        }

        @Override
        public void onPlaybackDownloadProcess(PlaybackDownloadInfo info, int i) {
            onInfoChanged(info);
        }

        @Override
        public void onPlaybackDownloadError(PlaybackDownloadInfo info, String s) {
            onInfoChanged(info);
        }

        @Override
        public void onPlaybackDownloadFinish(PlaybackDownloadInfo info) {
            onInfoChanged(info);
        }
    };
    /**
     * Maps a lesson id to the task infos started for it. startDownload replaces an entry, and
     * onInfoChanged removes it once the lesson reaches downloading, error or finished.
     */
    private Map<String, Set<PlaybackDownloadInfo>> mDownloadInfoMap;
    /**
     * Maps a lesson id to its last computed status. Once present, getDownloadStatus returns it
     * without reading the table; task events and cancelDownload overwrite it.
     */
    private Map<String, Integer> mStatusMap;
    private static volatile PlaybackDownloadManager sInstance;
    private PlaybackDownloadDao mPlaybackDownloadDao;

    public static PlaybackDownloadManager getInstance() {
        if (sInstance == null) {
            synchronized (com.iflytek.elpmobile.pocket.ui.gensee.download.PlaybackDownloadManager.class) {
                if (sInstance == null) {
                    sInstance = new PlaybackDownloadManager();
                }
            }
        }
        return sInstance;
    }

    private PlaybackDownloadManager() {
        // The listener is added only in this private constructor, so once releaseDownloadListener
        // removes it nothing adds it back.
        com.iflytek.elpmobile.pocket.ui.gensee.download.PlaybackDownloadManager.getInstance().addListener(mDownloadListener);
        mDownloadInfoMap = new HashMap<String, Set<PlaybackDownloadInfo>>();
        mStatusMap = new HashMap<String, Integer>();
        mPlaybackDownloadDao = (PlaybackDownloadDao) AppEngine.getInstance().getDBManager().getTable("PlaybackDownloadTable");
    }

    /**
     * 开始下载
     *
     * @param lession
     * @param account
     */
    public void startDownload(Lession lession, String account) {
        // Needs a lesson with room info, at least one attachment and a non-empty account;
        // otherwise the call does nothing.
        if (lession != null && lession.getRoomInfo() != null && !ListUtils.isEmpty(lession.getRoomInfo().getRoomAttachment()) && !TextUtils.isEmpty(account)) {
            // A lesson cached as downloading only re-announces that status, so no duplicate tasks
            // are added. Any other cached status, finished included, starts fresh tasks.
            if (mStatusMap.containsKey(lession.getId()) && mStatusMap.get(lession.getId()) == STATUS_DOWNLOADING) {
                // 正在下载
                for (Object observer : mObservers) {
                    ((PlaybackDownloadObserver) observer).onStatusChanged(lession.getId(), STATUS_DOWNLOADING);
                }
            } else {
                // The new set replaces any earlier one for the lesson, so infos tracked from an
                // earlier call are dropped unless addTask returns equal ones.
                Set<PlaybackDownloadInfo> set = new HashSet<PlaybackDownloadInfo>();
                mDownloadInfoMap.put(lession.getId(), set);
                for (RoomAttachment attachment : lession.getRoomInfo().getRoomAttachment()) {
                    // mStatusMap is not touched here; the lesson status changes only when task
                    // events arrive through mDownloadListener.
                    PlaybackDownloadInfo info = com.iflytek.elpmobile.pocket.ui.gensee.download.PlaybackDownloadManager.getInstance().addTask(account, attachment.getToken(), attachment.getNumber());
                    set.add(info);
                }
            }
        }
    }

    /**
     * 取消下载
     *
     * @param lession
     */
    public void cancelDownload(Lession lession) {
        if (lession != null && lession.getRoomInfo() != null && !ListUtils.isEmpty(lession.getRoomInfo().getRoomAttachment())) {
            // An untracked lesson gets an empty set, so no task is cancelled, yet the lesson is
            // still marked finished below.
            Set<PlaybackDownloadInfo> set = mDownloadInfoMap.containsKey(lession.getId()) ? mDownloadInfoMap.get(lession.getId()) : new HashSet<PlaybackDownloadInfo>();
            for (PlaybackDownloadInfo info : set) {
                // Infos without a vod id are skipped and stay uncancelled.
                if (!TextUtils.isEmpty(info.getVodId())) {
                    com.iflytek.elpmobile.pocket.ui.gensee.download.PlaybackDownloadManager.getInstance().cancelTask(info.getVodId(), info.getJoinPwd(), info.getRoomNumber());
                }
            }
            // The tracked set stays in mDownloadInfoMap, so later events from these tasks can
            // still overwrite this cached finished status.
            mStatusMap.put(lession.getId(), STATUS_FINISHED);
            for (Object observer : mObservers) {
                ((PlaybackDownloadObserver) observer).onStatusChanged(lession.getId(), STATUS_FINISHED);
            }
        }
    }

    /**
     * 获取某课满的下载状态
     *
     * @param lession
     * @param account
     * @return
     */
    public int getDownloadStatus(Lession lession, String account) {
        int status = STATUS_NONE;

        if (lession != null && lession.getRoomInfo() != null && !ListUtils.isEmpty(lession.getRoomInfo().getRoomAttachment()) && !TextUtils.isEmpty(account)) {
            // A cached status wins over the stored records, even if those records have changed
            // since.
            if (mStatusMap.containsKey(lession.getId())) {
                status = mStatusMap.get(lession.getId());
            } else {
                Set<PlaybackDownloadInfo> set = new HashSet<PlaybackDownloadInfo>();
                for (RoomAttachment attachment : lession.getRoomInfo().getRoomAttachment()) {
                    // Records are looked up per attachment by account, token and room number;
                    // attachments without a record are left out.
                    PlaybackDownloadInfo info = mPlaybackDownloadDao.findByRoom(account, attachment.getToken(), attachment.getNumber());
                    if (info != null) {
                        set.add(info);
                    }
                }

                // The first matching rule wins. Stored statuses {201, 201} give DOWNLOADING. {400,
                // 202}, with neither task current nor waiting, fail the all-201 test, then hit the
                // 400 rule and give ERROR. {202, 202} give FINISHED. A mix like {202, 100} matches
                // nothing and stays STATUS_NONE. STATUS_NONE and IDLE are the two results left
                // uncached.
                if (set.isEmpty()) {
                    status = STATUS_IDLE;
                } else if (isNoneDownloading(set)) {
                    status = STATUS_DOWNLOADING;

                    mStatusMap.put(lession.getId(), STATUS_DOWNLOADING);
                } else if (isAnyWaiting(set)) {
                    status = STATUS_WAITING;

                    mStatusMap.put(lession.getId(), STATUS_WAITING);
                } else if (isAnyInProgress(set)) {
                    status = STATUS_PAUSED;

                    mStatusMap.put(lession.getId(), STATUS_PAUSED);
                } else if (isAllFinished(set)) {
                    status = STATUS_ERROR;

                    mStatusMap.put(lession.getId(), STATUS_ERROR);
                } else if (isNonePaused(set)) {
                    status = STATUS_FINISHED;

                    mStatusMap.put(lession.getId(), STATUS_FINISHED);
                }
            }
        }

        return status;
    }

    /**
     * 判断是否有下载状态为400的任务
     *
     * @param info2s
     * @return
     */
    private boolean isAllFinished(Set<PlaybackDownloadInfo> info2s) {
        // Backs the STATUS_ERROR rule, checked only after the downloading, waiting and paused
        // rules have failed; an empty set gives false.
        if (!CommonUtils.isEmptyCollection(info2s)) {
            for (PlaybackDownloadInfo info : info2s) {
                if (info.getDownStatus() == 400) {
                    return true;
                }
            }
        }

        return false;
    }

    /**
     * 判断任务中是否有在执行中的
     *
     * @param info2s
     * @return
     */
    private boolean isAnyInProgress(Set<PlaybackDownloadInfo> info2s) {
        // True when the task-level manager reports any of the tasks as waiting; in the rule chain
        // that gives STATUS_PAUSED.
        if (!CommonUtils.isEmptyCollection(info2s)) {
            for (PlaybackDownloadInfo info : info2s) {
                if (com.iflytek.elpmobile.pocket.ui.gensee.download.PlaybackDownloadManager.getInstance().isWaiting(info)) {
                    return true;
                }
            }
        }

        return false;
    }

    /**
     * 判断是否有当前正在执行的任务
     *
     * @param info2s
     * @return
     */
    private boolean isAnyWaiting(Set<PlaybackDownloadInfo> info2s) {
        // True when any of the tasks is the task-level manager's current task; in the rule chain
        // that gives STATUS_WAITING.
        if (!CommonUtils.isEmptyCollection(info2s)) {
            for (PlaybackDownloadInfo info : info2s) {
                if (com.iflytek.elpmobile.pocket.ui.gensee.download.PlaybackDownloadManager.getInstance().isCurrentTask(info)) {
                    return true;
                }
            }
        }

        return false;
    }

    /**
     * 判断是否所有任务的下载状态都为201
     *
     * @param info2s
     * @return
     */
    private boolean isNoneDownloading(Set<PlaybackDownloadInfo> info2s) {
        // An empty set gives false rather than true, so this rule never fires for a lesson with no
        // tasks.
        if (!CommonUtils.isEmptyCollection(info2s)) {
            for (PlaybackDownloadInfo info : info2s) {
                if (info.getDownStatus() != 201) {
                    return false;
                }
            }

            return true;
        }

        return false;
    }

    /**
     * 判断是否所有任务的下载状态都为202
     *
     * @param info2s
     * @return
     */
    private boolean isNonePaused(Set<PlaybackDownloadInfo> info2s) {
        // The same all-tasks test as isNoneDownloading but for 202; true gives STATUS_FINISHED,
        // and an empty set gives false.
        if (!CommonUtils.isEmptyCollection(info2s)) {
            for (PlaybackDownloadInfo info : info2s) {
                if (info.getDownStatus() != 202) {
                    return false;
                }
            }

            return true;
        }

        return false;
    }

    @SuppressWarnings("NullableProblems")
    @Override
    public void registerObserver(Object observer) {
        // The cast runs before addObserver's try block, so registering anything that is not a
        // PlaybackDownloadObserver throws ClassCastException to the caller.
        addObserver((PlaybackDownloadObserver) observer);
    }

    @SuppressWarnings("NullableProblems")
    @Override
    public void unregisterObserver(Object observer) {
        removeObserver((PlaybackDownloadObserver) observer);
    }

    public interface PlaybackDownloadObserver {
        /**
         * 下载任务状态发生变化
         *
         * @param lessionId
         * @param status
         */
        void onStatusChanged(String lessionId, int status);
    }

    /**
     * 查找下载信息对应的课节id
     *
     * @param info
     * @return
     */
    private String findLessionId(PlaybackDownloadInfo info) {
        if (info != null && mDownloadInfoMap != null && !mDownloadInfoMap.isEmpty()) {
            for (Map.Entry<String, Set<PlaybackDownloadInfo>> infoEntry : mDownloadInfoMap.entrySet()) {
                String key = infoEntry.getKey();
                Set<PlaybackDownloadInfo> set = infoEntry.getValue();
                // Membership relies on PlaybackDownloadInfo's equals and hashCode, so an event's
                // info must equal one returned by addTask. If several lessons hold it, the first
                // in HashMap iteration order wins.
                if (!CommonUtils.isEmptyCollection(set) && set.contains(info)) {
                    return key;
                }
            }
        }

        return null;
    }

    /**
     * 计算下载状态
     *
     * @param info
     * @return
     */
    private int computeStatus(String lessionId, PlaybackDownloadInfo info) {
        // For a tracked lesson, findLessionId already found the info in this stored set, so the
        // add below changes nothing there. A null or untracked id yields a fresh one-element set
        // instead.
        Set<PlaybackDownloadInfo> set = mDownloadInfoMap.get(lessionId);
        if (set == null) {
            set = new HashSet<>();
        }
        set.add(info);

        if (isNoneDownloading(set)) {
            return STATUS_DOWNLOADING;
        } else if (isAnyWaiting(set)) {
            return STATUS_WAITING;
        } else if (isAnyInProgress(set)) {
            return STATUS_PAUSED;
        } else if (isAllFinished(set)) {
            return STATUS_ERROR;
        } else if (isNonePaused(set)) {
            return STATUS_FINISHED;
        }

        // Reached when no rule matches, e.g. a mix of 202 and other codes without any 400.
        return STATUS_NONE;
    }

    /**
     * 下载信息改变
     */
    private void onInfoChanged(PlaybackDownloadInfo info) {
        String lessionId = findLessionId(info);
        // Computed before the id check, so an event for an untracked task still queries the
        // task-level manager but is then dropped without notifying anyone.
        int status = computeStatus(lessionId, info);
        if (!TextUtils.isEmpty(lessionId)) {
            // cache status
            mStatusMap.put(lessionId, status);
            // stop tracking the lession's tasks
            if (status == STATUS_DOWNLOADING || status == STATUS_ERROR || status == STATUS_FINISHED) {
                // Downloading, error and finished end tracking. Further events for these tasks
                // find no lesson and leave the cached status as it is; other statuses keep the
                // lesson tracked.
                Set<PlaybackDownloadInfo> set = mDownloadInfoMap.get(lessionId);
                mDownloadInfoMap.remove(lessionId);
            }
            // notify observers
            for (Object observer : mObservers) {
                ((PlaybackDownloadObserver) observer).onStatusChanged(lessionId, status);
            }
        }
    }

    /**
     * Add observer
     *
     * @param observer
     */
    public void addObserver(PlaybackDownloadObserver observer) {
        try {
            // android.database.Observable throws for a null or already registered observer. Here
            // that is only printed, so a duplicate registration leaves one entry and returns
            // normally.
            super.registerObserver(observer);
        } catch (Exception e) {
            ThrowableExtension.printStackTrace(e);
        }
    }

    /**
     * Remove observer
     *
     * @param observer
     */
    public void removeObserver(PlaybackDownloadObserver observer) {
        try {
            // Unregistering an observer that is not registered makes the base class throw; the
            // exception is printed and ignored.
            super.unregisterObserver(observer);
        } catch (Exception e) {
            ThrowableExtension.printStackTrace(e);
        }
    }

    public void releaseDownloadListener() {
        // After this no task events reach onInfoChanged, so cached statuses stop changing except
        // through cancelDownload and getDownloadStatus.
        com.iflytek.elpmobile.pocket.ui.gensee.download.PlaybackDownloadManager.getInstance().removeListener(mDownloadListener);
    }

}
