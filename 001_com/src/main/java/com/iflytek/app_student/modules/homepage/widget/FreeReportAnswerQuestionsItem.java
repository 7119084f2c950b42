/*
 * Shows one answer-card cell of a report: the question's sort number, a rank icon chosen by the
 * answer flag, and a comment marker. bindData maps the item's fields onto these three views and
 * does nothing for a null item.
 */
package com.iflytek.app_student.modules.homepage.widget;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.iflytek.app_student.R;
import com.iflytek.app_student.modules.free_problem.model.vo.FreeReportResponse;

public class FreeReportAnswerQuestionsItem extends LinearLayout {
    private TextView questionNumberView;
    private ImageView scoreRankView;
    private ImageView commentView;

    public FreeReportAnswerQuestionsItem(Context context) {
        super(context);
        LayoutInflater.from(context)
                .inflate(R.layout.stu_answer_question_item, this);
        // In the layout editor the lookups are skipped and the fields stay null, so bindData is
        // for runtime use only.
        if (!isInEditMode()) {
            initViews();
        }
    }

    private void initViews() {
        questionNumberView = (TextView) findViewById(R.id.tv_question_number);
        scoreRankView = (ImageView) findViewById(R.id.iv_score_rank);
        commentView = (ImageView) findViewById(R.id.iv_has_comment);
    }

    public void bindData(FreeReportResponse.ResultBean.OptionRetListBean item) {
        if (item != null) {
            questionNumberView
                    .setText(String.valueOf(item.getSortNum()));
            // Answer flag 1 shows the error icon and 2 the excellent icon. Any other value hides
            // the icon and frees its space (GONE).
            if (item.getAnswerFlag() == 1) {
                scoreRankView.setVisibility(View.VISIBLE);
                scoreRankView.setImageResource(R.mipmap.stu_ic_error);
            } else if (item.getAnswerFlag() == 2) {
                scoreRankView.setVisibility(View.VISIBLE);
                scoreRankView.setImageResource(R.mipmap.stu_ic_excellent);
            } else {
                scoreRankView.setVisibility(View.GONE);
            }

            // The result type picks the number's color: 1 green, 2 red, 4 orange. A type not
            // listed leaves whatever color the text already has.
            switch (item.getResultType()) {
                case 1: // 绿色
                    questionNumberView.setTextColor(getResources()
                            .getColor(R.color.stu_rise_color));
                    break;
                case 2:  // 红色
                    questionNumberView.setTextColor(getResources()
                            .getColor(R.color.stu_red_color));
                    break;
                case 3:  // 灰色
                    // Type 3 depends on correction. A corrected item with score 0 is red, one with
                    // full score (stuScore equal to score) is green, and a partial score is
                    // orange, so 3 of 5 shows orange. An uncorrected item uses the not-correcting
                    // color.
                    if (item.isCorrected()) { //已订正
                        if (item.getStuScore() == 0) { //如果得分为0分，显示为红色
                            questionNumberView.setTextColor(getResources()
                                    .getColor(R.color.stu_red_color));
                        } else { //有分数
                            if (item.getStuScore() == item.getScore()) { //得满分为绿色
                                questionNumberView.setTextColor(getResources()
                                        .getColor(R.color.stu_rise_color));
                            } else { //未得满分为橙色
                                questionNumberView.setTextColor(getResources()
                                        .getColor(R.color.stu_decline_color));
                            }
                        }
                    } else {
                        questionNumberView.setTextColor(getResources()
                                .getColor(R.color.stu_not_correcting));
                    }
                    break;
                case 4: // 橙色
                    questionNumberView.setTextColor(getResources()
                            .getColor(R.color.stu_decline_color));
                    break;
            }

            // INVISIBLE, not GONE, keeps the comment slot's space, so the cell's size does not
            // change with whether audio is present.
            if (!TextUtils.isEmpty(item.getCommentAudio())) {
                commentView.setVisibility(View.VISIBLE);
            } else {
                commentView.setVisibility(View.INVISIBLE);
            }
        }
    }
}
