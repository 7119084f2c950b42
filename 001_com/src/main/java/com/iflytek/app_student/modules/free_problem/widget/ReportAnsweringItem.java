/*
 * Inflates the same answer-question item layout used by AnswerQuestionsItem and looks up its
 * number, score-rank and comment views. It offers no method that binds data to them.
 */
package com.iflytek.app_student.modules.free_problem.widget;

import android.content.Context;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.iflytek.app_student.R;

public class ReportAnsweringItem extends RelativeLayout {

    private TextView questionNumberView;
    private ImageView scoreRankView;
    private ImageView commentView;

    public ReportAnsweringItem(Context context) {
        super(context);

        LayoutInflater.from(context).inflate(R.layout.stu_answer_question_item, this);

        // In the layout editor the lookup is skipped and all three view fields stay null.
        if (!isInEditMode()) {
            this.initViews();
        }
    }

    private void initViews() {
        questionNumberView = (TextView) this.findViewById(R.id.tv_question_number);
        scoreRankView = (ImageView) this.findViewById(R.id.iv_score_rank);
        commentView = (ImageView) this.findViewById(R.id.iv_has_comment);
    }
}
