/*
 * Row view that inflates an exam-result layout and fills it from one subject record through bind.
 * bind sets the name and score, and picks the score background and trend-icon visibility from the
 * grayscale flag. For final results it then writes a 'beat N% of the class' line; otherwise it
 * writes a pending notice. The two public static strings are the texts used for those two cases.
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
import com.iflytek.elpmobile.study.entities.TSubjectInfor;

import java.math.BigDecimal;

public class GradeInforView extends LinearLayout {
    private Context context = null;
    private TSubjectInfor infor = null;
    private ImageView trendIcon = null;

    private TextView nameView;
    private TextView rankView;
    private TextView scoreView;
    /**
     * The percent sign is passed as the second argument rather than written in the pattern, where
     * String.format would read it as a conversion.
     */
    public static String defeatedFormat = "击败了全班%s%s的同学";
    public static String pendingText = "部分学科还在阅卷哟~";

    public GradeInforView(Context context) {
        this(context, null);
    }

    public GradeInforView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        LayoutInflater inflater = LayoutInflater.from(this.context);
        View view = inflater.inflate(R.layout.grade_infor_item, null);
        addView(view, new LayoutParams(
                LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        nameView = (TextView) findViewById(R.id.tv_grade_exam_content);
        scoreView = (TextView) findViewById(R.id.tv_grade_score);
        rankView = (TextView) findViewById(R.id.tv_grade_info);
        trendIcon = (ImageView) findViewById(R.id.img_rank_icon);
    }

    /**
     * subjectInfor must be non-null, since it is dereferenced without a check. Returns this so a
     * new view can be bound and added in one expression.
     */
    public final GradeInforView bind(TSubjectInfor subjectInfor, boolean grayscale) {
        this.infor = subjectInfor;
        // 设置名称
        nameView.setText(this.infor.getExamName());
        scoreView.setText(this.infor.getScoreStr());
        if (grayscale) {
            // INVISIBLE, not GONE, so the icon keeps its space and the row does not shift.
            trendIcon.setVisibility(View.INVISIBLE);
            scoreView.setBackgroundColor(getContext().getResources().
                    getColor(R.color.y_grade_bg_color));
        } else {
            trendIcon.setVisibility(View.VISIBLE);
            scoreView.setBackgroundColor(getContext().getResources().
                    getColor(R.color.y_red_bg));
        }
        if (subjectInfor.isFinal()) {
            int sum = subjectInfor.getClassStudentsCount();
            int rank = subjectInfor.getRank();
            double rankNum = 0d;
            // With one student or none the share stays 0, which also avoids dividing by zero. Rank
            // 1 of 41 gives 40*100/40 = 100, rank 41 gives 0, and rank 11 gives 30*100/40 = 75.
            if(sum > 1) {
                rankNum = ((sum - rank) * 100d / ((sum - 1) * 1d));
            }
            // Rounded half up to a whole number, so rank 3 of 7 (4*100/6 = 66.67) shows as 67.
            BigDecimal tmp = new BigDecimal(rankNum);
            String text = String.valueOf((tmp.setScale(0, BigDecimal.ROUND_HALF_UP)).intValue());
            rankView.setText(String.format(
                    defeatedFormat, text, "%"));
        } else {
            rankView.setText(pendingText);
        }
        return this;
    }
}
