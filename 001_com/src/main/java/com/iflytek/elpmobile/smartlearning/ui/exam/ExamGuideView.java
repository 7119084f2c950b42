package com.iflytek.elpmobile.smartlearning.ui.exam;

import com.iflytek.elpmobile.study.entities.SSubjectInfor;
import java.util.List;

import android.app.Activity;

public class ExamGuideView {
    public ExamGuideView(Activity arg0) {
    }

    public void setOnSubjectChangeListener(SubjectChangeListener arg0) {
    }

    public void setBackgroundColor(int arg0) {
    }

    public void setEnabled(boolean arg0) {
    }

    public void setSubjectChangeListener(SubjectChangeListener arg0) {
    }
    public void setSubjects(List<SSubjectInfor> arg0, String arg1) {
    }

    public void bindSubjects(List<SSubjectInfor> arg0, String arg1) {
    }
}
