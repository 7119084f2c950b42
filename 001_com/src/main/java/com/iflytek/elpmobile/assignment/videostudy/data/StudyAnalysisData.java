/*
 * Eagerly created singleton that fetches learning-analysis data from the server and turns the raw
 * replies into model objects for callers. Each of its three request methods reads the current user
 * token, asks the NetworkManager obtained from AppEngine for one request, and wraps the reply in
 * an anonymous callback. On success the reply string is parsed and passed to the caller's
 * listener; a null parse result or a JSONException goes through the same onFailed path as a
 * network failure, with code 7340033 and an empty message. When the token callback reports expiry,
 * the method reissues the same request with its original arguments.
 */
package com.iflytek.elpmobile.assignment.videostudy.data;

import com.iflytek.elpmobile.assignment.engine.AppEngine;
import com.iflytek.elpmobile.assignment.net.NetworkManager;
import com.iflytek.elpmobile.framework.entities.user.UserManager;
import com.iflytek.elpmobile.framework.network.NetworkCallbacks;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 单例类，用于获取学习分析的数据信息
 */
public class StudyAnalysisData {
    /**
     * 单例
     */
    private static StudyAnalysisData mInstance = new StudyAnalysisData();

    /**
     * 返回单例对象
     *
     * @return 单例对象
     */
    public static StudyAnalysisData getInstance() {
        return mInstance;
    }

    /**
     * Private so the instance built at class load is the only one getInstance ever returns.
     */
    private StudyAnalysisData() {
    }

    /**
     * 查询DailyStatisticListListListener
     */
    public interface IQueryDailyStatisticsListListener {
        /**
         * 查询DailyStatisticListListener成功回调函数
         *
         * @param data
         */
        void onQueryDailyStatisticsListSuccess(StudyAnalysisDataAll data);

        /**
         * 查询DailyStatisticListListener失败回调函数
         *
         * @param errorCode  失败错误码
         * @param errorMsg 失败错误信息
         */
        void onQueryDailyStatisticsListFailed(int errorCode, String errorMsg);
    }

    /**
     * @param startTime 数据开始时间
     * @param endTime   数据结束时间
     * @param listener  反馈监听
     */
    public void getDailyStatisticsList(long startTime, long endTime,
                                       final IQueryDailyStatisticsListListener listener) {
        // The manager is looked up and cast on every call, and the token is read fresh each time,
        // including on retries started from onTokenAccess.
        NetworkManager netService = (NetworkManager) AppEngine.getInstance().getManager((byte) 1);
        netService.getDailyStatisticsByDate(UserManager.getInstance().getToken(),
                startTime, endTime, new NetworkCallbacks.NetworkListener() {

                    @Override
                    public void onSuccess(Object object) {
                        try {
                            // The reply is treated as a JSON string; parseFromJsonString returns
                            // null for an empty reply, which falls into the else branch below.
                            StudyAnalysisDataAll studyAnalysisDataAll = StudyAnalysisDataAll.parseFromJsonString((String) object);
                            if (studyAnalysisDataAll != null) {
                                if (listener != null) {
                                    listener.onQueryDailyStatisticsListSuccess(studyAnalysisDataAll);
                                }
                            } else {
                                // Calling this callback's own onFailed keeps parse failures and
                                // network failures on one path to the listener.
                                onFailed(7340033, "");
                            }
                        } catch (JSONException e) {
                            onFailed(7340033, "");
                        }
                    }

                    @Override
                    public void onFailed(int errorCode, String reason) {
                        // A null listener is allowed; the result is then dropped silently.
                        if (listener != null) {
                            listener.onQueryDailyStatisticsListFailed(errorCode, reason);
                        }
                    }

                    @Override
                    public void onTokenAccess(boolean isExpire, String tipMessage) {
                        // Only an expired token triggers a retry, by calling the public method
                        // again with the captured startTime, endTime and listener; when isExpire
                        // is false neither listener method is called.
                        if (isExpire) {
                            getDailyStatisticsList(startTime, endTime, listener);
                        }
                    }
                });
    }

    /**
     * 查询DailyStatisticListOneDayListener
     *
     */
    public interface IQueryDailyStatisticsOnedayListener {
        /**
         * 查询DailyStatisticOnedayListener成功回调函数
         *
         * @param data
         */
        void onQueryDailyStatisticsOnedaySuccess(
                List<StudyAnalysisDataBySubject> data);

        /**
         * 查询DailyStatisticOnedayListener失败回调函数
         *
         * @param errorCode  失败错误码
         * @param errorMsg 失败错误信息
         */
        void onQueryDailyStatisticsOnedayFailed(int errorCode, String errorMsg);
    }

    /**
     * @param dateString   特定的日期
     * @param listener 回调
     */
    public void getDailyStatisticsOneday(String dateString,
                                         final IQueryDailyStatisticsOnedayListener listener) {
        NetworkManager netService = (NetworkManager) AppEngine.getInstance().getManager((byte) 1);
        netService.getOneDayStatistics(UserManager.getInstance().getToken(),
                dateString, new NetworkCallbacks.NetworkListener() {

                    @Override
                    public void onSuccess(Object object) {
                        try {
                            // The parsed per-subject list goes straight to the listener; a null
                            // list, like a JSONException, is reported as failure code 7340033.
                            List<StudyAnalysisDataBySubject> studyAnalysisDataAll = StudyAnalysisDataBySubject
                                    .parseListFromJsonString((String) object);
                            if (studyAnalysisDataAll != null) {
                                if (listener != null) {
                                    listener.onQueryDailyStatisticsOnedaySuccess(studyAnalysisDataAll);
                                }
                            } else {
                                onFailed(7340033, "");
                            }
                        } catch (JSONException e) {
                            onFailed(7340033, "");
                        }
                    }

                    @Override
                    public void onFailed(int errorCode, String reason) {
                        if (listener != null) {
                            listener.onQueryDailyStatisticsOnedayFailed(errorCode, reason);
                        }
                    }

                    @Override
                    public void onTokenAccess(boolean isExpire, String tipMessage) {
                        // Same retry rule as the range query: on expiry the one-day request is
                        // repeated for the same dateString and listener.
                        if (isExpire) {
                            getDailyStatisticsOneday(dateString, listener);
                        }
                    }
                });
    }

    public interface IQueryServerTimeListener {
        /**
         * 查询ServerTimeListener成功回调函数
         *
         * @param time 服务器时间（毫秒）
         */
        void onQueryServerTimeSuccess(long time);

        /**
         * 查询ServerTimeListener失败回调函数
         *
         * @param errorCode  失败错误码
         * @param errorMsg 失败错误信息
         */
        void onQueryServerTimeFailed(int errorCode, String errorMsg);
    }

    /**
     * 获取服务器时间
     *
     * @param listener 反馈
     */
    public void getServerTime(final IQueryServerTimeListener listener) {
        NetworkManager netService = (NetworkManager) AppEngine.getInstance().getManager((byte) 1);
        // Unlike the statistics queries, the reply is read directly here rather than through a
        // model parser.
        netService.getServerInfo(UserManager.getInstance().getToken(),
                new NetworkCallbacks.NetworkListener() {
                    @Override
                    public void onTokenAccess(boolean isSuccess, String content) {
                        // The flag is named isSuccess here but is used like isExpire above: true
                        // re-sends the server-time request.
                        if (isSuccess) {
                            getServerTime(listener);
                        }
                    }

                    @Override
                    public void onFailed(int errorCode, String content) {
                        if (listener != null) {
                            listener.onQueryServerTimeFailed(errorCode, content);
                        }
                    }

                    @Override
                    public void onSuccess(Object object) {
                        try {
                            JSONObject json = new JSONObject((String) object);
                            // getLong throws JSONException if curTimeInMillis is missing or not
                            // numeric, which ends in onFailed with 7340033 rather than a zero
                            // time.
                            long time = json.getLong("curTimeInMillis");
                            if (listener != null) {
                                listener.onQueryServerTimeSuccess(time);
                            }
                        } catch (JSONException e) {
                            onFailed(7340033, "");
                        }
                    }
                });
    }
}
