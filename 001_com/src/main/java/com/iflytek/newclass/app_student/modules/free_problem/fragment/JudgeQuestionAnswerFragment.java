/*
 * Shows a student's result for one true/false sub-question, using a bean passed through the
 * fragment arguments. initView fills the title, full score and earned score, then shows the
 * student's choice as an image and, when answers are public, the correct choice as well, with
 * answer "A" mapped to one icon and "B" to the other. newInstance stores the bean under a key that
 * initData reads back, so initData has to run before initView.
 */
package com.iflytek.newclass.app_student.modules.free_problem.fragment;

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
import com.iflytek.newclass.hwCommon.icola.lib_base.ui.fragment.BaseMvpFragment;

/**
 * 判断题回答展示界面
 */
public class JudgeQuestionAnswerFragment extends BaseMvpFragment {
    /**
     * newInstance and initData both use this key, so the bean written into the bundle is the one
     * read back.
     */
    private static final String KEY_OPTION_BEAN = "optionListBean";
    private BigQuestionDetailResponse.ResultBean.MainListBean.OptionListBean optionBean;
    private TextView resultView;

    /**
     * The framework recreates the fragment through this empty constructor, so all state comes back
     * from the arguments.
     */
    public JudgeQuestionAnswerFragment() {
    }

    public static JudgeQuestionAnswerFragment newInstance(BigQuestionDetailResponse.ResultBean.MainListBean.OptionListBean optionBean) {
        JudgeQuestionAnswerFragment fragment = new JudgeQuestionAnswerFragment();
        Bundle bundle = new Bundle();
        bundle.putParcelable(KEY_OPTION_BEAN, optionBean);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public int layoutId() {
        return R.layout.stu_fragment_judge_question;
    }

    @Override
    public void initData() {
        optionBean = getArguments().getParcelable(KEY_OPTION_BEAN);
    }

    @Override
    public void initView() {
        ImageView imgMyAnswer = $(R.id.img_my_answer);
        ImageView imgRightAnswer = $(R.id.img_right_answer);
        TextView tvStuScore = $(R.id.tv_judge_score);
        TextView tvTotalScore = $(R.id.tv_question_score);
        RelativeLayout rlStuScore = $(R.id.rl_stu_score);
        ImageView imgAnswer = $(R.id.img_answer);
        TextView tvNoPublic = $(R.id.tv_no_public);
        TextView tvNoDo = $(R.id.tv_no_do);
        resultView = $(R.id.tv_is_right);
        LinearLayout llMineAnswer = $(R.id.ll_mine_answer);
        TextView tvType = $(R.id.tv_type);

        // The title is the sort number and the title joined by a dot; when the title is empty, the
        // view is left as it is.
        if (!TextUtils.isEmpty(optionBean.getSortTitle())) {
            tvType.setText(optionBean.getSort() + "." + optionBean.getSortTitle());
        }
        // A full score of -1 means the score is unknown, and it is shown as dashes.
        if (optionBean.getTotalScore() != -1) {
            tvTotalScore.setText("(满分" + optionBean.getTotalScore() + "分)");
        } else {
            tvTotalScore.setText("(满分--分)");
        }

        // The earned score is shown only for a corrected answer whose score is not -1.
        if (optionBean.isCorrected()) {
            if (optionBean.getStuScore() != -1) {
                rlStuScore.setVisibility(View.VISIBLE);
                tvStuScore.setText(formatScore(optionBean.getStuScore()) + "分");
            } else {
                rlStuScore.setVisibility(View.GONE);
            }
        } else {
            rlStuScore.setVisibility(View.GONE);
        }

        // Whether the student answered decides between the not-done label and the answer row,
        // while the answer image itself is set further below.
        if (!TextUtils.isEmpty(optionBean.getStuAnswer())) {
            tvNoDo.setVisibility(View.GONE);
            llMineAnswer.setVisibility(View.VISIBLE);
        } else {
            tvNoDo.setVisibility(View.VISIBLE);
            llMineAnswer.setVisibility(View.GONE);
        }

        // With public answers, the result icon and the not-public notice are hidden and the
        // correct-answer image is shown.
        if (optionBean.isPublicAnswer()) {
            imgAnswer.setVisibility(View.GONE);
            tvNoPublic.setVisibility(View.GONE);
            imgRightAnswer.setVisibility(View.VISIBLE);
            if (optionBean.isRight()) {
                resultView.setText("回答正确");
                resultView.setTextColor(Color.parseColor("#FF05C1AE"));
                imgAnswer.setImageResource(R.mipmap.stu_ic_stu_free_right);
                // "A" gets the right icon and "B" gets the error icon, and any other value leaves
                // the image as the layout set it. The same mapping is used whether the answer was
                // right or wrong.
                if (TextUtils.equals("A", optionBean.getStuAnswer())) {
                    imgMyAnswer.setImageResource(R.mipmap.stu_ic_no_public_right);
                } else if (TextUtils.equals("B", optionBean.getStuAnswer())) {
                    imgMyAnswer.setImageResource(R.mipmap.stu_ic_no_public_error);
                }
            } else {
                resultView.setText("回答错误");
                resultView.setTextColor(Color.parseColor("#FFFF673E"));
                imgAnswer.setImageResource(R.mipmap.stu_ic_stu_free_error);
                if (TextUtils.equals("A", optionBean.getStuAnswer())) {
                    imgMyAnswer.setImageResource(R.mipmap.stu_ic_no_public_right);
                } else if (TextUtils.equals("B", optionBean.getStuAnswer())) {
                    imgMyAnswer.setImageResource(R.mipmap.stu_ic_no_public_error);
                }
            }

            // The correct answer uses the same A/B icon mapping as the student's answer.
            if (TextUtils.equals("A", optionBean.getAnswer())) {
                imgRightAnswer.setImageResource(R.mipmap.stu_ic_no_public_right);
            } else if (TextUtils.equals("B", optionBean.getAnswer())) {
                imgRightAnswer.setImageResource(R.mipmap.stu_ic_no_public_error);
            }

        } else {
            // Without public answers, only the result text and the student's choice are shown; the
            // result icon and the correct-answer image are hidden, and the not-public notice
            // appears.
            if (optionBean.isRight()) {
                resultView.setText("回答正确");
                resultView.setTextColor(Color.parseColor("#FF05C1AE"));

            } else {
                resultView.setText("回答错误");
                resultView.setTextColor(Color.parseColor("#FFFF673E"));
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
     * score % 1 is zero only for whole numbers, so 3.0 prints as "3" while 3.5 stays "3.5".
     */
    private String formatScore(double score) {
        if (score % 1 == 0) {
            return String.valueOf((int) score);
        } else {
            return String.valueOf(score);
        }
    }
}
