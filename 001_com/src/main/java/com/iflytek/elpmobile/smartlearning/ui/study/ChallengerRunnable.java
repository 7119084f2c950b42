package com.iflytek.elpmobile.smartlearning.ui.study;

import com.iflytek.elpmobile.smartlearning.common.model.UserInfo;
import com.iflytek.elpmobile.smartlearning.engine.EngineManager;
import com.iflytek.elpmobile.smartlearning.engine.request.StudyEngine;

/** Asks again for the students passing the knowledge practice's exam (see ChallengingUsersCallback). */
public class ChallengerRunnable implements Runnable {
    private final QuestionKnowledgePassActivity activity;

    public ChallengerRunnable(QuestionKnowledgePassActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        if (activity.isFinishing()) {
            return;
        }
        StudyEngine studyEngine = (StudyEngine) EngineManager.getInstance().getEngine((byte) 1);
        studyEngine.getChallengingUsers(UserInfo.getInstanceToken(), activity.mExamId,
                new ChallengingUsersCallback(activity));
    }
}
