package com.iflytek.elpmobile.pocket.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.iflytek.elpmobile.pocket.R;

/**
 * One figure of "my courses": a number above its label (courses, course calendar, homework, course
 * report or growth record).
 */
public class MyCourseStatisticsView extends LinearLayout {

    public enum StatisticsType {
        COURSE(R.string.pocket_stat_course), HOMEWORK(R.string.pocket_stat_homework), RECORD(R.string.pocket_stat_record),
        COURSECALENDAR(R.string.pocket_stat_calendar), COURSEREPORT(R.string.pocket_stat_report);

        final int labelRes;

        StatisticsType(int labelRes) {
            this.labelRes = labelRes;
        }
    }

    private final TextView numText;
    private final TextView labelText;
    private StatisticsType type;

    public MyCourseStatisticsView(Context context) {
        this(context, null);
    }

    public MyCourseStatisticsView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        setGravity(Gravity.CENTER);
        numText = new TextView(context);
        numText.setTextSize(18);
        numText.setGravity(Gravity.CENTER);
        labelText = new TextView(context);
        labelText.setGravity(Gravity.CENTER);
        addView(numText);
        addView(labelText);
    }

    public void setStatisticsType(StatisticsType type) {
        this.type = type;
        labelText.setText(type.labelRes);
        numText.setVisibility(type == StatisticsType.RECORD ? GONE : VISIBLE);
    }

    public StatisticsType getStatisticsType() {
        return type;
    }

    public void setStatisticsNum(int num) {
        numText.setText(String.valueOf(num));
    }
}
