package com.iflytek.elpmobile.smartlearning.ui.exam;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.iflytek.elpmobile.study.entities.SSubjectInfor;

import java.util.List;

/**
 * The report's card of the exam's subjects (the subject navigation row): the subject shown is marked, and one
 * chosen goes to the subject change listener, which shows its report.
 */
public class ExamGuideView extends LinearLayout {
    private ExamGuideNavigateView navigateView;

    public ExamGuideView(Context context, AttributeSet attrs) {
        super(context, attrs);
        addNavigateView();
    }

    public ExamGuideView(Activity activity) {
        super(activity);
        addNavigateView();
    }

    private void addNavigateView() {
        navigateView = new ExamGuideNavigateView(getContext(), null);
        addView(navigateView, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
    }

    public void setOnSubjectChangeListener(SubjectChangeListener listener) {
        navigateView.setChangeListener(listener);
    }

    public void setSubjectChangeListener(SubjectChangeListener listener) {
        navigateView.setChangeListener(listener);
    }

    /** The subjects, with this one marked as shown. */
    public void setSubjects(List<SSubjectInfor> subjects, String selectedSubject) {
        navigateView.bindSubjects(subjects, selectedSubject);
    }

    public void bindSubjects(List<SSubjectInfor> subjects, String selectedSubject) {
        navigateView.bindSubjects(subjects, selectedSubject);
    }
}
