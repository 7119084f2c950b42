package com.iflytek.elpmobile.smartlearning.ui.exam;

import android.app.Activity;
import com.iflytek.elpmobile.smartlearning.mission.model.KnowledgeSummary;
import com.iflytek.elpmobile.study.entities.TSubjectInfor;

public class KnowledgePointPassView {
    public KnowledgePointPassView(Activity arg0) {
    }

    public void setVisibility(int arg0) {
    }

    public void bindSummary(TSubjectInfor arg0, KnowledgeSummary arg1) {
    }

    public void showPanel() {
    }

    public void setListener(ExamSubjectChangeSource arg0) {
    }

    public void showActionButton() {
    }

    public void expandPanel() {
    }
    public void bindUserName(String arg0) {
    }
}
