/*
 * Inflates one cell of the revise answer card and colours its question number by whether the
 * question was answered. The constructor inflates the item layout into this view. Outside the
 * layout editor it then looks up the child views and centres the content horizontally.
 * bindQuestion must run only after that lookup, because it writes to the number view.
 */
package com.iflytek.app_student.modules.free_problem.widget;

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
    private TextView questionNumberView;
    private ImageView scoreRankView;
    private ImageView commentView;
    private Context context;

    public AnswerQuestionsItem(Context context) {
        super(context);

        this.context = context;
        LayoutInflater.from(context).inflate(R.layout.stu_answer_question_item, this);

        // The layout editor skips the view lookup. In that mode the fields stay null, so
        // bindQuestion would fail there.
        if (!isInEditMode()) {
            this.initViews();
            setGravity(Gravity.CENTER_HORIZONTAL);
        }
    }

    private void initViews() {
        questionNumberView = (TextView) this.findViewById(R.id.tv_question_number);
        scoreRankView = (ImageView) this.findViewById(R.id.iv_score_rank);
        commentView = (ImageView) this.findViewById(R.id.iv_has_comment);
    }

    /**
     * Answered questions get a teal number on the blue answered background. Unanswered ones get a
     * dark number on the no-answer background.
     */
    public void bindQuestion(ReviseCardModel.ReviseQuestionModel question) {

        // A null question leaves the cell exactly as it was, including any earlier binding.
        if (question != null) {
            if (question.isAnswer()) {
                questionNumberView.setText(question.getShowSort());
                questionNumberView.setTextColor(Color.parseColor("#FF05C1AE"));
                questionNumberView.setBackground(ContextCompat.getDrawable(context, R.drawable.stu_answer_condition_blue_bg));
            } else {
                questionNumberView.setText(question.getShowSort());
                questionNumberView.setTextColor(Color.parseColor("#FF262729"));
                questionNumberView.setBackground(ContextCompat.getDrawable(context, R.drawable.stu_no_answer_bg));
            }
        }
    }
}
