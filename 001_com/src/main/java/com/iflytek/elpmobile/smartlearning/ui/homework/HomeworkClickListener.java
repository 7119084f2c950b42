package com.iflytek.elpmobile.smartlearning.ui.homework;

import android.view.View;

import com.iflytek.elpmobile.assignment.ui.study.activity.CommonHomeworkReportActivity;
import com.iflytek.elpmobile.assignment.ui.study.activity.CommonHomeworkStudyActivity;
import com.iflytek.elpmobile.smartlearning.vacation.HomeworkPaper;

/**
 * A tapped homework row (its tag is the paper): a handed-in paper opens its report, any other
 * opens the paper to do it.
 */
public class HomeworkClickListener implements View.OnClickListener {
    private final HomeworkActivity activity;

    public HomeworkClickListener(HomeworkActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        if (!(v.getTag() instanceof HomeworkPaper)) {
            return;
        }
        HomeworkPaper paper = (HomeworkPaper) v.getTag();
        if (paper.ismSubmitted()) {
            CommonHomeworkReportActivity.startReport(activity, paper.getmPaperId(), paper.getmHomeWorkId(),
                    paper.getmPaperId());
        } else {
            CommonHomeworkStudyActivity.startHomework(activity, paper.getmPaperId(), paper.getmHomeWorkId(),
                    paper.getmPaperId());
        }
    }
}
