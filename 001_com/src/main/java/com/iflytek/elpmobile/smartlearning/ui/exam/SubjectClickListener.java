package com.iflytek.elpmobile.smartlearning.ui.exam;

import android.view.View;

/** A subject of the report's guide: choosing another one than the one shown tells the guide's listener. */
public class SubjectClickListener implements View.OnClickListener {
    private final ExamGuideNavigateView view;
    private final int index;

    public SubjectClickListener(ExamGuideNavigateView view, int index) {
        this.view = view;
        this.index = index;
    }

    @Override
    public void onClick(View v) {
        String subject = view.subjectInfors.get(index).getSubjectName();
        if (!subject.equals(view.selectedSubject) && view.changeListener != null) {
            view.changeListener.onSubjectChange(subject);
        }
    }
}
