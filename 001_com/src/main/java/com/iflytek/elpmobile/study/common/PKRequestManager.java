package com.iflytek.elpmobile.study.common;

import com.iflytek.elpmobile.framework.entities.user.StuUserInfo;
import com.iflytek.elpmobile.framework.entities.user.UserManager;
import com.iflytek.elpmobile.framework.network.NetworkCallbacks;
import com.iflytek.elpmobile.study.ManagerFactory;
import com.iflytek.elpmobile.study.entities.PKResult;
import com.iflytek.elpmobile.study.manager.NetworkManager;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * PK requests of the arena and PK state screens: the student's PK statistics, the PK lists
 * (started by me / sent to me), newly decided results, creating and answering a PK. Replies are
 * parsed here and handed to the screen's callbacks; a reply that can't be parsed counts as
 * failure 7340033 (the code the study screens use for a bad reply).
 */
public class PKRequestManager {

    private static final int CODE_BAD_DATA = 7340033;

    public interface StatsErrorCallback {
        void onStatsError(int errorId, String error);
    }

    public interface UserStatsCallback extends StatsErrorCallback {
        void onPkInfoLoaded(StuUserInfo user, int likes, int wins, int loses);
    }

    public interface PkDataCallback {
        void onSelfDataLoaded(PKResultData result);

        void onSelfDataFailed(int errorId, String error);

        void onRivalDataLoaded(PKResultData result);

        void onRivalDataFailed(int errorId, String error);
    }

    public interface PkResultCallback {
        void onResultLoaded(PKResult result);

        void onResultFailed(int errorId, String error);
    }

    public interface PKCreateListener {
        /**
         * The server answered: code is one of PKCreateCodeType's codes, pkId is set on success.
         */
        void onCreateResult(int code, String errorMessage, String pkId);

        void onCreateFailed(int errorType, String errorMessage);
    }

    public interface PKResultListener {
        void onResult(PKResultData data);

        void onError(int code, String msg);
    }

    /**
     * The lists of requestPkData not yet reported. The PK state screen merges new results into
     * the lists (PKStateActivity.onResultLoaded), so new results asked for meanwhile are fetched
     * once both lists have been reported.
     */
    private int listsPending;

    /**
     * Counts the requestPkData calls; only replies of the latest one count towards listsPending.
     */
    private int listsRound;

    private Runnable afterLists;

    private NetworkManager network() {
        return (NetworkManager) ManagerFactory.getInstance().getManager((byte) 1);
    }

    private static String token() {
        return UserManager.getInstance().getToken();
    }

    /**
     * The signed-in student's likes, wins and losses.
     */
    public void requestUserStats(final UserStatsCallback callback) {
        network().getPkStatistics(token(), new Listener() {
            @Override
            void onData(String data) throws JSONException {
                JSONObject json = new JSONObject(data);
                callback.onPkInfoLoaded(UserManager.getInstance().getStudentInfo().getUserInfo(),
                        json.optInt("likeCount"), json.optInt("winCount"), json.optInt("loseCount"));
            }

            @Override
            void onError(int errorCode, String errorInfo) {
                callback.onStatsError(errorCode, errorInfo);
            }

            @Override
            void retry() {
                requestUserStats(callback);
            }
        });
    }

    /**
     * The PKs I started (self) and the PKs sent to me (rival), each reported on its own.
     */
    public void requestPkData(final PkDataCallback callback) {
        int round = ++listsRound;
        listsPending = 2;
        requestPkList("challenger", round, callback);
        requestPkList("defender", round, callback);
    }

    private void listReported(int round) {
        if (round == listsRound && --listsPending == 0 && afterLists != null) {
            Runnable next = afterLists;
            afterLists = null;
            next.run();
        }
    }

    private void requestPkList(final String role, final int round, final PkDataCallback callback) {
        final boolean self = "challenger".equals(role);
        network().getPkList(token(), role, new Listener() {
            @Override
            void onData(String data) throws JSONException {
                PKResultData result = new PKResultData(parseResults(data));
                if (self) {
                    callback.onSelfDataLoaded(result);
                } else {
                    callback.onRivalDataLoaded(result);
                }
                listReported(round);
            }

            @Override
            void onError(int errorCode, String errorInfo) {
                if (self) {
                    callback.onSelfDataFailed(errorCode, errorInfo);
                } else {
                    callback.onRivalDataFailed(errorCode, errorInfo);
                }
                listReported(round);
            }

            @Override
            void retry() {
                requestPkList(role, round, callback);
            }
        });
    }

    /**
     * Results decided since they were last fetched; each is reported on its own (after the lists
     * of a requestPkData still under way).
     */
    public void requestPkResults(final PkResultCallback callback) {
        if (listsPending > 0) {
            afterLists = new Runnable() {
                @Override
                public void run() {
                    requestPkResults(callback);
                }
            };
            return;
        }
        network().getNewPkResults(token(), new Listener() {
            @Override
            void onData(String data) throws JSONException {
                for (PKResult result : parseResults(data)) {
                    callback.onResultLoaded(result);
                }
            }

            @Override
            void onError(int errorCode, String errorInfo) {
                callback.onResultFailed(errorCode, errorInfo);
            }

            @Override
            void retry() {
                requestPkResults(callback);
            }
        });
    }

    /**
     * All my PKs in one list (used to tell whether there is anything to look at).
     */
    public void queryPKResults(final PKResultListener listener) {
        network().getPkList(token(), "all", new Listener() {
            @Override
            void onData(String data) throws JSONException {
                listener.onResult(new PKResultData(parseResults(data)));
            }

            @Override
            void onError(int errorCode, String errorInfo) {
                listener.onError(errorCode, errorInfo);
            }

            @Override
            void retry() {
                queryPKResults(listener);
            }
        });
    }

    /**
     * Answers a PK (see PKDealType); with a callback the PK's new state is reported back.
     */
    public void dealPk(final String pkId, final String dealType, final PkResultCallback callback) {
        network().dealPk(token(), pkId, dealType, new Listener() {
            @Override
            void onData(String data) throws JSONException {
                if (callback != null) {
                    PKResult result = PKResult.parsePKResultFromJson(data);
                    if (result == null) {
                        throw new JSONException("no PK in reply");
                    }
                    callback.onResultLoaded(result);
                }
            }

            @Override
            void onError(int errorCode, String errorInfo) {
                if (callback != null) {
                    callback.onResultFailed(errorCode, errorInfo);
                }
            }

            @Override
            void retry() {
                dealPk(pkId, dealType, callback);
            }
        });
    }

    /**
     * Invites the rival to a PK over the chosen content.
     */
    public void createPK(final String rivalId, final String subjectId, final String bookOrKnowledgeId,
                         final String topicSetName, final String contentType, final PKCreateListener listener) {
        network().createPk(token(), rivalId, subjectId, bookOrKnowledgeId, topicSetName, contentType, new Listener() {
            @Override
            void onData(String data) throws JSONException {
                JSONObject json = new JSONObject(data);
                listener.onCreateResult(json.optInt("code"), json.optString("message"), json.optString("pkId"));
            }

            @Override
            void onError(int errorCode, String errorInfo) {
                listener.onCreateFailed(errorCode, errorInfo);
            }

            @Override
            void retry() {
                createPK(rivalId, subjectId, bookOrKnowledgeId, topicSetName, contentType, listener);
            }
        });
    }

    /**
     * A JSON array of PKs; entries the PK parser rejects are left out.
     */
    private static List<PKResult> parseResults(String data) throws JSONException {
        List<PKResult> list = new ArrayList<PKResult>();
        JSONArray array = new JSONArray(data);
        for (int i = 0; i < array.length(); i++) {
            PKResult result = PKResult.parsePKResultFromJson(array.getJSONObject(i));
            if (result != null) {
                list.add(result);
            }
        }
        return list;
    }

    /**
     * Network listener that hands the reply text on, repeats the request after the token was
     * renewed and turns a bad reply into a failure.
     */
    private abstract static class Listener implements NetworkCallbacks.NetworkListener {

        abstract void onData(String data) throws JSONException;

        abstract void onError(int errorCode, String errorInfo);

        abstract void retry();

        @Override
        public void onSuccess(Object result) {
            try {
                onData(String.valueOf(result));
            } catch (JSONException e) {
                onError(CODE_BAD_DATA, "");
            }
        }

        @Override
        public void onFailed(int errorCode, String errorInfo) {
            onError(errorCode, errorInfo);
        }

        @Override
        public void onTokenAccess(boolean succeed, String token) {
            if (succeed) {
                retry();
            } else {
                onError(CODE_BAD_DATA, token);
            }
        }
    }
}
