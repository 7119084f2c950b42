/*
 * Shows a student's result for one choice sub-question: the title, the full score, the earned
 * score, the student's answer, whether it was right and, when answers are public, the correct
 * answer. newInstance stores the question bean as a Parcelable argument, initData reads it back,
 * and initView fills the layout from it, so initData has to run before initView. A score of -1
 * means the score is not available, and formatScore drops the fraction from whole-number scores.
 */
package com.iflytek.newclass.app_student.modules.free_problem.fragment;

import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.iflytek.app_student.R;
import com.iflytek.app_student.modules.free_problem.model.vo.BigQuestionDetailResponse;
import com.iflytek.newclass.hwCommon.icola.lib_base.ui.fragment.BaseMvpFragment;

import java.util.ArrayList;
import java.util.List;

/**
 * 选择题正确答案展示页
 */
public class ChoiceQuestionAnswerFragment extends BaseMvpFragment {

    private List<String> myAnswers = new ArrayList<>();
    /**
     * initView fills this list with the bean's correct answer, and each entry becomes one text
     * view in the right-answer row.
     */
    private List<String> rightAnswers = new ArrayList<>();
    private TextView resultView, myAnswerView;
    /**
     * newInstance and initData both use this key, so the bean written into the bundle is the one
     * read back.
     */
    private static final String KEY_OPTION_BEAN = "optionListBean";
    /**
     * These strings are parsed as ARGB colors for plain answer text, the right-answer result and
     * the wrong-answer result.
     */
    private static final String COLOR_DEFAULT = "#FF262729";
    private static final String COLOR_RIGHT = "#FF05C1AE";
    private static final String COLOR_WRONG = "#FFFF673E";
    private BigQuestionDetailResponse.ResultBean.MainListBean.OptionListBean optionBean;

    /**
     * The framework needs an empty public constructor to recreate the fragment, so the bean is
     * passed through the arguments and not through a constructor parameter.
     */
    public ChoiceQuestionAnswerFragment() {
    }

    public static ChoiceQuestionAnswerFragment newInstance(BigQuestionDetailResponse.ResultBean.MainListBean.OptionListBean optionBean) {
        ChoiceQuestionAnswerFragment fragment = new ChoiceQuestionAnswerFragment();
        Bundle bundle = new Bundle();
        bundle.putParcelable(KEY_OPTION_BEAN, optionBean);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public int layoutId() {
        return R.layout.stu_fragment_choice_question_answer;
    }

    @Override
    public void initData() {
        optionBean = getArguments().getParcelable(KEY_OPTION_BEAN);
    }

    @Override
    public void initView() {
        // Both lists are cleared first, so a repeated initView call does not carry over answers
        // from an earlier run.
        myAnswers.clear();
        rightAnswers.clear();

        TextView tvType = $(R.id.tv_type);
        TextView tvTotalScore = $(R.id.tv_question_score);
        LinearLayout llMyAnswer = $(R.id.ll_my_answer);
        LinearLayout llRightAnswer = $(R.id.ll_right_answer);
        TextView tvSubmitScore = $(R.id.tv_score);
        LinearLayout rlSubmitScore = $(R.id.rl_stu_score);
        ImageView imgTypeIcon = $(R.id.img_answer);
        TextView tvRightAnswer = $(R.id.tv_right_answer);
        TextView tvNoDo = $(R.id.tv_no_do);
        resultView = $(R.id.tv_is_right);
        myAnswerView = $(R.id.tv_my_answer);

        // The title is the sort number and the sort title joined by a dot; when the title is
        // empty, the view keeps its layout text.
        if (!TextUtils.isEmpty(optionBean.getSortTitle())) {
            tvType.setText(optionBean.getSort() + "." + optionBean.getSortTitle());
        }
        // A full score of -1 means the score is unknown, and it is shown as dashes in place of a
        // number.
        if (optionBean.getTotalScore() != -1) {
            tvTotalScore.setText("(满分" + optionBean.getTotalScore() + "分)");
        } else {
            tvTotalScore.setText("(满分--分)");
        }

        // The earned-score row appears only when the answer is corrected and its score is not -1;
        // in both other cases the row is hidden.
        if (optionBean.isCorrected()) {
            if (optionBean.getStuScore() != -1) {
                rlSubmitScore.setVisibility(View.VISIBLE);
                tvSubmitScore.setText(formatScore(optionBean.getStuScore()) + "分");
            } else {
                rlSubmitScore.setVisibility(View.GONE);
            }
        } else {
            rlSubmitScore.setVisibility(View.GONE);
        }
        // An empty student answer shows the not-done label in place of the answer row.
        if (!TextUtils.isEmpty(optionBean.getStuAnswer())) {
            myAnswerView.setText(optionBean.getStuAnswer());
            tvNoDo.setVisibility(View.GONE);
            llMyAnswer.setVisibility(View.VISIBLE);
        } else {
            tvNoDo.setVisibility(View.VISIBLE);
            llMyAnswer.setVisibility(View.GONE);
        }
        if (!TextUtils.isEmpty(optionBean.getAnswer())) {
            rightAnswers.add(optionBean.getAnswer());
        }
        // With public answers, the icon and tvRightAnswer are hidden and the correct answers are
        // listed. Without public answers, the icon is set INVISIBLE so it still keeps its space,
        // and tvRightAnswer is shown in place of the list.
        if (optionBean.isPublicAnswer()) {
            imgTypeIcon.setVisibility(View.GONE);
            tvRightAnswer.setVisibility(View.GONE);
            if (optionBean.isRight()) {
                resultView.setText("回答正确");
                resultView.setTextColor(Color.parseColor(COLOR_RIGHT));
                imgTypeIcon.setImageResource(R.mipmap.stu_ic_stu_free_right);
            } else {
                resultView.setText("回答错误");
                resultView.setTextColor(Color.parseColor(COLOR_WRONG));
                imgTypeIcon.setImageResource(R.mipmap.stu_ic_stu_free_error);
            }
            addAnswerViews(rightAnswers, llRightAnswer, COLOR_DEFAULT);
        } else {
            //非公开答案
            if (optionBean.isRight()) {
                resultView.setText("回答正确");
                resultView.setTextColor(Color.parseColor(COLOR_RIGHT));
                imgTypeIcon.setImageResource(R.mipmap.stu_ic_stu_free_right);
            } else {
                resultView.setText("回答错误");
                resultView.setTextColor(Color.parseColor(COLOR_WRONG));
                imgTypeIcon.setImageResource(R.mipmap.stu_ic_stu_free_error);
            }
            imgTypeIcon.setVisibility(View.INVISIBLE);
            tvRightAnswer.setVisibility(View.VISIBLE);
        }

    }


    @Override
    public void initEvent() {

    }

    /**
     * Adds one TextView per string to parentView, placed after any children already there, each
     * with the same size, color and right padding.
     */
    private void addAnswerViews(List<String> answers, LinearLayout parentView, String color) {
        TextView textView;
        // One params object is shared by every added view, so each child gets WRAP_CONTENT in both
        // directions.
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        for (int i = 0; i < answers.size(); i++) {
            textView = new TextView(getActivity());
            textView.setText(answers.get(i));
            int textSize = getResources().getDimensionPixelOffset(R.dimen.font_30);
            // font_30 is read as a pixel offset, and COMPLEX_UNIT_PX keeps that value from being
            // scaled a second time as sp.
            textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
            textView.setTextColor(Color.parseColor(color));
            textView.setPadding(0, 0, getResources().getDimensionPixelOffset(R.dimen.dimen_20), 0);
            textView.setIncludeFontPadding(false);
            textView.setLayoutParams(layoutParams);
            parentView.addView(textView);
        }
    }

    /**
     * score % 1 is zero only when there is no fractional part, so 4.0 prints as "4" while 4.5
     * stays "4.5".
     */
    private String formatScore(double score) {
        if (score % 1 == 0) {
            return String.valueOf((int) score);
        } else {
            return String.valueOf(score);
        }
    }
}
