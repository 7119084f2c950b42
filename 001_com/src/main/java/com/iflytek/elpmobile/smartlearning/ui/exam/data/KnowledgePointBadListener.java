package com.iflytek.elpmobile.smartlearning.ui.exam.data;

import com.iflytek.elpmobile.smartlearning.mission.model.KnowledgeSummary;

public interface KnowledgePointBadListener {

    void onQuerySubjectStudyMissionListSuccess(KnowledgeSummary summary);

    void onQuerySubjectStudyMissionListFailed(int errorCode, String error);
}
