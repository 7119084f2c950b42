/*
 * Fetches the rank-history trend of one subject within an exam and hands it, with the caller's
 * list position, to a success or failure listener. It checks the in-memory CacheManager first,
 * then a raw JSON string kept in PrefsStore, and only then calls the network manager. A stored
 * string or a network response is parsed into an ExamRankHistory against the current exam id. A
 * parsed result is placed in the memory cache, so the next call with the same key ends at the
 * first step.
 */
package com.iflytek.elpmobile.paper.ui.exam.utils;

import android.content.Context;

import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;
import com.iflytek.elpmobile.framework.cache.CacheManager;
import com.iflytek.elpmobile.framework.network.NetworkCallbacks;
import com.iflytek.elpmobile.framework.utils.PrefsStore;
import com.iflytek.elpmobile.paper.engine.AppEngine;
import com.iflytek.elpmobile.paper.ui.exam.model.ExamRankHistory;
import com.iflytek.elpmobile.utils.CommonUserInfo;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 学科趋势辅助类
 */
public class ExamTrendQueryHelper extends ExamBaseQueryHelper {

    private String mExamId;
    private String mUserId;
    private String mChildrenId;

    private ILoadSuccessListener mLoadSuccessListener;
    private ILoadFailListener mLoadFailListener;

    public interface ILoadSuccessListener {
        void loadSuccess(int pos, ExamRankHistory obj);
    }

    public interface ILoadFailListener {
        void loadFail(int pos);
    }

    /**
     * User and child ids come from the shared user info; if that lookup throws, they stay null and
     * enter the keys as "null".
     */
    public ExamTrendQueryHelper(String examId) {
        try {
            mUserId = CommonUserInfo.getInstance().getUserId();
            mChildrenId = CommonUserInfo.getInstance().getChildId();
        } catch (CommonUserInfo.UserInfoException e) {
            ThrowableExtension.printStackTrace(e);
        }
        mExamId = examId;
    }

    public void getChangTrend(Context context, final int pos, final String subjectId) {
        // Parts are joined with "&" here but without separators in the preference key; for
        // example, exam "e1" and subject "s2" end in "&e1&s2" in memory and in "e1s2" in
        // preferences.
        final String key = "getChangTrend" + "&" + mUserId + mChildrenId + "&" + mExamId + "&" + subjectId;
        if (!cacheHit(pos, key)) {
            String value = PrefsStore.getString3("getChangTrend" + mUserId + mChildrenId + mExamId + subjectId, "");
            // Unless the flag for this user was saved as false, the stored trend is deleted and
            // the network is used; a missing flag counts as true.
            if (PrefsStore.getBoolean3("KEY_CLEAR_FLAG" + mUserId, true)) {
                PrefsStore.remove2("getChangTrend" + mUserId + mChildrenId + mExamId + subjectId);
            } else {
                // A stored value that is empty or just "{}" is ignored, and the network is asked
                // instead.
                if (value.equals("") || value.equals("{}")) {
                } else {
                    try {
                        JSONObject valueObj = new JSONObject(value);
                        String examId = mExamId;
                        ExamRankHistory examRankHistory = ExamRankHistory.parseExamRankHistory(valueObj, examId);
                        if (examRankHistory != null) {
                            CacheManager.getInstance().put(key, examRankHistory);
                            if (mLoadSuccessListener != null) {
                                mLoadSuccessListener.loadSuccess(pos, examRankHistory);
                            }
                        } else {
                            if (mLoadFailListener != null) {
                                mLoadFailListener.loadFail(pos);
                            }
                        }
                        // Returning here keeps a stored copy from also starting a network request,
                        // whether parsing succeeded or not.
                        return;
                    } catch (JSONException e) {
                        if (mLoadFailListener != null) {
                            mLoadFailListener.loadFail(pos);
                        }
                        return;
                    }
                }
            }
            AppEngine.getInstance().getNetworkManager().getChangeTrend(context, mChildrenId, mExamId, subjectId, new NetworkCallbacks.SuccessListener() {
                @Override
                public void onSuccess(Object obj) {
                    try {
                        String jsonData = (String) obj;
                        JSONObject jsonObj = new JSONObject(jsonData);
                        // A null parse result and a malformed response both go through onFailed,
                        // so the failure listener is reached by one path.
                        ExamRankHistory examRankHistory = ExamRankHistory.parseExamRankHistory(jsonObj, mExamId);
                        if (examRankHistory != null) {
                            CacheManager.getInstance().put(key, examRankHistory);
                            if (mLoadSuccessListener != null) {
                                mLoadSuccessListener.loadSuccess(pos, examRankHistory);
                            }
                        } else {
                            onFailed(7340033, "");
                        }
                    } catch (JSONException e) {
                        onFailed(7340033, "");
                    }
                    // The raw response is written to preferences after any parse outcome,
                    // including one that reported failure.
                    PrefsStore.putString2("getChangTrend" + mUserId + mChildrenId + mExamId + subjectId, (String) obj);
                }

                @Override
                public void onFailed(int errorType, String message) {
                    if (mLoadFailListener != null) {
                        mLoadFailListener.loadFail(pos);
                    }
                }
            });
        }
    }

    private boolean cacheHit(int pos, String key) {
        boolean isCacheEnable = false;
        Object obj = CacheManager.getInstance().get(key);
        if ((obj != null)) {
            if (mLoadSuccessListener != null) {
                mLoadSuccessListener.loadSuccess(pos, (ExamRankHistory) obj);
            }
            isCacheEnable = true;
        }
        return isCacheEnable;
    }

    public void setILoadSuccessListener(ILoadSuccessListener lsListener) {
        mLoadSuccessListener = lsListener;
    }

    public void setILoadFailListener(ILoadFailListener lfListener) {
        mLoadFailListener = lfListener;
    }
}
