/*
 * Relative-layout cell that inflates the same question-item layout as AnswerQuestionsItem and
 * looks up its number text and both icons. It has no binding method, so the cell shows the layout
 * as inflated.
 */
package com.iflytek.newclass.app_student.modules.free_problem.widget;

import android.content.Context;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.iflytek.app_student.R;

public class ReportAnsweringItem extends RelativeLayout {

    private TextView questionNumberView;
    private ImageView scoreRankIcon;
    private ImageView commentIcon;

    public ReportAnsweringItem(Context context) {
        super(context);
        LayoutInflater.from(context).inflate(R.layout.stu_answer_question_item, this);
        // Skipped in the layout preview, where the fields stay null.
        if (!isInEditMode()) {
            initViews();
        }
    }

    private void initViews() {
        questionNumberView = (TextView) findViewById(R.id.tv_question_number);
        scoreRankIcon = (ImageView) findViewById(R.id.iv_score_rank);
        commentIcon = (ImageView) findViewById(R.id.iv_has_comment);
    }
}
