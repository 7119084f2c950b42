/*
 * Fetches a student's score detail and paged score records, and keeps the latest good score detail
 * cached per student. A shared instance is created on first use. Both fetch methods take the token
 * from UserManager and the NetworkManager from AppEngine, then parse the String result with
 * ScoreDetail or ScoreRecord. They report through the caller's listener. When the network layer
 * signals a refreshed token, the same request is reissued with the same arguments. Parse failures
 * go through the network listener's own onFailed, so callers see one failure path with code
 * 7340033 and an empty reason.
 */
package com.iflytek.elpmobile.smartlearning.duiba.pointstore.model;

import com.iflytek.elpmobile.framework.cache.CacheManager;
import com.iflytek.elpmobile.framework.entities.user.UserManager;
import com.iflytek.elpmobile.framework.network.NetworkCallbacks;
import com.iflytek.elpmobile.smartlearning.AppEngine;
import com.iflytek.elpmobile.smartlearning.manager.NetworkManager;

import java.util.ArrayList;

public class ScoreDetailRepository {

    private static ScoreDetailRepository instance;

    /**
     * A prefix only: the student user id is appended, so each student gets a separate cache entry.
     */
    private static final String SCORE_DETAIL_KEY = "KEY_SCORE_DETAIL";

    /**
     * Lazily creates the shared instance on first call, without locking.
     */
    public static ScoreDetailRepository getInstance() {
        if (instance == null) {
            instance = new ScoreDetailRepository();
        }
        return instance;
    }

    public interface ScoreDetailListener {
        void onSuccess(ScoreDetail detail);

        void onFailed(int errId, String errReason);
    }

    public interface ScoreRecordListener {
        void onSuccess(ArrayList<ScoreRecord> recordList, int totalCount);

        void onFailed(int errId, String errReason);

        // The points detail screen's names for the same results, which it overrides.
        default void onQueryPointsChangeDetailSuc(ArrayList<ScoreRecord> recordList, int totalCount) {
        }

        default void onQueryPointsChangeDetailFailed(int errId, String errReason) {
        }
    }

    /**
     * Reads the entry stored by the last successful fetchScoreDetail for the current student. The
     * cast relies on only ScoreDetail objects being put under this key.
     */
    public ScoreDetail getCachedScoreDetail() {
        String currentUserId = UserManager.getInstance().getStudentUserId();
        String scoreDetailKey = SCORE_DETAIL_KEY + currentUserId;
        return (ScoreDetail) CacheManager.getInstance().get(scoreDetailKey);
    }

    public void fetchScoreDetail(final ScoreDetailListener listener) {

        String token = UserManager.getInstance().getToken();

        // The manager is looked up by id 1 and cast. The fetch assumes the registered manager at
        // that id is a NetworkManager.
        NetworkManager manager = (NetworkManager) AppEngine.getInstance().getManager((byte) 1);

        manager.getScoreDetail(token, new NetworkCallbacks.NetworkListener() {
            @Override
            public void onTokenAccess(boolean tokenUpdated, String nextMethodName) {
                // On a refreshed token the request is simply repeated with the same listener. If
                // the token was not updated, the listener gets no callback from this branch.
                if (tokenUpdated) {
                    fetchScoreDetail(listener);
                }
            }

            @Override
            public void onSuccess(Object result) {
                // A non-String result is ignored, and the listener is not called at all.
                if (result instanceof String) {

                    ScoreDetail scoreDetail = ScoreDetail.parse((String) result);

                    // 只有archive字段存在时才存入缓存，失败时保留历史缓存
                    if (null != scoreDetail && null != scoreDetail.getArchive()) {

                        // 缓存scoreDetail
                        String currentUserId = UserManager.getInstance().getStudentUserId();
                        String scoreDetailKey = SCORE_DETAIL_KEY + currentUserId;
                        CacheManager.getInstance().put(scoreDetailKey, scoreDetail);

                        if (null != listener) {
                            listener.onSuccess(scoreDetail);
                        }
                    } else {
                        // Reuses this listener's failure path with code 7340033 and an empty
                        // reason, so the caller's onFailed receives it.
                        onFailed(7340033, "");
                    }

                }
            }

            @Override
            public void onFailed(int errId, String errReason) {
                if (null != listener) {
                    listener.onFailed(errId, errReason);
                }
            }
        });

    }

    /**
     * start and rows are passed straight through as the page offset and size. A token refresh
     * repeats the request with the same page.
     */
    public void fetchScoreRecords(final int start, final int rows, final ScoreRecordListener listener) {
        String token = UserManager.getInstance().getToken();

        NetworkManager manager = (NetworkManager) AppEngine.getInstance().getManager((byte) 1);

        manager.getScoreChangeList(token, start, rows, new NetworkCallbacks.NetworkListener() {
            @Override
            public void onTokenAccess(boolean tokenUpdated, String nextMethodName) {
                if (tokenUpdated) {
                    fetchScoreRecords(start, rows, listener);
                }
            }

            @Override
            public void onSuccess(Object result) {
                if (result instanceof String) {

                    ArrayList<ScoreRecord> recordList = ScoreRecord.parseList((String) result);
                    // Parses the same string a second time. A missing or non-integer "totalCount"
                    // comes back as Integer.MAX_VALUE, not an error.
                    int totalCount = ScoreRecord.parseTotalCount((String) result);

                    // An empty list still counts as success. Only a parse failure (null) goes to
                    // onFailed.
                    if (null != recordList) {
                        if (null != listener) {
                            listener.onSuccess(recordList, totalCount);
                        }
                    } else {
                        onFailed(7340033, "");
                    }

                }
            }

            @Override
            public void onFailed(int errId, String errReason) {
                if (null != listener) {
                    listener.onFailed(errId, errReason);
                }
            }
        });
    }

}
