/*
 * Displays one learning statistic as a centred count, a unit label and a caption. The enum pairs
 * each kind of statistic with its unit and caption string resources. setStatisticsType copies
 * those into the labels, and setCount sets the number independently, in either order.
 */
package com.iflytek.elpmobile.pocket.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.iflytek.elpmobile.pocket.R;

public class GrowthRecordStatisticsView extends LinearLayout {
    /**
     * Each constant holds two string resource ids: the unit text and the caption text.
     */
    public enum StatisticsType {
        COURSE(R.string.str_p_lesson_txt, R.string.str_p_study_subjects),
        TIME(R.string.str_p_study_minute, R.string.str_p_study_time_dur),
        ANSWER(R.string.str_p_study_problem, R.string.str_p_study_total_answer_problem);

        int unidResId;
        int contentResId;

        StatisticsType(int unidResId, int contentResId) {
            this.unidResId = unidResId;
            this.contentResId = contentResId;
        }

        public int getUnidResId() {
            return unidResId;
        }

        public int getContentResId() {
            return contentResId;
        }
    }

    private TextView mTxtCount, mTxtUnit, mTxtStatiContent;
    private StatisticsType mStatisticsType;

    public GrowthRecordStatisticsView(Context context) {
        this(context, null);
    }

    public GrowthRecordStatisticsView(Context context, AttributeSet attrs) {
        super(context, attrs);
        View.inflate(context, R.layout.view_growth_record_study_des_txt, this);
        setOrientation(VERTICAL);
        setGravity(Gravity.CENTER);
        mTxtCount = (TextView) findViewById(R.id.txt_count);
        mTxtUnit = (TextView) findViewById(R.id.txt_statistical_unit);
        mTxtStatiContent = (TextView) findViewById(R.id.txt_statistical_content);
    }

    public void setStatisticsType(StatisticsType statisticsType) {
        // A null type throws NullPointerException on the next line, because the labels are read
        // directly from it.
        mStatisticsType = statisticsType;
        mTxtUnit.setText(mStatisticsType.getUnidResId());
        mTxtStatiContent.setText(mStatisticsType.getContentResId());
    }

    public void setCount(int count) {
        // Shows the plain decimal form with no grouping; for example, 1500 shows as "1500" and -3
        // as "-3".
        mTxtCount.setText(String.valueOf(count));
    }
}
