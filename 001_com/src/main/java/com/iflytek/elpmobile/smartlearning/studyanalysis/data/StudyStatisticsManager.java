package com.iflytek.elpmobile.smartlearning.studyanalysis.data;

import android.os.Handler;
import android.os.Looper;

import com.iflytek.elpmobile.framework.core.AppContext;
import com.iflytek.elpmobile.smartlearning.common.model.UserInfo;
import com.iflytek.elpmobile.smartlearning.engine.EngineManager;
import com.iflytek.elpmobile.smartlearning.engine.network.NetworkCallback;
import com.iflytek.elpmobile.smartlearning.engine.request.StudyEngine;
import com.iflytek.elpmobile.smartlearning.studyanalysis.StudyAnalysisActvity;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.List;

/**
 * Loads the question statistics for the statistics screen: the current (server) time, which
 * becomes the day the statistics count back from; the days of a time range; the subjects of one
 * day. Answers come on the main thread.
 */
public class StudyStatisticsManager {

    /** Error code given when a reply can't be read. */
    public static final int ERROR_BAD_REPLY = -2;

    private static final StudyStatisticsManager INSTANCE = new StudyStatisticsManager();

    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    private StudyStatisticsManager() {
    }

    public static StudyStatisticsManager getInstance() {
        return INSTANCE;
    }

    private static StudyEngine engine() {
        return (StudyEngine) EngineManager.getInstance().getEngine((byte) 1);
    }

    /** Hands the current time (server time where known) to the screen as its selected day. */
    public void queryCurrentTime(final StudyAnalysisActvity listener) {
        final long now = AppContext.getCurrentTime();
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                listener.onMonthSelected(now);
            }
        });
    }

    public void queryDailyStatistics(long startTime, long endTime, final ColumnStatisticsListener listener) {
        engine().queryDailyStatistics(UserInfo.getInstanceToken(), startTime, endTime, new NetworkCallback() {
            @Override
            public void onSuccess(Object result) {
                final DailyStatisticsData data = result == null ? null : DailyStatisticsData.parse(result.toString());
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (data == null) {
                            listener.onColumnQueryFailed(ERROR_BAD_REPLY);
                        } else {
                            listener.onQueryDailyStatisticsSuccess(data);
                        }
                    }
                });
            }

            @Override
            public void onFailed(final int errorCode, String errorInfo) {
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        listener.onColumnQueryFailed(errorCode);
                    }
                });
            }
        });
    }

    /** The subjects of one day (date as yyyy-MM-dd). */
    public void queryOnedayStatistics(String date, final OnedayStatisticsListener listener) {
        engine().queryOnedayStatistics(UserInfo.getInstanceToken(), date, new NetworkCallback() {
            @Override
            public void onSuccess(Object result) {
                List<OnedayItem> items = null;
                try {
                    String text = result == null ? "" : result.toString().trim();
                    JSONArray array = text.startsWith("[") ? new JSONArray(text)
                            : new JSONObject(text).optJSONArray("subjects");
                    items = OnedayItem.parseList(array);
                } catch (Exception e) {
                    items = null;
                }
                final List<OnedayItem> parsed = items;
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (parsed == null) {
                            listener.onOnedayFailed(ERROR_BAD_REPLY);
                        } else {
                            listener.onQueryOnedaySuccess(parsed);
                        }
                    }
                });
            }

            @Override
            public void onFailed(final int errorCode, String errorInfo) {
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        listener.onOnedayFailed(errorCode);
                    }
                });
            }
        });
    }
}
