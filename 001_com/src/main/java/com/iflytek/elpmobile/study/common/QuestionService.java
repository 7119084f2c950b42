package com.iflytek.elpmobile.study.common;

import android.text.TextUtils;

import com.iflytek.elpmobile.framework.entities.user.UserManager;
import com.iflytek.elpmobile.framework.model.QuestionInfo;
import com.iflytek.elpmobile.framework.model.QuestionParser;
import com.iflytek.elpmobile.framework.network.NetworkCallbacks;
import com.iflytek.elpmobile.study.ManagerFactory;
import com.iflytek.elpmobile.study.manager.NetworkManager;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

/**
 * Fetches batches of lock-screen questions. Callers register a {@link QueryCallback} before each
 * query (adding the same one again has no effect); the callbacks registered hear the next result
 * once and are then dropped, so a controller that queries no more is not answered again.
 */
public class QuestionService {

    /** Reported when the answer holds no question. */
    public static final int ERROR_EMPTY = -1;

    private static final QuestionService INSTANCE = new QuestionService();

    private final Set<QueryCallback> callbacks = new LinkedHashSet<QueryCallback>();

    private QuestionService() {
    }

    public static QuestionService getInstance() {
        return INSTANCE;
    }

    public synchronized void addCallback(QueryCallback callback) {
        if (callback != null) {
            callbacks.add(callback);
        }
    }

    public synchronized void removeCallback(QueryCallback callback) {
        callbacks.remove(callback);
    }

    /** Asks for a batch of questions of this subject; the result goes to every callback. */
    public void query(final String subjectCode) {
        NetworkManager networkManager = (NetworkManager) ManagerFactory.getInstance().getManager((byte) 1);
        networkManager.getLockerTopics(subjectCode, UserManager.getInstance().getToken(),
                new NetworkCallbacks.RequestCallback2() {
                    @Override
                    public void onTokenAccess(boolean success, String token) {
                        if (success) {
                            query(subjectCode);
                        } else {
                            notifyFailed(ERROR_EMPTY, token);
                        }
                    }

                    @Override
                    public void onSuccess(Object result) {
                        handleResult(result == null ? null : result.toString());
                    }

                    @Override
                    public void onFailed(int errorCode, String errorDescription) {
                        notifyFailed(errorCode, errorDescription);
                    }
                });
    }

    private void handleResult(String json) {
        String topicSetId = "";
        ArrayList<QuestionInfo> questions = null;
        QuestionParser parser = new QuestionParser();
        if (!TextUtils.isEmpty(json)) {
            String trimmed = json.trim();
            if (trimmed.startsWith("[")) {
                questions = parser.parseQuestions(trimmed);
            } else {
                questions = parser.parseTopicList(trimmed);
                try {
                    topicSetId = new JSONObject(trimmed).optString("topicSetId", "");
                } catch (Exception ignored) {
                    // parseTopicList has already given null for bad JSON.
                }
            }
        }
        if (questions == null || questions.isEmpty()) {
            notifyFailed(ERROR_EMPTY, "no questions");
        } else {
            notifySuccess(questions, topicSetId);
        }
    }

    private void notifySuccess(List<QuestionInfo> questions, String topicSetId) {
        for (QueryCallback callback : snapshot()) {
            callback.onQuerySuccess(questions, topicSetId);
        }
    }

    private void notifyFailed(int errorCode, String errorDescription) {
        for (QueryCallback callback : snapshot()) {
            callback.onQueryFailed(errorCode, errorDescription);
        }
    }

    private synchronized List<QueryCallback> snapshot() {
        List<QueryCallback> registered = new ArrayList<QueryCallback>(callbacks);
        callbacks.clear();
        return registered;
    }
}
