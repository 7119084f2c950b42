package com.iflytek.elpmobile.smartlearning.ui.improvescore;

import android.view.View;

import com.iflytek.elpmobile.smartlearning.common.model.UserInfo;
import com.iflytek.elpmobile.smartlearning.db.KeyValueTable;
import com.iflytek.elpmobile.smartlearning.engine.EngineManager;
import com.iflytek.elpmobile.smartlearning.engine.api.StudyApi;
import com.iflytek.elpmobile.smartlearning.engine.impl.CacheEngine;

/** What the improve-score page's callbacks and buttons do: the report request and its cache. */
final class ImproveScoreRequests {

    private ImproveScoreRequests() {
    }

    /** Asks for a fresh report unless one is being asked for. */
    static void requestReport(ImproveScoreFragment fragment) {
        if (fragment.mImproving) {
            return;
        }
        fragment.mImproving = true;
        fragment.mRequesting = true;
        ((StudyApi) EngineManager.getInstance().getEngine((byte) 1)).requestReport(UserInfo.getInstanceToken(),
                new ReportCallback(fragment, (byte) 0));
    }

    static void requestExamInfo(ImproveScoreFragment fragment, boolean showAnimation) {
        ((StudyApi) EngineManager.getInstance().getEngine((byte) 1)).requestExamInfo(UserInfo.getInstanceToken(),
                new ExamInfoCallback(fragment, showAnimation));
    }

    /** Keeps the report text for the student (the page shows it first next time). */
    static void saveReport(String json) {
        CacheEngine cache = (CacheEngine) EngineManager.getInstance().getEngine((byte) 2);
        KeyValueTable table = (KeyValueTable) cache.getTable("improveScoreTable");
        table.put(UserInfo.getStudentId(), json);
    }

    static void stopScanning(ImproveScoreFragment fragment) {
        fragment.mScanningView.clearAnimation();
        fragment.mScanningView.setVisibility(View.GONE);
    }

    static void showNoExam(ImproveScoreFragment fragment, String text) {
        fragment.mFenView.setText(text);
        fragment.mScoreCouldImprove.setVisibility(View.GONE);
        fragment.mSubTitle.setVisibility(View.GONE);
    }
}
