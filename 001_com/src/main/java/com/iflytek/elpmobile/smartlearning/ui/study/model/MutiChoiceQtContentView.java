/*
 * Renders a multi-choice question and handles the user's picks on it. initOptionLayout builds one
 * option row per option of the MutiChoiceAccessoryInfo. Clicks toggle an index in that model
 * through setSelectState, and every row is then restyled from getOptionMode, which reads the
 * activity type plus the user and correct index lists. When not answering, showQuestionParse shows
 * the correct answer, the user's result and the analysis. The model field is set only in
 * initOptionLayout, so the other methods rely on it having run first.
 */
package com.iflytek.elpmobile.smartlearning.ui.study.model;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import com.iflytek.elpmobile.smartlearning.ui.study.AccessoryUtils;
import com.iflytek.elpmobile.smartlearning.ui.study.BaseQtContentView;
import com.iflytek.elpmobile.smartlearning.ui.study.OptionItemView;
import com.iflytek.elpmobile.smartlearning.ui.study.OptionSelectedListener;

import java.util.ArrayList;
import java.util.List;

/**
 * 多选题
 */
public class MutiChoiceQtContentView extends BaseQtContentView {
    private OptionSelectedListener mSelectListener;

    private MutiChoiceAccessoryInfo mChoiceAccessoryInfo;
    private long mLastClickTime;
    private static int CLICK_INTERVAL = 200;

    public MutiChoiceQtContentView(Context context) {
        super(context);
    }

    public MutiChoiceQtContentView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void initOptionLayout() {
        // Throws ClassCastException if the base view was given any other kind of sub-question.
        mChoiceAccessoryInfo = (MutiChoiceAccessoryInfo) mAccessoryInfo;
        if (mChoiceAccessoryInfo.getOptions() != null && mChoiceAccessoryInfo.getOptions().size() > 0) {
            ArrayList<OptionInfo> options = mChoiceAccessoryInfo.getOptions();
            for (int k = 0; k < options.size(); ++k) {
                OptionItemView optionItemView = new OptionItemView(getContext());
                optionItemView.bind(options.get(k), getOptionMode(options.get(k).getIndex()));
                // Rows get a click listener only while answering, so in review modes they cannot
                // change the selection.
                if (isAnswering()) {
                    optionItemView.setOnClickListener(this);
                }
                mOptionsLayout.addView(optionItemView);
            }
        }
    }

    @Override
    protected void showQuestionParse() {
        if (!isAnswering()) {
            mCommentLayout.setVisibility(View.GONE);
            mParseLayout.setVisibility(View.VISIBLE);

            // Correct indices are printed in the order stored, while the user's indices are
            // already sorted by the model setter.
            String answerStr = getAnswerString(mChoiceAccessoryInfo.getAnswerIndexArray());
            if (mActivityType == ActivityType.Collect) {
                mTxtAnswer.setHtml(String.format("正确答案是<font color=\"#56d0ba\">%s</font>。", answerStr));
            } else {
                String desc = String.format("正确答案是<font color=\"#56d0ba\">%s</font>，", answerStr);
                if (AccessoryUtils.isAnswerCorrect(mChoiceAccessoryInfo)) {
                    desc += "回答正确。";
                } else if (!AccessoryUtils.isAnswered(mChoiceAccessoryInfo)) {
                    desc += "您未作答。";
                } else {
                    String userAnswer = getAnswerString(mChoiceAccessoryInfo.getUserAnswerIndexArray());
                    desc += String.format("您的答案是<font color=\"#fe6a60\">%s</font>，回答错误。", userAnswer);
                }
                mTxtAnswer.setHtml(desc);
            }
            mTxtAnswerParse.setHtml(mQuestionInfo.getAnalysisHtml());
        }
    }

    private String getAnswerString(List<Integer> answerArr) {
        StringBuilder answerStr = new StringBuilder();
        ArrayList<OptionInfo> options = mChoiceAccessoryInfo.getOptions();
        for (Integer i : answerArr) {
            answerStr.append(options.get(i).getId());
        }
        return answerStr.toString();
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        if (v instanceof OptionItemView) {
            long nowTime = System.currentTimeMillis();
            // Debounce: with the last accepted click at 1000 ms, a click at 1150 is ignored and
            // one at 1250 is taken; a gap of exactly 200 is also ignored. mLastClickTime starts at
            // 0, so the first click always passes.
            if (nowTime - mLastClickTime > CLICK_INTERVAL) {
                mLastClickTime = nowTime;
                setSelectState(((OptionItemView) v).getIndex());
            }
        }
    }

    /**
     * 选择答案
     */
    private void setSelectState(int index) {
        List<Integer> userAnswerIndex = mChoiceAccessoryInfo.getUserAnswerIndexArray();
        boolean isAdd = false; //选中标志
        if (userAnswerIndex.contains(index)) {
            // The cast makes remove drop the value rather than the element at that position.
            userAnswerIndex.remove((Integer)index);
            // Passing the list back re-sorts it and rebuilds the answer text; clearing the last
            // pick marks nothing left to submit.
            mChoiceAccessoryInfo.setUserAnswerIndexArray(userAnswerIndex);
            mChoiceAccessoryInfo.setSubmitDone(userAnswerIndex.size() == 0 ? true : false);
        } else {
            userAnswerIndex.add((Integer)index);
            mChoiceAccessoryInfo.setUserAnswerIndexArray(userAnswerIndex);
            mChoiceAccessoryInfo.setSubmitDone(false);
            isAdd = true;
        }
        // Restyles every row from the updated model before the listener is notified.
        setOptionsSelectedStatus();
        if (mSelectListener != null) {
            mSelectListener.onOptionSelected(index, isAdd);
        }
    }

    /**
     * 设置答案状态
     */
    private void setOptionsSelectedStatus() {
        int childCount = mOptionsLayout.getChildCount();
        for (int i = 0; i < childCount; ++i) {
            OptionItemView optionItemView = (OptionItemView) mOptionsLayout.getChildAt(i);
            int style = getOptionMode(optionItemView.getIndex());
            optionItemView.setStyle(style);
        }
    }

    /**
     * 得到对应answer的显示模式
     *
     * @return 0=未选中，1=被选中/正确，2=错误
     */
    private int getOptionMode(int index) {
        int mode = 0;
        List<Integer> userAnswerIndex = mChoiceAccessoryInfo.getUserAnswerIndexArray();
        List<Integer> rightAnswerIndex = mChoiceAccessoryInfo.getAnswerIndexArray();
        // Example in Parse with correct [0,2] and user [1,2]: options 0 and 2 get 1, option 1 gets
        // 2, option 3 gets 0. Study, CardStudy and HomeWork match no case and always get 0.
        switch (mActivityType) {
            case Collect:
                if (rightAnswerIndex.contains(index)) {
                    mode = 1;
                }
                break;
            case Parse:
                if (rightAnswerIndex.contains(index)) {
                    mode = 1;
                } else if (userAnswerIndex.contains(index)) {
                    mode = 2;
                }
                break;
            case Summary:
            case KnowledgePass:
            case PK:
                if (userAnswerIndex.contains(index)) {
                    mode = 1;
                }
                break;
        }
        return mode;
    }


    public void setOnOptionSelectedListener(OptionSelectedListener listener) {
        mSelectListener = listener;
    }

    /**
     * 切换模式
     */
    @Override
    public void handleModeSwitch(boolean isNightMode) {
        super.handleModeSwitch(isNightMode);
        // Each row's highlight is switched first and the style is reapplied afterwards, so the
        // selected, correct and wrong marks are drawn again for the new mode.
        for (int i = 0; i < mOptionsLayout.getChildCount(); ++i) {
            OptionItemView optionItemView = (OptionItemView) mOptionsLayout.getChildAt(i);
            optionItemView.setHighlighted(isNightMode);
        }
        setOptionsSelectedStatus();
    }
}
