package com.iflytek.elpmobile.smartlearning.ui.study;

import android.os.Message;

import com.iflytek.elpmobile.smartlearning.engine.network.NetworkCallback;
import com.iflytek.elpmobile.smartlearning.ui.study.model.QuestionInfo;

import org.json.JSONArray;

/**
 * The ids of the subject's collected questions (a JSON array): each gets a place in the list, in
 * that order, and the questions are then asked for by id. None collected: the screen shows its
 * prompt to practise.
 */
public class CollectIdsCallback implements NetworkCallback {
    private final QuestionCollectActivity activity;

    public CollectIdsCallback(QuestionCollectActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onFailed(int errorCode, String errorInfo) {
        Message msg = Message.obtain(activity.mUiHanler, 1004);
        msg.arg1 = errorCode;
        msg.sendToTarget();
    }

    @Override
    public void onSuccess(Object result) {
        activity.mIds.clear();
        activity.mQuestios.clear();
        try {
            JSONArray ids = new JSONArray(String.valueOf(result));
            for (int i = 0; i < ids.length(); i++) {
                String id = ids.getString(i);
                activity.mIds.add(id);
                QuestionInfo place = new QuestionInfo();
                place.setTopicId(id);
                activity.mQuestios.add(place);
            }
        } catch (Exception e) {
            onFailed(7340033, null);
            return;
        }
        if (activity.mIds.isEmpty()) {
            activity.mUiHanler.sendEmptyMessage(1002);
        } else {
            activity.getTopicsByIds();
        }
    }
}
