/*
 * Loads the score-phase distribution for one exam subject and reports it, tagged with the caller's
 * position, to the success or failure listener. Lookup goes through three tiers in order: the
 * in-memory CacheManager, then a JSON string saved in PrefsStore, then the network. The preference
 * copy is used only when the user's clear flag is stored as false; otherwise it is deleted and the
 * network is asked. Listeners should be set before getScoreDistribution is called, because results
 * that arrive with no listener are dropped.
 */
package com.iflytek.elpmobile.paper.ui.exam.utils;

import android.content.Context;

import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;
import com.iflytek.elpmobile.framework.cache.CacheManager;
import com.iflytek.elpmobile.framework.network.NetworkCallbacks;
import com.iflytek.elpmobile.framework.utils.PrefsStore;
import com.iflytek.elpmobile.paper.engine.AppEngine;
import com.iflytek.elpmobile.paper.ui.exam.model.ScorePhaseInfo;
import com.iflytek.elpmobile.utils.CommonUserInfo;

import org.json.JSONException;

/**
 * 分数段辅助类
 */
public class ExamScorePhaseQueryHelper extends ExamBaseQueryHelper {

    private String mExamId;
    private String mUserId;
    private String mChildrenId;

    private ILoadSuccessListener mLoadSuccessListener;
    private ILoadFailListener mLoadFailListener;

    public interface ILoadSuccessListener {
        void loadSuccess(int pos, ScorePhaseInfo obj);
    }

    public interface ILoadFailListener {
        void loadFail(int pos);
    }

    /**
     * If the user info lookup throws, the user and child ids stay null and later appear as the
     * text "null" inside the keys.
     */
    public ExamScorePhaseQueryHelper(String examId) {
        try {
            mUserId = CommonUserInfo.getInstance().getUserId();
            mChildrenId = CommonUserInfo.getInstance().getChildId();
        } catch (CommonUserInfo.UserInfoException e) {
            ThrowableExtension.printStackTrace(e);
        }
        mExamId = examId;
    }

    public void getScoreDistribution(Context context, final int pos, final String subject) {
        // The memory-cache key separates its parts with "&", while the preference key below joins
        // the same parts without separators.
        final String key = "getScoreDistribution" + "&" + mUserId + mChildrenId + "&" + mExamId + subject;
        if (!cacheHit(pos, key)) {
            String value = PrefsStore.getString3("getScoreDistribution" + mUserId + mChildrenId + mExamId + subject, "");
            // A missing clear flag counts as true, so stored data is dropped unless the flag was
            // saved as false for this user.
            if (PrefsStore.getBoolean3("KEY_CLEAR_FLAG" + mUserId, true)) {
                PrefsStore.remove2("getScoreDistribution" + mUserId + mChildrenId + mExamId + subject);
            } else {
                // Empty or "{}" stored text skips the stored copy and falls through to the network
                // request.
                if (value.equals("") || value.equals("{}")) {
                } else {
                    try {
                        ScorePhaseInfo info = ScorePhaseInfo.createFromJson(value);
                        if (info != null) {
                            if (mLoadSuccessListener != null) {
                                mLoadSuccessListener.loadSuccess(pos, info);
                            }
                        } else {
                            if (mLoadFailListener != null) {
                                mLoadFailListener.loadFail(pos);

                            }
                        }
                        // A stored copy ends the lookup here whether it parsed or not, and its
                        // result is not put into the memory cache.
                        return;
                    } catch (JSONException e) {
                        if (mLoadFailListener != null) {
                            mLoadFailListener.loadFail(pos);
                        }
                        return;
                    }
                }
            }
            // The request carries only the child id and the subject; the exam id is used only in
            // the cache keys.
            AppEngine.getInstance().getNetworkManager().getScoreDistribution(context, mChildrenId, subject, new NetworkCallbacks.SuccessListener() {
                @Override
                public void onSuccess(Object obj) {
                    String jsonData = (String) obj;
                    try {
                        ScorePhaseInfo scorePhaseInfo = ScorePhaseInfo.createFromJson(jsonData);
                        if (scorePhaseInfo != null) {
                            CacheManager.getInstance().put(key, scorePhaseInfo);
                            if (mLoadSuccessListener != null) {
                                mLoadSuccessListener.loadSuccess(pos, scorePhaseInfo);
                            }
                        } else {
                            onFailed(7340033, "");
                        }
                    } catch (JSONException e) {
                        onFailed(7340033, "");
                    }
                    // The raw response is saved even when parsing failed, so a later call with the
                    // clear flag off reads it back and reports failure from the stored copy.
                    PrefsStore.putString2("getScoreDistribution" + mUserId + mChildrenId + mExamId + subject, jsonData);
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
        if (obj != null) {
            if (mLoadSuccessListener != null) {
                mLoadSuccessListener.loadSuccess(pos, (ScorePhaseInfo) obj);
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
