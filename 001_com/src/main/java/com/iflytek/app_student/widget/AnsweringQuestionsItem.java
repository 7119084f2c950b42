/*
 * Inflates one question cell from stu_answer_question_item. bind shows the question's one-based
 * number and an optional mark icon chosen by the answer flag. It also sets a number color chosen
 * by result type and score, and shows a comment icon when a resource path is present.
 */
package com.iflytek.app_student.widget;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.iflytek.app_student.R;
import com.iflytek.app_student.modules.homepage.model.vo.LoadStudentAnsweringQuestionsResponse;

/**
 *
 * 题目答题情况
 *
 */
public class AnsweringQuestionsItem extends RelativeLayout {
    private TextView tvNumber;
    private ImageView ivScoreRank;
    private ImageView ivHasComment;

    public AnsweringQuestionsItem(Context context) {
        super(context);
        LayoutInflater.from(context).inflate(R.layout.stu_answer_question_item, this);
        // In the layout editor the child views are not looked up, so bind is meant for runtime
        // use.
        if (!isInEditMode()) {
            initViews();
        }
    }

    private void initViews() {
        tvNumber = (TextView) findViewById(R.id.tv_question_number);
        ivScoreRank = (ImageView) findViewById(R.id.iv_score_rank);
        ivHasComment = (ImageView) findViewById(R.id.iv_has_comment);
    }

    public void bind(int index, LoadStudentAnsweringQuestionsResponse.ResultBean.MainListBean.OptionListBean optionListBean) {
        // A null bean leaves the cell exactly as it was last bound.
        if (optionListBean != null) {
            tvNumber.setText(String.valueOf(index + 1));
            if (optionListBean.getAnswerFlag() == 1) { //错题
                ivScoreRank.setVisibility(VISIBLE);
                ivScoreRank.setImageResource(R.mipmap.stu_ic_error);
            } else if (optionListBean.getAnswerFlag() == 2) { //优题
                ivScoreRank.setVisibility(VISIBLE);
                ivScoreRank.setImageResource(R.mipmap.stu_ic_excellent);
            } else { //空，不显示
                ivScoreRank.setVisibility(View.GONE);
            }

            // Result types outside 1 to 4 leave the text color as it was set before.
            switch (optionListBean.getResultType()) {
                case 1:
                    tvNumber.setTextColor(getResources().getColor(R.color.stu_rise_color));
                    break;
                case 2:
                    tvNumber.setTextColor(getResources().getColor(R.color.stu_red_color));
                    break;
                case 3:
                    // For type 3 the color depends on correction: an uncorrected question uses the
                    // not-correcting color. Once corrected, a score of 0 is red and a full score
                    // matches type 1. A partial score such as 5 of 10 matches type 4.
                    if (optionListBean.isCorrected()) {
                        if (optionListBean.getStuScore() == 0) {
                            tvNumber.setTextColor(getResources().getColor(R.color.stu_red_color));
                        } else if (optionListBean.getStuScore() == optionListBean.getScore()) {
                            tvNumber.setTextColor(getResources().getColor(R.color.stu_rise_color));
                        } else {
                            tvNumber.setTextColor(getResources().getColor(R.color.stu_decline_color));
                        }
                    } else {
                        tvNumber.setTextColor(getResources().getColor(R.color.stu_not_correcting));
                    }
                    break;
                case 4:
                    tvNumber.setTextColor(getResources().getColor(R.color.stu_decline_color));
                    break;
            }

            // INVISIBLE rather than GONE keeps the icon's space in the layout whether or not there
            // is a comment.
            if (!TextUtils.isEmpty(optionListBean.getResourcePath())) {
                ivHasComment.setVisibility(View.VISIBLE);
            } else {
                ivHasComment.setVisibility(View.INVISIBLE);
            }
        }
    }
}
