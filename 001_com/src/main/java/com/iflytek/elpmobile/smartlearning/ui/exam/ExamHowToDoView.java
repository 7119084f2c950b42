package com.iflytek.elpmobile.smartlearning.ui.exam;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import com.iflytek.elpmobile.smartlearning.ui.exam.data.ExamHowToDoItem;
import com.iflytek.elpmobile.smartlearning.ui.exam.data.ExamSubjectSummary;
import com.iflytek.elpmobile.study.entities.SSubjectInfor;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

/**
 * What to do next: the headline, the analysis, and one suggestion a subject (its name, the score to win and the
 * advice); a subject of the exam tapped goes to its own report (the subject change listener).
 */
public class ExamHowToDoView extends ExamTextPanelView {
    private static final String TITLE = "提分建议";
    private static final DecimalFormat SCORE = new DecimalFormat("#.#");

    private SubjectChangeListener subjectChangeListener;
    private List<SSubjectInfor> subjects = new ArrayList<SSubjectInfor>();

    public ExamHowToDoView(Context context, AttributeSet attrs) {
        super(context, attrs, TITLE);
    }

    public ExamHowToDoView(Activity activity) {
        super(activity, TITLE);
    }

    @Override
    protected ExamReportType getReportType() {
        return ExamReportType.ExamHowToDo;
    }

    public void setOnSubjectChangeListener(SubjectChangeListener listener) {
        subjectChangeListener = listener;
    }

    /** The subjects of the exam, whose suggestions lead to their reports. */
    public void setSubjectInfoList(List<SSubjectInfor> subjects) {
        this.subjects = subjects == null ? new ArrayList<SSubjectInfor>() : subjects;
    }

    public void setSubjectSummary(ExamSubjectSummary summary) {
        clearLines();
        addLine(summary.getHeadline(), true);
        addLine(summary.getAnalysis(), false);
        if (summary.getItems() == null) {
            return;
        }
        for (final ExamHowToDoItem item : summary.getItems()) {
            TextView line = addLine(item.getSubjectName() + "  +" + SCORE.format(item.getScore()) + "分\n"
                    + item.getSuggestion(), false);
            line.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (subjectChangeListener != null && hasSubject(item.getSubjectName())) {
                        subjectChangeListener.onSubjectChange(item.getSubjectName());
                    }
                }
            });
        }
    }

    private boolean hasSubject(String name) {
        for (SSubjectInfor subject : subjects) {
            if (subject.getSubjectName().equals(name)) {
                return true;
            }
        }
        return false;
    }
}
