/*
 * Shows the result of one true/false item built from the same option bean as the choice fragment:
 * the header, the full marks, the score once graded, and whether the student answered at all. The
 * student's answer and the correct answer are drawn as images, with the string "A" mapped to
 * stu_ic_no_public_right and "B" to stu_ic_no_public_error; any other value leaves the layout's
 * own image. newInstance stores the bean in the arguments, initData reads it, and initView builds
 * everything from it, so initData has to run first.
 */
package com.iflytek.app_student.modules.free_problem.fragment;

import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.iflytek.app_student.R;
import com.iflytek.app_student.modules.free_problem.model.vo.BigQuestionDetailResponse;
import com.iflytek.icola.lib_base.ui.fragment.BaseMvpFragment;

public class JudgeQuestionAnswerFragment extends BaseMvpFragment {

    private BigQuestionDetailResponse.ResultBean.MainListBean.OptionListBean optionBean;
    private TextView tvIsRight;

    /**
     * Bundle key shared by newInstance and initData.
     */
    private static final String OPTION_LIST_BEAN_KEY = "optionListBean";

    public static JudgeQuestionAnswerFragment newInstance(BigQuestionDetailResponse.ResultBean.MainListBean
                                                                  .OptionListBean optionListBean) {
        Bundle bundle = new Bundle();
        bundle.putParcelable(OPTION_LIST_BEAN_KEY, optionListBean);
        JudgeQuestionAnswerFragment choiceQuestionAnswerFragment = new JudgeQuestionAnswerFragment();
        choiceQuestionAnswerFragment.setArguments(bundle);
        return choiceQuestionAnswerFragment;
    }

    @Override
    public int layoutId() {
        return R.layout.stu_fragment_judge_question;
    }

    @Override
    public void initData() {
        // Reads the bean stored by newInstance; neither this method nor initView checks it for
        // null.
        optionBean = getArguments().getParcelable(OPTION_LIST_BEAN_KEY);
    }

    @Override
    public void initView() {

        ImageView imgMyAnswer = $(R.id.img_my_answer);
        ImageView imgRightAnswer = $(R.id.img_right_answer);
        TextView tvJudgeScore = $(R.id.tv_judge_score);
        TextView tvQuestionScore = $(R.id.tv_question_score);
        RelativeLayout rlStuScore = $(R.id.rl_stu_score);
        ImageView imgAnswer = $(R.id.img_answer);
        TextView tvNoPublic = $(R.id.tv_no_public);
        TextView tvNoDo = $(R.id.tv_no_do);
        tvIsRight = $(R.id.tv_is_right);
        LinearLayout llMineAnswer = $(R.id.ll_mine_answer);
        TextView tvType = $(R.id.tv_type);

        /* 标头 */
        if (!TextUtils.isEmpty(optionBean.getSortTitle())) {
            // Header text is "sort.title" and is set only when a title is present.
            tvType.setText(optionBean.getSort() + "." + optionBean.getSortTitle());
        }
        // -1 means the full score is unknown and is printed as dashes.
        if (optionBean.getTotalScore() != -1) {
            String totalScore = "(满分" + optionBean.getTotalScore() + "分)";
            tvQuestionScore.setText(totalScore);
        } else {
            tvQuestionScore.setText("(满分--分)");
        }

        // The score row appears only for a corrected item whose score is not -1; formatScore
        // prints 3.0 as "3".
        if (optionBean.isCorrected()) {
            if (optionBean.getStuScore() != -1) {
                rlStuScore.setVisibility(View.VISIBLE);
                tvJudgeScore.setText(formatScore(optionBean.getStuScore()) + "分");
            } else {
                rlStuScore.setVisibility(View.GONE);
            }
        } else {
            rlStuScore.setVisibility(View.GONE);
        }

        /* 我的答案、正确答案 */
        if (!TextUtils.isEmpty(optionBean.getStuAnswer())) {
            // Only visibility changes here; the answer itself is drawn as an image further down.
            tvNoDo.setVisibility(View.GONE);
            llMineAnswer.setVisibility(View.VISIBLE);
        } else {
            tvNoDo.setVisibility(View.VISIBLE);
            llMineAnswer.setVisibility(View.GONE);
        }

        // Published: the verdict text and colour, the student's image and the correct-answer image
        // are all set, and the not-published text is hidden.
        if (optionBean.isPublicAnswer()) {     /* 公布答案 */
            imgAnswer.setVisibility(View.GONE);
            tvNoPublic.setVisibility(View.GONE);
            imgRightAnswer.setVisibility(View.VISIBLE);

            if (optionBean.isRight()) {
                tvIsRight.setText("回答正确");
                tvIsRight.setTextColor(Color.parseColor("#FF05C1AE"));
                imgAnswer.setImageResource(R.mipmap.stu_ic_stu_free_right);
                // The student's image follows only the answer letter, not whether it was right:
                // "A" gets the right icon and "B" the error icon.
                if (TextUtils.equals("A", optionBean.getStuAnswer())) {
                    imgMyAnswer.setImageResource(R.mipmap.stu_ic_no_public_right);
                } else if (TextUtils.equals("B", optionBean.getStuAnswer())) {
                    imgMyAnswer.setImageResource(R.mipmap.stu_ic_no_public_error);
                }
            } else {
                tvIsRight.setText("回答错误");
                tvIsRight.setTextColor(Color.parseColor("#FFFF673E"));
                imgAnswer.setImageResource(R.mipmap.stu_ic_stu_free_error);
                if (TextUtils.equals("A", optionBean.getStuAnswer())) {
                    imgMyAnswer.setImageResource(R.mipmap.stu_ic_no_public_right);
                } else if (TextUtils.equals("B", optionBean.getStuAnswer())) {
                    imgMyAnswer.setImageResource(R.mipmap.stu_ic_no_public_error);
                }
            }

            // The correct answer uses the same mapping, so an answer of "B" shows the error icon.
            if (TextUtils.equals("A", optionBean.getAnswer())) {
                imgRightAnswer.setImageResource(R.mipmap.stu_ic_no_public_right);
            } else if (TextUtils.equals("B", optionBean.getAnswer())) {
                imgRightAnswer.setImageResource(R.mipmap.stu_ic_no_public_error);
            }
        } else {     /* 未公布答案 */
            // Unpublished: the verdict and the student's image are still shown, the correct-answer
            // image is hidden, and the not-published text is displayed.
            if (optionBean.isRight()) {
                tvIsRight.setText("回答正确");
                tvIsRight.setTextColor(Color.parseColor("#FF05C1AE"));
            } else {
                tvIsRight.setText("回答错误");
                tvIsRight.setTextColor(Color.parseColor("#FFFF673E"));
            }

            if (TextUtils.equals("A", optionBean.getStuAnswer())) {
                imgMyAnswer.setImageResource(R.mipmap.stu_ic_no_public_right);
            } else if (TextUtils.equals("B", optionBean.getStuAnswer())) {
                imgMyAnswer.setImageResource(R.mipmap.stu_ic_no_public_error);
            }

            imgAnswer.setVisibility(View.GONE);
            imgRightAnswer.setVisibility(View.GONE);
            tvNoPublic.setVisibility(View.VISIBLE);
        }

    }

    @Override
    public void initEvent() {

    }

    /**
     * Same formatting as in the choice fragment: 3.0 becomes "3" and 2.5 stays "2.5".
     */
    private String formatScore(double score) {
        String stuScore;
        if (score % 1 == 0){
            stuScore = String.valueOf((int)score);
        } else {
            stuScore = String.valueOf(score);
        }
        return stuScore;
    }
}
