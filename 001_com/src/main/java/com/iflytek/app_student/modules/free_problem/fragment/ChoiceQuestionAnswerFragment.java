/*
 * Shows one objective choice item's result: the header with order number and title, the full
 * marks, the student's score once graded, the student's answer or a not-done notice, and a correct
 * or wrong verdict. newInstance packs the option bean into the arguments, initData reads it back,
 * and initView, which needs optionBean already set, fills the layout from it. When the answer is
 * published, the correct answer is added as text to the right-answer row through addAnswerViews;
 * otherwise a placeholder text stands in its place. Scores pass through formatScore, so whole
 * numbers lose their decimal part.
 */
package com.iflytek.app_student.modules.free_problem.fragment;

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
import com.iflytek.icola.lib_base.ui.fragment.BaseMvpFragment;

import java.util.ArrayList;
import java.util.List;

public class ChoiceQuestionAnswerFragment extends BaseMvpFragment {

    /**
     * Option data read from the arguments in initData; every view in initView is filled from it.
     */
    private BigQuestionDetailResponse.ResultBean.MainListBean.OptionListBean optionBean;
    private TextView tvMyAnswer;
    private TextView tvIsRight;
    private List<String> myAnswerList = new ArrayList<>();
    private List<String> rightAnswerList = new ArrayList<>();

    /**
     * ARGB hex strings for Color.parseColor: dark text for answer entries, then the colours of the
     * correct and wrong verdicts.
     */
    private static final String COLOR_TEXT_DARK = "#FF262729";
    private static final String COLOR_RIGHT = "#FF05C1AE";
    private static final String COLOR_WRONG = "#FFFF673E";

    /**
     * Bundle key shared by newInstance and initData; both must use the same string or initData
     * reads null.
     */
    private static final String OPTION_LIST_BEAN_KEY = "optionListBean";

    /**
     * Stores the option bean as a Parcelable argument, so the data travels with the fragment's
     * arguments rather than only in a field.
     */
    public static ChoiceQuestionAnswerFragment newInstance(BigQuestionDetailResponse.ResultBean.MainListBean.OptionListBean
                                                                   optionListBean) {
        Bundle bundle = new Bundle();
        bundle.putParcelable(OPTION_LIST_BEAN_KEY, optionListBean);
        ChoiceQuestionAnswerFragment choiceQuestionAnswerFragment = new ChoiceQuestionAnswerFragment();
        choiceQuestionAnswerFragment.setArguments(bundle);
        return choiceQuestionAnswerFragment;
    }

    @Override
    public int layoutId() {
        return R.layout.stu_fragment_choice_question_answer;
    }

    @Override
    public void initData() {
        // getArguments is non-null only when the fragment was built through newInstance; initView
        // dereferences optionBean without a check.
        optionBean = getArguments().getParcelable(OPTION_LIST_BEAN_KEY);
    }

    @Override
    public void initView() {

        // Each pass through initView starts from empty lists, so the correct answer is not
        // repeated in the right-answer row.
        myAnswerList.clear();
        rightAnswerList.clear();

        TextView tvType = $(R.id.tv_type);
        TextView tvQuestionScore = $(R.id.tv_question_score);
        LinearLayout llMyAnswer = $(R.id.ll_my_answer);
        LinearLayout llRightAnswer = $(R.id.ll_right_answer);
        TextView tvScore = $(R.id.tv_score);
        LinearLayout rlStuScore = $(R.id.rl_stu_score);
        ImageView imgAnswer = $(R.id.img_answer);
        TextView tvRightAnswer = $(R.id.tv_right_answer);
        TextView tvNoDo = $(R.id.tv_no_do);
        tvIsRight = $(R.id.tv_is_right);
        tvMyAnswer = $(R.id.tv_my_answer);

        /* 标头 */
        if (!TextUtils.isEmpty(optionBean.getSortTitle())) {
            // Set only when a sort title exists; sort 3 with title "Choice" gives "3.Choice", and
            // otherwise the layout's own text stays.
            tvType.setText(optionBean.getSort() + "." + optionBean.getSortTitle());
        }
        // -1 marks an unknown full score and prints dashes; any other value is concatenated as it
        // is.
        if (optionBean.getTotalScore() != -1) {
            String totalScore = "(满分" + optionBean.getTotalScore() + "分)";
            tvQuestionScore.setText(totalScore);
        } else {
            tvQuestionScore.setText("(满分--分)");
        }

        // The score row is visible only when the item is corrected and the score is not -1.
        if (optionBean.isCorrected()) {
            if (optionBean.getStuScore() == -1) {
                rlStuScore.setVisibility(View.GONE);
            } else {
                rlStuScore.setVisibility(View.VISIBLE);
                String stuScore = formatScore(optionBean.getStuScore()) + "分";
                tvScore.setText(stuScore);
            }
        } else {
            rlStuScore.setVisibility(View.GONE);
        }

        /* 我的答案、正确答案 */
        if (!TextUtils.isEmpty(optionBean.getStuAnswer())) {
            // A non-empty answer is shown as text and the not-done notice is hidden; a null or
            // empty answer shows the notice instead.
            tvMyAnswer.setText(optionBean.getStuAnswer());
            tvNoDo.setVisibility(View.GONE);
            llMyAnswer.setVisibility(View.VISIBLE);
        } else {
            tvNoDo.setVisibility(View.VISIBLE);
            llMyAnswer.setVisibility(View.GONE);
        }

        // Only the option's answer string goes into the list, so the right-answer row gets at most
        // one entry.
        if (!TextUtils.isEmpty(optionBean.getAnswer())) {
            rightAnswerList.add(optionBean.getAnswer());
        }

        // Published: the verdict text and colour are set and the correct answer is written into
        // llRightAnswer, while the icon and the placeholder text are hidden.
        if (optionBean.isPublicAnswer()) {     /* 公布答案 */
            imgAnswer.setVisibility(View.GONE);
            tvRightAnswer.setVisibility(View.GONE);

            if (optionBean.isRight()) {
                tvIsRight.setText("回答正确");
                tvIsRight.setTextColor(Color.parseColor(COLOR_RIGHT));
                imgAnswer.setImageResource(R.mipmap.stu_ic_stu_free_right);
            } else {
                tvIsRight.setText("回答错误");
                tvIsRight.setTextColor(Color.parseColor(COLOR_WRONG));
                imgAnswer.setImageResource(R.mipmap.stu_ic_stu_free_error);
            }

            addAnswerViews(rightAnswerList, llRightAnswer, COLOR_TEXT_DARK);
        } else {     /* 未公布答案 */
            // Unpublished: the same verdict is set, the icon is made INVISIBLE so it still takes
            // up its space, and the placeholder text stands in for the correct answer.
            if (optionBean.isRight()) {
                tvIsRight.setText("回答正确");
                tvIsRight.setTextColor(Color.parseColor(COLOR_RIGHT));
                imgAnswer.setImageResource(R.mipmap.stu_ic_stu_free_right);
            } else {
                tvIsRight.setText("回答错误");
                tvIsRight.setTextColor(Color.parseColor(COLOR_WRONG));
                imgAnswer.setImageResource(R.mipmap.stu_ic_stu_free_error);
            }

            imgAnswer.setVisibility(View.INVISIBLE);
            tvRightAnswer.setVisibility(View.VISIBLE);

        }
    }

    @Override
    public void initEvent() {

    }


    /**
     * Appends one wrap-content TextView per string to parentView, with the font_30 size in pixels
     * and a dimen_20 right gap between entries. Views are only added, never removed, so a second
     * call on the same parent repeats the entries.
     */
    private void addAnswerViews(List<String> answerList, LinearLayout parentView, String textColor) {

        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        TextView answerTxt = null;
        for (int i = 0; i < answerList.size(); i++) {
            answerTxt = new TextView(getActivity());
            answerTxt.setText(answerList.get(i));
            answerTxt.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimensionPixelOffset(R.dimen
                    .font_30));
            answerTxt.setTextColor(Color.parseColor(textColor));
            answerTxt.setPadding(0, 0, getResources().getDimensionPixelOffset(R.dimen.dimen_20), 0);
            answerTxt.setIncludeFontPadding(false);
            answerTxt.setLayoutParams(params);
            parentView.addView(answerTxt);
        }
    }

    /**
     * Whole values print without decimals: 5.0 % 1 == 0, so the int cast gives "5", while 4.5
     * fails the test and prints as "4.5".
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
