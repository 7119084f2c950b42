package com.iflytek.elpmobile.smartlearning.ui;

import com.iflytek.elpmobile.smartlearning.common.model.UserInfo;
import com.iflytek.elpmobile.smartlearning.db.GradeCacheTable;
import com.iflytek.elpmobile.smartlearning.engine.EngineManager;
import com.iflytek.elpmobile.smartlearning.engine.impl.CacheEngine;
import com.iflytek.elpmobile.smartlearning.engine.network.NetworkCallback;
import com.iflytek.elpmobile.smartlearning.ui.base.CustomToast;

/**
 * The subject's score history: kept for this exam's topic set (the next visit reads it from the
 * cache) and drawn in the header's chart. A failure says so; the grades stay shown.
 */
public class SubjectCodeCallback implements NetworkCallback {
    private final SubjGradeDetailActivity activity;

    public SubjectCodeCallback(SubjGradeDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onFailed(int errorCode, String errorInfo) {
        activity.mLoadingDialog.dismiss();
        CustomToast.showErrorCode(activity, errorCode, 2000);
    }

    @Override
    public void onSuccess(Object result) {
        activity.mLoadingDialog.dismiss();
        String history = String.valueOf(result);
        ((GradeCacheTable) ((CacheEngine) EngineManager.getInstance().getEngine((byte) 2)).getTable("SubjGradeTable"))
                .save(UserInfo.getStudentId(), activity.subjectInfor.getTopicSetId(), history);
        activity.onHistoryLoaded(history);
    }
}
