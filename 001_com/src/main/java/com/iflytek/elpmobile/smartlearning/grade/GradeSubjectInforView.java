/*
 * Subject tab view that inflates its own layout and shows a subject's name, an icon from
 * SubjectType, and an extra label for the all-subjects entry. The selection mark is driven
 * separately through setSelectedIndex, so binding and selection can be updated independently of
 * each other.
 */
package com.iflytek.elpmobile.smartlearning.grade;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.iflytek.elpmobile.smartlearning.R;
import com.iflytek.elpmobile.study.entities.SSubjectInfor;

public class GradeSubjectInforView extends LinearLayout {
    private Context context = null;
    private TextView nameView = null;
    private TextView allLabel;
    private ImageView iconView = null;
    private ImageView selectedMark = null;
    private SSubjectInfor subjectInfor = null;

    public GradeSubjectInforView(Context context) {
        this(context, null);
    }

    public GradeSubjectInforView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        LayoutInflater inflater = LayoutInflater.from(this.context);
        View view = inflater.inflate(R.layout.grade_subject_item, null);
        addView(view, new LayoutParams(
                LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        iconView = (ImageView) findViewById(R.id.img_grade_subject_icon);
        selectedMark = (ImageView) findViewById(R.id.img_grade_seleclted_mark);
        allLabel = (TextView) findViewById(R.id.tv_grade_all_label);
        nameView = (TextView) findViewById(R.id.tv_grade_subject);
    }

    /**
     * infor, its subject name and its subject type must all be non-null, since none of them is
     * checked.
     */
    public final void bind(SSubjectInfor infor) {
        this.subjectInfor = infor;
        nameView.setText(this.subjectInfor.getSubjectName());
        // The label shows only when the name equals 全科, and ignoring case changes nothing for
        // these characters. Every other name hides it with GONE, which frees its space in the row.
        if(this.subjectInfor.getSubjectName().equalsIgnoreCase("全科")){
        	allLabel.setVisibility(View.VISIBLE);
        }else{
        	allLabel.setVisibility(View.GONE);
        }
        iconView.setImageResource(this.subjectInfor.getSubjectType().getDrawableCode());
    }

    /**
     * Only index 0 shows the mark; any other value, including a negative one, hides it.
     */
    public final void setSelectedIndex(int index) {
        if (index == 0) {
            selectedMark.setVisibility(View.VISIBLE);
        } else {
            selectedMark.setVisibility(View.GONE);
        }
    }
}
