/*
 * Compound view for one answer-card cell. It inflates the question-item layout into itself and
 * then finds the number text and the two icons. bindQuestion writes the question's display sort
 * into the number text. It uses one text colour and background when the question is answered, and
 * a second pair when it is not.
 */
package com.iflytek.newclass.app_student.modules.free_problem.widget;

import android.content.Context;
import android.graphics.Color;
import android.support.v4.content.ContextCompat;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.iflytek.app_student.R;
import com.iflytek.app_student.modules.free_problem.model.ReviseCardModel;

public class AnswerQuestionsItem extends LinearLayout {

    private Context context;
    private TextView questionNumberView;
    private ImageView scoreRankIcon;
    private ImageView commentIcon;

    public AnswerQuestionsItem(Context context) {
        super(context);
        this.context = context;
        LayoutInflater.from(context).inflate(R.layout.stu_answer_question_item, this);
        // In the layout preview the child lookup is skipped, so the view fields stay null there.
        if(!isInEditMode()){
            initViews();
            setGravity(Gravity.CENTER_HORIZONTAL);
        }
    }

    private void initViews() {
        questionNumberView = (TextView) findViewById(R.id.tv_question_number);
        scoreRankIcon = (ImageView) findViewById(R.id.iv_score_rank);
        commentIcon = (ImageView) findViewById(R.id.iv_has_comment);
    }

    public void bindQuestion(ReviseCardModel.ReviseQuestionModel reviseQuestionModel) {
        // A null model leaves the cell unchanged, and this method never touches the score or
        // comment icons.
        if (reviseQuestionModel != null) {
            if (reviseQuestionModel.isAnswer()) {
                questionNumberView.setText(reviseQuestionModel.getShowSort());
                questionNumberView.setTextColor(Color.parseColor("#FF05C1AE"));
                questionNumberView.setBackground(ContextCompat.getDrawable(context, R.drawable.stu_answer_condition_blue_bg));
            } else {
                questionNumberView.setText(reviseQuestionModel.getShowSort());
                questionNumberView.setTextColor(Color.parseColor("#FF262729"));
                questionNumberView.setBackground(ContextCompat.getDrawable(context, R.drawable.stu_no_answer_bg));
            }
        }
    }
}
