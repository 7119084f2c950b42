/*
 * Stores playback positions per room, keyed by domain, join password and room number, in the
 * progress table and turns them into percentages. saveProgress writes through the DAO and then
 * tells every PlaybackProgressObserver the new percent. The read methods query the DAO on each
 * call; nothing is cached here.
 */
package com.iflytek.elpmobile.pocket.manager;

import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;
import com.iflytek.elpmobile.pocket.db.PlaybackProgressDao;
import com.iflytek.elpmobile.pocket.storage.AppEngine;
import com.iflytek.elpmobile.pocket.ui.model.PlaybackProgress;

/**
 * Playback progress manager
 */
public class PlaybackProgressManager extends android.database.Observable {

    /**
     * Table object fetched by name from the app's database manager and cast to its DAO type.
     */
    private PlaybackProgressDao mDao;
    private static volatile PlaybackProgressManager sInstance;

    public static PlaybackProgressManager getInstance() {
        if (sInstance == null) {
            synchronized (PlaybackProgressManager.class) {
                if (sInstance == null) {
                    sInstance = new PlaybackProgressManager();
                }
            }
        }
        return sInstance;
    }

    private PlaybackProgressManager() {
        mDao = (PlaybackProgressDao) AppEngine.getInstance().getDBManager().getTable("PlaybackProgressTable");
    }

    /**
     * 存储进度信息
     *
     * @param progress
     */
    public void saveProgress(PlaybackProgress progress) {
        // progress has to be non-null whenever an observer is registered, because its getters are
        // called once per observer below.
        mDao.saveOrUpdate(progress);

        for (Object observer : mObservers) {
            ((PlaybackProgressObserver) observer).onProgressChanged(progress.getDomain(), progress.getJoinPwd(), progress.getRoomNumber(), calculatePercent(progress));
        }
    }

    /**
     * 获取进度百分比
     *
     * @param domain     直播域名
     * @param joinPwd    直播入口口令
     * @param roomNumber 直播间编号
     * @return 进度百分比
     */
    public int getProgressPercent(String domain, String joinPwd, String roomNumber) {
        return calculatePercent(getProgress(domain, joinPwd, roomNumber));
    }

    /**
     * 获取进度位置
     *
     * @param domain     直播域名
     * @param joinPwd    直播入口口令
     * @param roomNumber 直播间编号
     * @return 进度位置
     */
    public int getPosition(String domain, String joinPwd, String roomNumber) {
        PlaybackProgress progress = getProgress(domain, joinPwd, roomNumber);

        // With no stored record for the room the position is 0.
        if (progress == null) {
            return 0;
        } else {
            return progress.getPosition();
        }
    }

    /**
     * 获取进度对象
     *
     * @param domain     直播域名
     * @param joinPwd    直播入口口令
     * @param roomNumber 直播间编号
     * @return PlaybackProgress
     */
    public PlaybackProgress getProgress(String domain, String joinPwd, String roomNumber) {
        return mDao.findByRoom(domain, joinPwd, roomNumber);
    }

    /**
     * 计算百分比
     *
     * @param progress
     * @return
     */
    private int calculatePercent(PlaybackProgress progress) {
        // A missing record or a zero duration gives 0, which also keeps the division below from
        // running with a zero divisor.
        if (progress == null || progress.getDuration() == 0) {
            return 0;
        }

        // Multiplying by 100f makes the division floating point, and the cast truncates. Position
        // 4500 of 9000 gives 50; position 1 of 3 gives 33.33, so 33. The result is not clamped, so
        // a position past the duration yields more than 100.
        return (int) ((progress.getPosition() * 100f) / progress.getDuration());
    }

    @SuppressWarnings("NullableProblems")
    @Override
    public void registerObserver(Object observer) {
        // Arguments that are not PlaybackProgressObserver fail this cast before addObserver's try
        // block is reached.
        addObserver((PlaybackProgressObserver) observer);
    }

    @SuppressWarnings("NullableProblems")
    @Override
    public void unregisterObserver(Object observer) {
        removeObserver((PlaybackProgressObserver) observer);
    }

    /**
     * 添加监听器
     *
     * @param observer
     */
    public void addObserver(PlaybackProgressObserver observer) {
        try {
            // A null or already registered observer makes the base class throw; the exception is
            // only printed.
            super.registerObserver(observer);
        } catch (Exception e) {
            ThrowableExtension.printStackTrace(e);
        }
    }

    /**
     * 移除监听器
     *
     * @param observer
     */
    public void removeObserver(PlaybackProgressObserver observer) {
        try {
            super.unregisterObserver(observer);
        } catch (Exception e) {
            ThrowableExtension.printStackTrace(e);
        }
    }

    /**
     * 移除所有监听器
     */
    public void releaseObservers() {
        // Clears the whole observer list, not only one caller's observer.
        unregisterAll();
    }

    public interface PlaybackProgressObserver {
        /**
         * 进度发生变化
         *
         * @param domain     直播域名
         * @param joinPwd    直播入口口令
         * @param roomNumber 直播间编号
         * @param percent    百分比
         */
        void onProgressChanged(String domain, String joinPwd, String roomNumber, int percent);
    }
}
