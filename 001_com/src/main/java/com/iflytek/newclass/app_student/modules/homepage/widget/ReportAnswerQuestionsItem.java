/*
 * Renders one question cell of an answer report. The constructor inflates the cell layout and,
 * outside the layout editor, looks up its three child views and centres the content horizontally.
 * bindQuestion then paints the cell from a question model: it sets the number text, a badge chosen
 * by the answer flag, and a background colour chosen by the result type. For type 3 the colour
 * also depends on correction state and score. A voice-comment icon is shown only when the question
 * carries comment audio. bindQuestion relies on the view fields found by initViews, so it works
 * only on cells built outside edit mode.
 */
package com.iflytek.newclass.app_student.modules.homepage.widget;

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
import com.iflytek.newclass.app_student.modules.homepage.model.AnswerTypeModel;

public class ReportAnswerQuestionsItem extends LinearLayout{

    private TextView questionNumberTv;
    private ImageView scoreRankIv;
    private ImageView commentIv;
    /**
     * Kept to resolve the background drawables in bindQuestion.
     */
    private Context context;
    public ReportAnswerQuestionsItem(Context context) {
        super(context);
        this.context = context;
        LayoutInflater.from(context).inflate(R.layout.stu_answer_question_item, this);
        // In the layout editor preview the child lookups and the gravity are skipped, so the view
        // fields stay null there.
        if(!isInEditMode()) {
            initViews();
            setGravity(Gravity.CENTER_HORIZONTAL);
        }
    }

    private void initViews() {
        questionNumberTv = (TextView) findViewById(R.id.tv_question_number);
        scoreRankIv = (ImageView) findViewById(R.id.iv_score_rank);
        commentIv = (ImageView) findViewById(R.id.iv_has_comment);
    }

    /**
     * A null question changes nothing, so the cell keeps whatever an earlier bind showed.
     */
    public void bindQuestion(AnswerTypeModel.QuestionModel question) {
        if (question != null) {
            questionNumberTv.setText(question.getShowSort());
            // Flag 1 shows the error badge and 2 the excellent badge; any other value hides the
            // badge with GONE so it takes no room.
            if (question.getAnswerFlag() == 1) {
                scoreRankIv.setVisibility(View.VISIBLE);
                scoreRankIv.setImageResource(R.mipmap.stu_ic_error);
            } else if (question.getAnswerFlag() == 2) {
                scoreRankIv.setVisibility(View.VISIBLE);
                scoreRankIv.setImageResource(R.mipmap.stu_ic_excellent);
            } else {
                scoreRankIv.setVisibility(View.GONE);
            }

            // A result type outside 1 to 4 leaves the background as the layout or an earlier bind
            // set it.
            switch (question.getResultType()) {
                case 1: //正确
                    questionNumberTv.setBackground(ContextCompat.getDrawable(context, R.drawable.stu_answer_condition_green_bg));
                    break;
                case 2: //错误
                    questionNumberTv.setBackground(ContextCompat.getDrawable(context, R.drawable.stu_answer_condition_red_bg));
                    break;
                case 3:
                    if (question.isCorrected()) {
                        // Scores are checked zero first: 3 of 5 gives orange, 5 of 5 green and 0
                        // of 5 red, and a question worth 0 that scored 0 is red, not green.
                        if (question.getStuScore() == 0) {
                            //错误
                            questionNumberTv.setBackground(ContextCompat.getDrawable(context, R.drawable.stu_answer_condition_red_bg));

                        } else if (question.getStuScore() == question.getScore()) {
                            //正确
                            questionNumberTv.setBackground(ContextCompat.getDrawable(context, R.drawable.stu_answer_condition_green_bg));

                        } else {
                            //部分正确
                            questionNumberTv.setBackground(ContextCompat.getDrawable(context, R.drawable.stu_answer_condition_orange_bg));
                        }
                    } else {
                        // Not yet corrected means gray, whatever the score.
                        questionNumberTv.setBackground(ContextCompat.getDrawable(context, R.drawable.stu_answer_condition_gray_bg));
                    }
                    break;
                case 4:
                    questionNumberTv.setBackground(ContextCompat.getDrawable(context, R.drawable.stu_answer_condition_orange_bg));
                    break;
            }

            //显示语音批改
            if (!TextUtils.isEmpty(question.getCommentAudio())) {
                commentIv.setVisibility(View.VISIBLE);
            } else {
                // INVISIBLE rather than GONE keeps the icon's space reserved in the layout.
                commentIv.setVisibility(View.INVISIBLE);
            }
        }
    }
}
