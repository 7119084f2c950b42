package com.iflytek.elpmobile.smartlearning.ui.study;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.iflytek.elpmobile.smartlearning.engine.network.NetworkCallback;
import com.iflytek.elpmobile.smartlearning.mission.model.MissionPassingInfo;

import java.util.List;

/**
 * The students passing the same exam's missions now (a JSON list of name and avatar): shown in the
 * practice's passing bar, and asked for again a minute later (ChallengerRunnable) while the
 * practice is open.
 */
public class ChallengingUsersCallback implements NetworkCallback {
    static final long REFRESH_DELAY = 60 * 1000;

    private final QuestionKnowledgePassActivity activity;

    public ChallengingUsersCallback(QuestionKnowledgePassActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onFailed(int errorCode, String errorInfo) {
        askAgainLater();
    }

    @Override
    public void onSuccess(Object result) {
        List<MissionPassingInfo> passingList = null;
        try {
            passingList = new Gson().fromJson(String.valueOf(result),
                    new TypeToken<List<MissionPassingInfo>>() { }.getType());
        } catch (Exception e) {
        }
        activity.mMissionPassingView.setPassingList(passingList);
        askAgainLater();
    }

    private void askAgainLater() {
        if (activity.isFinishing()) {
            return;
        }
        activity.mHandler.removeCallbacks(activity.mGetChallengerRunnable);
        activity.mHandler.postDelayed(activity.mGetChallengerRunnable, REFRESH_DELAY);
    }
}
