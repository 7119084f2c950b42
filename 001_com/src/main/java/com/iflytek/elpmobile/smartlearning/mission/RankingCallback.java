package com.iflytek.elpmobile.smartlearning.mission;

import com.iflytek.elpmobile.framework.entities.user.UserManager;
import com.iflytek.elpmobile.smartlearning.engine.network.NetworkCallback;
import com.iflytek.elpmobile.study.ManagerFactory;
import com.iflytek.elpmobile.study.manager.NetworkManager;

import org.json.JSONObject;

/**
 * The answer to the pass page's ranking query ({"isInMissionRank": ...}): a student who belongs in the exam's
 * mission ranking joins it (as the study part's copy of the page does after its check), so the ranking screen
 * that opens lists the student. A failed query leaves the ranking as it is.
 */
public class RankingCallback implements NetworkCallback {
    private final MissionPassActivity activity;

    public RankingCallback(MissionPassActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onFailed(int errorCode, String errorInfo) {
    }

    @Override
    public void onSuccess(Object result) {
        try {
            if (new JSONObject(String.valueOf(result)).getBoolean("isInMissionRank")) {
                ((NetworkManager) ManagerFactory.getInstance().getManager((byte) 1)).joinMissionRank(
                        UserManager.getInstance().getToken(), activity.currentExam.getExamId(), null);
            }
        } catch (Exception e) {
        }
    }
}
