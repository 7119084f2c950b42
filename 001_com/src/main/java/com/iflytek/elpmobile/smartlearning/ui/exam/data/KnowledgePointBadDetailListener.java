package com.iflytek.elpmobile.smartlearning.ui.exam.data;

import com.iflytek.elpmobile.smartlearning.grade.GradeInfo;

public interface KnowledgePointBadDetailListener {
    void onQuerySubjInfoSuccess(GradeInfo info);
    void onQuerySubjInfoFailed(int errorCode, String errorMessage);
}
