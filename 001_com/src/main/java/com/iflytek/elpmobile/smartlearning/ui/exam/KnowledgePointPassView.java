package com.iflytek.elpmobile.smartlearning.ui.exam;

import android.util.AttributeSet;

import android.content.Context;

import android.widget.LinearLayout;

import com.iflytek.elpmobile.smartlearning.ui.exam.data.KnowledgeItem2;
import java.util.List;

import android.app.Activity;
import com.iflytek.elpmobile.smartlearning.mission.model.KnowledgeSummary;
import com.iflytek.elpmobile.study.entities.TSubjectInfor;

public class KnowledgePointPassView extends LinearLayout {
    public KnowledgePointPassView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public KnowledgePointPassView(Activity arg0) {
        super(arg0);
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
    public void setSecondGroup(List<KnowledgeItem2> arg0) {
    }

    public void setThirdGroup(List<KnowledgeItem2> arg0) {
    }

    public void setFirstGroup(List<KnowledgeItem2> arg0) {
    }
}
