/*
 * Footer view that inflates its own layout into itself and shows one exam date behind a fixed
 * label. Callers pass a subject record to showExamTime, which formats the record's creation time
 * to day precision.
 */
package com.iflytek.elpmobile.smartlearning.grade;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.iflytek.elpmobile.smartlearning.R;
import com.iflytek.elpmobile.study.entities.TSubjectInfor;
import com.iflytek.elpmobile.smartlearning.grade.utils.TimeType;

public class GradeBottomDesView extends LinearLayout {
    private Context context = null;
    private TextView examTimeView = null;

    public GradeBottomDesView(Context context) {
        this(context, null);
    }

    public GradeBottomDesView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        LayoutInflater inflater = LayoutInflater.from(this.context);
        // Inflated with no parent, so the XML root's layout params are dropped, and the explicit
        // MATCH_PARENT params on addView take their place.
        View view = inflater.inflate(R.layout.grade_bottom_des, null);
        addView(view, new LinearLayout.LayoutParams(
                LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        examTimeView = (TextView) findViewById(R.id.tv_grade_exam_time);
    }

    public final void showExamTime(TSubjectInfor infor) {
        // A null record leaves the previous text in place.
        if (infor != null) {
            // Formatted in the device's default time zone through TimeType's pattern overload.
            String setText = TimeType.getTime(infor.getExamCreateDateTime(), "yyyy-MM-dd");
            examTimeView.setText("考试时间：" + setText);
        }
    }

}
