package com.iflytek.elpmobile.smartlearning.ui.exam;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;

import com.iflytek.elpmobile.smartlearning.ui.exam.data.ExamScoreLevel;
import com.iflytek.elpmobile.smartlearning.ui.exam.data.ExamSubjectScoreLevel;

import java.text.DecimalFormat;

/**
 * How each subject reached its marks: the verdict, one line a subject (its score of the full mark and the level
 * it reached: 优秀, 良好, 及格 or 未及格) and the suggestion.
 */
public class ReachStandardView extends ExamTextPanelView {
    private static final String TITLE = "达标情况";
    private static final DecimalFormat SCORE = new DecimalFormat("#.#");

    public ReachStandardView(Context context, AttributeSet attrs) {
        super(context, attrs, TITLE);
    }

    public ReachStandardView(Activity activity) {
        super(activity, TITLE);
    }

    @Override
    protected ExamReportType getReportType() {
        return ExamReportType.ExamReachStandard;
    }

    public void setScoreLevel(ExamScoreLevel level) {
        clearLines();
        addLine(level.getTitle(), true);
        if (level.getSubjectScoreLevels() != null) {
            for (ExamSubjectScoreLevel subject : level.getSubjectScoreLevels()) {
                addLine(subject.getSubjectName() + "：" + SCORE.format(subject.getScore()) + "/"
                        + SCORE.format(subject.getFullScore()) + "  " + levelOf(subject), false);
            }
        }
        addLine(level.getSuggestion(), false);
    }

    private static String levelOf(ExamSubjectScoreLevel subject) {
        if (subject.getScore() >= subject.getExcellentScore()) {
            return "优秀";
        } else if (subject.getScore() >= subject.getGoodScore()) {
            return "良好";
        } else if (subject.getScore() >= subject.getPassScore()) {
            return "及格";
        }
        return "未及格";
    }
}
