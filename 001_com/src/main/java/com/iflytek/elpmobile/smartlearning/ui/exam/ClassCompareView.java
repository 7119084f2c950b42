package com.iflytek.elpmobile.smartlearning.ui.exam;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

import com.iflytek.elpmobile.smartlearning.ui.exam.data.ClassCompare;

import java.util.ArrayList;

/** The student's score beside the other classes': one line a class (its name and score), the student's marked. */
public class ClassCompareView extends ExamTextPanelView {
    private static final String TITLE = "班级对比";

    public ClassCompareView(Context context, AttributeSet attrs) {
        super(context, attrs, TITLE);
    }

    public ClassCompareView(Activity activity) {
        super(activity, TITLE);
    }

    @Override
    protected ExamReportType getReportType() {
        return ExamReportType.ExamClassCompare;
    }

    /** The classes, with the student's own at this place. */
    public void setClassCompares(ArrayList<ClassCompare> compares, int ownIndex) {
        clearLines();
        for (int i = 0; i < compares.size(); i++) {
            ClassCompare compare = compares.get(i);
            TextView line = addLine(compare.getClassName() + "：" + compare.getScore(), i == ownIndex);
            if (i == ownIndex) {
                line.setText(line.getText() + "（我）");
            }
        }
    }
}
