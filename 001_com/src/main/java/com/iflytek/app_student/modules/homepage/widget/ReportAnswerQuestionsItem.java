/*
 * A centred row that shows one answered question: its display number, an icon for the answer flag,
 * a background colour for the result, and a marker when a comment audio exists. The constructor
 * inflates the layout into this view and looks up the child views, then bindQuestion fills them
 * from a question model. bindQuestion can be called repeatedly on the same view, and each call
 * overwrites only what its branches set.
 */
package com.iflytek.app_student.modules.homepage.widget;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.iflytek.app_student.R;
import com.iflytek.app_student.modules.homepage.model.AnswerTypeModel;

public class ReportAnswerQuestionsItem extends LinearLayout{
    private Context context;
    private TextView questionNumberView;
    private ImageView scoreRankIcon;
    private ImageView commentIcon;

    public ReportAnswerQuestionsItem(Context context){
        super(context);
        this.context = context ;
        // Passing this as the root attaches the inflated children directly to this layout, so the
        // findViewById calls in bindViews search them.
        LayoutInflater.from(context).inflate(R.layout.stu_answer_question_item,this);
        // isInEditMode is true in the layout editor's preview, where child lookup and gravity are
        // skipped.
        if(!isInEditMode()){
            bindViews();
            setGravity(Gravity.CENTER_HORIZONTAL);
        }
    }

    private void bindViews() {
        questionNumberView = (TextView) findViewById(R.id.tv_question_number);
        scoreRankIcon = (ImageView) findViewById(R.id.iv_score_rank);
        commentIcon = (ImageView) findViewById(R.id.iv_has_comment);
    }

    //数据绑定
    public void bindQuestion(AnswerTypeModel.QuestionModel question) {
        // A null question changes nothing, so the views keep whatever an earlier call set.
        if (question != null) {
            questionNumberView.setText(question.getShowSort());
            // Flag 1 shows the error icon and flag 2 the excellent icon. Any other value hides the
            // icon with GONE, which also frees its space.
            if (question.getAnswerFlag() == 1) {
                scoreRankIcon.setVisibility(View.VISIBLE);
                scoreRankIcon.setImageResource(R.mipmap.stu_ic_error);
            } else if (question.getAnswerFlag() == 2) {
                scoreRankIcon.setVisibility(View.VISIBLE);
                scoreRankIcon.setImageResource(R.mipmap.stu_ic_excellent);
            } else {
                scoreRankIcon.setVisibility(View.GONE);
            }
            // Type 1 gives a green background, 2 red and 4 orange, while 3 depends on marking. Any
            // other value leaves the current background unchanged.
            switch (question.getResultType()) {
                case 1:
                    questionNumberView.setBackground(ContextCompat.getDrawable(context, R.drawable.stu_answer_condition_green_bg));
                    break;
                case 2:
                    questionNumberView.setBackground(ContextCompat.getDrawable(context, R.drawable.stu_answer_condition_red_bg));
                    break;
                case 3:
                    // For type 3, an unmarked question is gray. A marked one is red at 0 points,
                    // green at full score and orange otherwise, so 6 of 10 gives orange.
                    if (question.isCorrected()) {
                        if (question.getStuScore() == 0) {
                            questionNumberView.setBackground(ContextCompat.getDrawable(context, R.drawable.stu_answer_condition_red_bg));
                        } else if (question.getStuScore() == question.getScore()) {
                            questionNumberView.setBackground(ContextCompat.getDrawable(context, R.drawable.stu_answer_condition_green_bg));
                        } else {
                            questionNumberView.setBackground(ContextCompat.getDrawable(context, R.drawable.stu_answer_condition_orange_bg));
                        }
                    } else {
                        questionNumberView.setBackground(ContextCompat.getDrawable(context, R.drawable.stu_answer_condition_gray_bg));
                    }
                    break;
                case 4:
                    questionNumberView.setBackground(ContextCompat.getDrawable(context, R.drawable.stu_answer_condition_orange_bg));
                    break;
                default:
                    break;
            }
            // INVISIBLE rather than GONE keeps the marker's space, so rows with and without
            // comments keep the same width.
            if (!TextUtils.isEmpty(question.getCommentAudio())) {
                commentIcon.setVisibility(View.VISIBLE);
            } else {
                commentIcon.setVisibility(View.INVISIBLE);
            }
        }
    }
}
