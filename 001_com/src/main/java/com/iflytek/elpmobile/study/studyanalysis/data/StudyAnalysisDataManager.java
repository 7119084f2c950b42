package com.iflytek.elpmobile.study.studyanalysis.data;

import com.iflytek.elpmobile.framework.entities.user.UserManager;
import com.iflytek.elpmobile.framework.network.NetworkCallbacks;
import com.iflytek.elpmobile.study.ManagerFactory;
import com.iflytek.elpmobile.study.manager.NetworkManager;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.List;

/**
 * 学习分析数据: server time, the daily statistics of a span and one day's statistics by subject.
 * A reply that can't be parsed is reported as failure 7340033; after a renewed token the request
 * is sent again.
 */
public final class StudyAnalysisDataManager {

    private static final int CODE_BAD_DATA = 7340033;
    private static final StudyAnalysisDataManager INSTANCE = new StudyAnalysisDataManager();

    public interface TimeQueryListener {
        void onQueryServerTimeSuccess(long time);

        void onQueryServerTimeFailed(int error, String reason);
    }

    public interface DailyStatisticsListener {
        void onQueryDailyStatisticsListSuccess(DailyStatistics statistics);

        void onQueryDailyStatisticsListFailed(int error, String reason);
    }

    public interface OneDayStatisticsListener {
        void onQueryDailyStatisticsOnedaySuccess(List<QuestionStatistics> questions);

        void onQueryDailyStatisticsOnedayFailed(int error, String reason);
    }

    private StudyAnalysisDataManager() {
    }

    public static StudyAnalysisDataManager getInstance() {
        return INSTANCE;
    }

    private static NetworkManager network() {
        return (NetworkManager) ManagerFactory.getInstance().getManager((byte) 1);
    }

    public void queryServerTime(final TimeQueryListener listener) {
        network().getServerInfo(UserManager.getInstance().getToken(), new NetworkCallbacks.NetworkListener() {
            @Override
            public void onSuccess(Object result) {
                try {
                    listener.onQueryServerTimeSuccess(new JSONObject(String.valueOf(result)).getLong("curTimeInMillis"));
                } catch (JSONException e) {
                    onFailed(CODE_BAD_DATA, "");
                }
            }

            @Override
            public void onFailed(int errorCode, String errorInfo) {
                listener.onQueryServerTimeFailed(errorCode, errorInfo);
            }

            @Override
            public void onTokenAccess(boolean succeed, String token) {
                if (succeed) {
                    queryServerTime(listener);
                }
            }
        });
    }

    public void queryDailyStatistics(final long startTime, final long endTime, final DailyStatisticsListener listener) {
        network().getDailyStatistics(UserManager.getInstance().getToken(), startTime, endTime,
                new NetworkCallbacks.NetworkListener() {
                    @Override
                    public void onSuccess(Object result) {
                        try {
                            listener.onQueryDailyStatisticsListSuccess(DailyStatistics.parse(String.valueOf(result)));
                        } catch (JSONException e) {
                            onFailed(CODE_BAD_DATA, "");
                        }
                    }

                    @Override
                    public void onFailed(int errorCode, String errorInfo) {
                        listener.onQueryDailyStatisticsListFailed(errorCode, errorInfo);
                    }

                    @Override
                    public void onTokenAccess(boolean succeed, String token) {
                        if (succeed) {
                            queryDailyStatistics(startTime, endTime, listener);
                        }
                    }
                });
    }

    /**
     * @param date the day as yyyy-MM-dd
     */
    public void queryOneDay(final String date, final OneDayStatisticsListener listener) {
        network().getOneDayStatistics(UserManager.getInstance().getToken(), date, new NetworkCallbacks.NetworkListener() {
            @Override
            public void onSuccess(Object result) {
                try {
                    listener.onQueryDailyStatisticsOnedaySuccess(QuestionStatistics.parseList(String.valueOf(result)));
                } catch (JSONException e) {
                    onFailed(CODE_BAD_DATA, "");
                }
            }

            @Override
            public void onFailed(int errorCode, String errorInfo) {
                listener.onQueryDailyStatisticsOnedayFailed(errorCode, errorInfo);
            }

            @Override
            public void onTokenAccess(boolean succeed, String token) {
                if (succeed) {
                    queryOneDay(date, listener);
                }
            }
        });
    }
}
