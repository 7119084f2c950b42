package com.iflytek.elpmobile.smartlearning.ui.exam;

import android.view.View;

import com.iflytek.elpmobile.smartlearning.ui.exam.data.KnowledgeInfo;

/**
 * Shows the subject report's knowledge points, once loaded: the tested points replace the loading panel; with
 * none the section is left out (as the free report leaves it out).
 */
public class ShowKnowledgeInfoTask implements Runnable {
    private final SingleSubjectExamReportFragment fragment;
    private final KnowledgeInfo info;

    public ShowKnowledgeInfoTask(SingleSubjectExamReportFragment fragment, KnowledgeInfo info) {
        this.fragment = fragment;
        this.info = info;
    }

    @Override
    public void run() {
        if (info == null) {
            return; // not loaded yet: its answer shows it
        }
        if (info.getPoints() == null || info.getPoints().isEmpty()) {
            fragment.mKnowledgePointGoodView.setVisibility(View.GONE);
            return;
        }
        fragment.mKnowledgePointGoodView.hidePanel();
        fragment.mKnowledgePointGoodView.setKnowledgePoints(info.getPoints());
    }
}
