/*
 * Filters chat messages before they reach a list shown by a ListView adapter. When the fetched
 * class roster marks the class as small, only messages whose sender id is in the roster's id set
 * are kept. The roster is fetched once a lesson id is set, then fetched again every ten minutes
 * outside playback mode, and retried each second while none has arrived. Filtering runs on a
 * background thread, and the filter methods post their list changes, adapter refresh and scroll to
 * the last row to the main-thread Handler. Playback filtering rebuilds the shown list from a
 * time-ordered source up to a timestamp, while live filtering batches messages that arrive within
 * 200 ms of the last refresh. The adapter and list view must be set before messages are filtered,
 * and destroy drops pending callbacks and stops the background thread.
 */
package com.iflytek.elpmobile.pocketplayer.helper;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.widget.BaseAdapter;
import android.widget.ListView;

import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.iflytek.elpmobile.jni.gif.BackgroundThread;
import com.iflytek.elpmobile.network.http.RequestParams;
import com.iflytek.elpmobile.network.http.ResponseHandler;
import com.iflytek.elpmobile.pocketplayer.activity.KDKTReplayActivity.ChartBean;
import com.iflytek.elpmobile.pocketplayer.constant.NetworkConstants;
import com.iflytek.elpmobile.pocketplayer.main.KDKTManager;
import com.iflytek.elpmobile.pocketplayer.manager.KdktSdkPluginManager;
import com.iflytek.elpmobile.pocketplayer.model.ClassStudentInfo;
import com.iflytek.elpmobile.pocketplayer.record.OperateRecordUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * T is the chat item type; the filter needs only its sender id, from IChartMsg.getChartPersonId().
 */
public class ChartMsgFilterHelper<T extends ChartMsgFilterHelper.IChartMsg> {

    /**
     * Main-thread handler used for every list and adapter update and for the roster polling
     * timers.
     */
    private Handler mHandler = new Handler(Looper.getMainLooper());

    /**
     * 10 * 60 * 1000 = 600000 ms between roster refreshes.
     */
    private static final int GET_CLASS_USER_LIST_INTERVAL_TIME = 10 * 60 * 1000; //获取教室名单时间间隔（10分钟）

    /**
     * Starts negative so the first roster request leaves out lastDataTime; afterwards it holds the
     * data time from the last parsed response.
     */
    private long mLastDataTime = -1000;

    /**
     * Counts one-second retries made while no roster has been received; it is never reset.
     */
    private int mCurrentTryCount = 0;

    /**
     * Starts at -1 so the first playback call with a timestamp of 0 or more is treated as moving
     * forward.
     */
    private long mPlaybackTime = -1;

    /**
     * When true, roster polling stops after the current response instead of rescheduling.
     */
    private boolean isPlayback = false;//是否是拉流重放模式

    private BaseAdapter mAdapter;

    private String mLessonId;

    /**
     * Receives live messages flushed by the delayed refresh and by removeDelayedRunnable,
     * whichever list filterMsgForLive was given.
     */
    private List<T> mLiveChartList;

    private List<T> mLiveHistoryList;

    /**
     * Null until the first successful parse; while null, no message is filtered out.
     */
    private ClassStudentInfo mClassStudentInfo;

    private BackgroundThread mBackgroundThread;

    private ListView mListView;

    private Context mContext;

    public ChartMsgFilterHelper(Context context) {
        mContext = context;
        mBackgroundThread = new BackgroundThread();
        mBackgroundThread.prepareThread();//创建I/O线程
    }

    public void setLiveChartLists(List<T> liveChartList, List<T> liveHistoryList) {
        mLiveChartList = liveChartList;
        mLiveHistoryList = liveHistoryList;
    }

    public String getClassCode() {
        // Returns the roster's class code, or an empty string when the roster, its class info or
        // its code is missing.
        return (mClassStudentInfo == null || mClassStudentInfo.getClassInfo() == null || TextUtils.isEmpty(mClassStudentInfo.getClassInfo().getClassCode())) ? "" : mClassStudentInfo.getClassInfo().getClassCode();//教室码
    }

    public void setPlayback(boolean isPlayback) {
        this.isPlayback = isPlayback;
    }

    public void setBaseAdapter(BaseAdapter adapter) {
        mAdapter = adapter;
    }

    public void setListView(ListView listview) {
        mListView = listview;
    }

    /**
     * True from the moment a live message is queued until the queue is flushed or dropped.
     */
    private final AtomicBoolean hasDelayedRunnable = new AtomicBoolean(false);

    /**
     * Live messages held back by notifyDataOrDelayed until mRefreshChartRunnable or
     * removeDelayedRunnable moves them into mLiveChartList.
     */
    private final List<T> mTempList = new ArrayList<>();

    /**
     * Time of the last immediate live refresh; it starts at construction, so messages within 200
     * ms of creation are batched.
     */
    private long mRefreshChartTime = System.currentTimeMillis();

    /**
     * Flushes queued live messages in one adapter refresh; it does not update mRefreshChartTime.
     */
    private Runnable mRefreshChartRunnable = new Runnable() {
        @Override
        public void run() {
            hasDelayedRunnable.set(false);
            mLiveChartList.addAll(mTempList);
            mTempList.clear();
            mAdapter.notifyDataSetChanged();
            mListView.setSelection(mAdapter.getCount() - 1);
        }
    };

    private static final long MIN_REFRESH_CHART_TIME_INTERVAL = 200;//直播时更新聊天消息的时间间隔

    /**
     * Starts the roster polling chain with the current token; each later request reads the token
     * again when it runs.
     */
    public void setLessonId(String lessonId) {
        mLessonId = lessonId;
        String uid = KDKTManager.getInstance().mToken;
        requestClassStudentInfo(mLessonId, mLastDataTime, uid);
    }

    private void requestClassStudentInfo(final String lessionId, final long lastDataTime, String token) {
        String url = NetworkConstants.URL_GET_CLASS_USERS;
        RequestParams params = new RequestParams();
        params.put("lessionId", lessionId);
        // Only a positive data time is sent, so the first request (-1000) carries none.
        if (lastDataTime > 0)
            params.put("lastDataTime", lastDataTime);
        params.put("token", token);
        KdktSdkPluginManager.getInstance().getNetworkManager().post(url, params, mContext, new ResponseHandler.CommonHandler() {

            @Override
            public void onSuccess(String content) {
                try {
                    ClassStudentInfo classStudentInfo = new Gson().fromJson(content, ClassStudentInfo.class);
                    // Keeps the roster when none is held yet; after that it is replaced only when
                    // the response's isNew() is false.
                    if (mClassStudentInfo == null || !classStudentInfo.isNew()) {
                        mClassStudentInfo = classStudentInfo;
                        // Publishes the class code to OperateRecordUtils each time the roster is
                        // replaced.
                        OperateRecordUtils.classCode = getClassCode();
                    }
                    // Updated on every parsed response, even one that did not replace the roster,
                    // so the next poll sends it.
                    mLastDataTime = classStudentInfo.getDataTime();
                } catch (JsonSyntaxException e) {
                    ThrowableExtension.printStackTrace(e);
                }
                // Polling continues even after a parse failure; in playback mode the chain ends
                // here.
                if (!isPlayback) {
                    mHandler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            requestClassStudentInfo(lessionId, mLastDataTime, KDKTManager.getInstance().mToken);
                        }
                    }, GET_CLASS_USER_LIST_INTERVAL_TIME);
                }
            }

            @Override
            public void onFailed(int i, String content) {
                //100次=100秒=1分40左右的等待时间
                if (mClassStudentInfo == null && mCurrentTryCount < 100) {
                    mCurrentTryCount++;
                    mHandler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            requestClassStudentInfo(lessionId, mLastDataTime, KDKTManager.getInstance().mToken);
                        }
                    }, 1000);
                } else if (mClassStudentInfo != null && !isPlayback) {
                    mHandler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            requestClassStudentInfo(lessionId, mLastDataTime, KDKTManager.getInstance().mToken);
                        }
                    }, GET_CLASS_USER_LIST_INTERVAL_TIME);
                }
            }
        });
    }

    /**
     * Brings showList in line with playback position timestamp using originlist, which must be
     * ordered by time. Moving forward appends the next messages whose time is at or before
     * timestamp; moving back trims shown messages that are later than it. tempId is used only when
     * nothing is shown yet, as the first time to include.
     */
    public void filterPlaybackMsg(List<ChartBean> showList, List<ChartBean> originlist, long tempId, long timestamp) {
        if (showList == null || originlist == null || originlist.isEmpty())
            return;
        // An equal timestamp counts as backward; it then trims nothing and posts nothing.
        boolean forward = mPlaybackTime < timestamp;//快进
        mPlaybackTime = timestamp;//记录当前播放的时间
        // The background thread works on a copy; showList itself is changed only by the
        // main-thread post in notifyPlaybackData.
        List<ChartBean> templist = new ArrayList<>(showList);
        mBackgroundThread.post(new Runnable() {
            @Override
            public void run() {
                try {
                    //进度顺序走
                    if (forward) {
                        // Nothing can be added once the copy is as long as the source.
                        if (templist.size() >= originlist.size())
                            return;
                        int oldcount = templist.size();
                        int index = -1;

                        // With nothing shown, start at the first source message whose time is at
                        // or after tempId. If there is none, index stays at size and the loop adds
                        // nothing.
                        if (templist.isEmpty()) {
                            index = originlist.size();
                            for (int i = 0; i < originlist.size(); i++) {
                                if (originlist.get(i).time >= tempId) {
                                    index = i;
                                    break;
                                }
                            }
                        } else {
                            // Otherwise continue after the last shown message, found by equals; if
                            // it is not in the source, indexOf gives -1 and scanning restarts at
                            // 0.
                            index = originlist.indexOf(templist.get(templist.size() - 1));
                            if (index >= 0) {
                                index = index + 1;
                            }
                        }
                        if (index < 0) {
                            index = 0;
                        }

                        final boolean isSmallClass = (mClassStudentInfo != null) && mClassStudentInfo.isSmallClass();//是否是小班课

                        final Set<String> userIds = mClassStudentInfo == null ? null : mClassStudentInfo.getUserIdsSet();

                        // Stops at the first message later than timestamp, relying on time order.
                        // Example: source times 10, 20, 30, 40, last shown 20, timestamp 35 gives
                        // a scan from index 2 that adds 30 and stops at 40.
                        for (int i = index; i < originlist.size(); i++) {
                            ChartBean chart = originlist.get(i);
                            if (chart.time <= timestamp) {
                                // A message is kept when the class is not small, when no id set
                                // exists, or when its sender is in the set.
                                if ((isSmallClass && userIds != null && userIds.contains(chart.getChartPersonId())) || !isSmallClass || userIds == null) {
                                    templist.add(chart);
                                }
                            } else {
                                break;
                            }
                        }

                        // Posts only when something was added, avoiding an empty refresh.
                        if (templist.size() != oldcount) {
                            notifyPlaybackData(showList, templist, timestamp);
                        }
                    } else {
                        if (templist.isEmpty()) {
                            return;
                        }
                        int index = -1;
                        // Finds the last shown message at or before timestamp, scanning from the
                        // end.
                        for (int i = templist.size() - 1; i >= 0; i--) {
                            ChartBean chart = templist.get(i);
                            if (chart.time <= timestamp) {
                                index = i;
                                break;
                            }
                        }

                        // Every shown message is later than the new position, so the list is
                        // emptied.
                        if (index < 0) {
                            templist.clear();

                            notifyPlaybackData(showList, templist, timestamp);

                        } else if (index != templist.size() - 1) {
                            // Example: shown times 10, 20, 30, 40 and timestamp 25 give index 1,
                            // keeping 10 and 20. When the last message already fits, nothing is
                            // posted.
                            List<ChartBean> beans = new ArrayList<>(templist.subList(0, index + 1));

                            templist.clear();

                            templist.addAll(beans);

                            notifyPlaybackData(showList, templist, timestamp);

                        }
                    }
                } catch (Exception e) {
                    // Any failure in the background pass is printed and leaves showList unchanged.
                    ThrowableExtension.printStackTrace(e);
                }
            }
        });
    }

    /**
     * Replaces showList's contents on the main thread and scrolls to the last row; timestamp is
     * not used.
     */
    private void notifyPlaybackData(final List<ChartBean> showList, final List<ChartBean> templist, long timestamp) {
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                showList.clear();
                showList.addAll(templist);
                mAdapter.notifyDataSetChanged();
                mListView.setSelection(mAdapter.getCount() - 1);
            }
        });
    }

    /**
     * The roster is read on the caller's thread, so a roster that arrives later does not affect
     * messages already posted.
     */
    public void filterMsg(final T msg, final List<T> list, final boolean removeRepeat) {
        if (msg == null || mAdapter == null) {
            return;
        }
        final boolean isSmallClass = (mClassStudentInfo != null) && mClassStudentInfo.isSmallClass();//是否是小班课

        final Set<String> userIds = mClassStudentInfo == null ? null : mClassStudentInfo.getUserIdsSet();
        mBackgroundThread.post(new Runnable() {
            @Override
            public void run() {
                // With removeRepeat, a message already in list (by equals) is dropped; the check
                // runs on the background thread.
                if (!(removeRepeat && list.contains(msg))) {//如果需要去掉重复的，并且list中已经包含detail了，那么不予处理
                    //若开启小班课模式，并且userIds非null，需要对msg的id进行过滤
                    if (isSmallClass && userIds != null) {
                        if (userIds.contains(msg.getChartPersonId())) {
                            notifyData(msg, list);
                        }
                    } else {
                        notifyData(msg, list);
                    }
                }
            }
        });
    }

    /**
     * Same sender filter as filterMsg, without the duplicate check, but the refresh is throttled
     * through notifyDataOrDelayed.
     */
    public void filterMsgForLive(final T msg, final List<T> list) {
        if (msg == null || mAdapter == null) {
            return;
        }
        final boolean isSmallClass = (mClassStudentInfo != null) && mClassStudentInfo.isSmallClass();//是否是小班课
        final Set<String> userIds = mClassStudentInfo == null ? null : mClassStudentInfo.getUserIdsSet();
        mBackgroundThread.post(new Runnable() {
            @Override
            public void run() {
                //若开启小班课模式，并且userIds非null，需要对msg的id进行过滤
                if (isSmallClass && userIds != null) {
                    if (userIds.contains(msg.getChartPersonId())) {
                        notifyDataOrDelayed(msg, list);
                    }
                } else {
                    notifyDataOrDelayed(msg, list);
                }
            }
        });
    }

    public void filterMsg(final T msg, final List<T> list) {
        filterMsg(msg, list, false);
    }

    /**
     * Inserts the messages from msgList that pass the filter into list at index. When none pass in
     * a small class, nothing is posted.
     */
    public void filterMsg(final List<T> msgList, final List<T> list, final int index) {
        if (msgList == null || msgList.isEmpty() || mAdapter == null) {
            return;
        }
        final Set<String> userIds = mClassStudentInfo == null ? null : mClassStudentInfo.getUserIdsSet();
        final boolean isSmallClass = (mClassStudentInfo != null) && mClassStudentInfo.isSmallClass();
        mBackgroundThread.post(new Runnable() {
            @Override
            public void run() {
                List<T> msg = new ArrayList<>();
                //若开启小班课模式，并且userIds非null，需要对msg的id进行过滤
                if (isSmallClass && userIds != null) {
                    for (T mgs : msgList) {
                        if (userIds.contains(mgs.getChartPersonId())) {
                            msg.add(mgs);
                        }
                    }
                    if (!msg.isEmpty()) {
                        notifyData(msg, list, index);
                    }
                } else {
                    notifyData(msgList, list, index);
                }
            }
        });
    }

    /**
     * addAll throws if index is outside 0..list.size() when the post runs on the main thread.
     */
    private void notifyData(final List<T> msgList, final List<T> list, final int index) {
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                list.addAll(index, msgList);
                mAdapter.notifyDataSetChanged();
                mListView.setSelection(mAdapter.getCount() - 1);
            }
        });
    }

    private void notifyData(final T msg, final List<T> list) {
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                list.add(msg);
                mAdapter.notifyDataSetChanged();
                mListView.setSelection(mAdapter.getCount() - 1);
            }
        });
    }

    /**
     * A message arriving 200 ms or more after the last immediate refresh is added at once.
     * Otherwise it is queued and one refresh is scheduled for when 200 ms will have passed.
     * Example: last refresh at 1000, message at 1150, flush scheduled 50 ms later. Another message
     * at 1180 reschedules it 20 ms later, so both land together near 1200.
     */
    private void notifyDataOrDelayed(final T msg, final List<T> list) {
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                //延迟更新
                long nowTime = System.currentTimeMillis();
                long timeInterval = nowTime - mRefreshChartTime;
                if (timeInterval >= MIN_REFRESH_CHART_TIME_INTERVAL) {
                    list.add(msg);
                    mRefreshChartTime = nowTime;
                    mAdapter.notifyDataSetChanged();
                    mListView.setSelection(mAdapter.getCount() - 1);
                } else {
                    hasDelayedRunnable.set(true);
                    // Removing before reposting keeps at most one pending flush.
                    mHandler.removeCallbacks(mRefreshChartRunnable);
                    // Queued messages go to mLiveChartList when flushed, not to the list argument.
                    mTempList.add(msg);
                    mHandler.postDelayed(mRefreshChartRunnable, MIN_REFRESH_CHART_TIME_INTERVAL - timeInterval);
                }
            }
        });
    }

    /**
     * 取消延迟刷新，并把暂存的消息直接加入直播聊天列表；返回是否存在延迟刷新
     */
    public boolean removeDelayedRunnable() {
        boolean has = hasDelayedRunnable.get();
        if (hasDelayedRunnable.get()) {
            hasDelayedRunnable.set(false);
            // Resetting the refresh time makes the next live message within 200 ms be queued
            // again. The flushed messages are added without an adapter refresh or scroll.
            mRefreshChartTime = System.currentTimeMillis();
            mHandler.removeCallbacks(mRefreshChartRunnable);
            mLiveChartList.addAll(mTempList);
            mTempList.clear();
        }
        return has;
    }

    public void destroy() {
        //清除handler消息
        mHandler.removeCallbacksAndMessages(null);
        mBackgroundThread.destroyThread();
    }

    /**
     * Supplies the sender id that is checked against the roster's user id set.
     */
    public interface IChartMsg {

        String getChartPersonId();
    }
}
