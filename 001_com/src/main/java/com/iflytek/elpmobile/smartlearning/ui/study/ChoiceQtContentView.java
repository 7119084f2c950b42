package com.iflytek.elpmobile.smartlearning.ui.study;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import com.iflytek.elpmobile.smartlearning.ui.study.model.ActivityType;
import com.iflytek.elpmobile.smartlearning.ui.study.model.ChoiceAccessoryInfo;
import com.iflytek.elpmobile.smartlearning.ui.study.model.OptionInfo;

import java.util.ArrayList;

/**
 * Single-choice sub question: one option row per option; a tap while answering selects that
 * option (replacing any earlier one) and tells the listener. Parse views show the right option
 * and, outside the collect view, whether the user's choice was right.
 */
public class ChoiceQtContentView extends BaseQtContentView {
    /** Milliseconds that must pass between accepted option clicks. */
    private static final int CLICK_INTERVAL = 200;

    private OptionSelectedListener mSelectListener;
    private ChoiceAccessoryInfo mChoiceAccessoryInfo;
    private long mLastClickTime;

    public ChoiceQtContentView(Context context) {
        super(context);
    }

    public ChoiceQtContentView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void initOptionLayout() {
        mChoiceAccessoryInfo = (ChoiceAccessoryInfo) mAccessoryInfo;
        ArrayList<OptionInfo> options = mChoiceAccessoryInfo.getOptions();
        if (options == null) {
            return;
        }
        for (OptionInfo option : options) {
            OptionItemView optionItemView = new OptionItemView(getContext());
            optionItemView.bind(option, getOptionMode(option.getIndex()));
            if (isAnswering()) {
                optionItemView.setOnClickListener(this);
            }
            mOptionsLayout.addView(optionItemView);
        }
    }

    @Override
    protected void showQuestionParse() {
        if (isAnswering()) {
            return;
        }
        mCommentLayout.setVisibility(View.GONE);
        mParseLayout.setVisibility(View.VISIBLE);
        String answer = optionId(mChoiceAccessoryInfo.getAnswerIndex());
        if (mActivityType == ActivityType.Collect) {
            mTxtAnswer.setHtml(String.format("正确答案是<font color=\"#56d0ba\">%s</font>。", answer));
        } else {
            String desc = String.format("正确答案是<font color=\"#56d0ba\">%s</font>，", answer);
            int user = mChoiceAccessoryInfo.getUserAnswerIndex();
            if (user < 0) {
                desc += "您未作答。";
            } else if (user == mChoiceAccessoryInfo.getAnswerIndex()) {
                desc += "回答正确。";
            } else {
                desc += String.format("您的答案是<font color=\"#fe6a60\">%s</font>，回答错误。", optionId(user));
            }
            mTxtAnswer.setHtml(desc);
        }
        mTxtAnswerParse.setHtml(mQuestionInfo.getAnalysisHtml());
    }

    private String optionId(int index) {
        ArrayList<OptionInfo> options = mChoiceAccessoryInfo.getOptions();
        if (options == null || index < 0 || index >= options.size()) {
            return "";
        }
        return options.get(index).getId();
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        if (v instanceof OptionItemView) {
            long now = System.currentTimeMillis();
            if (now - mLastClickTime > CLICK_INTERVAL) {
                mLastClickTime = now;
                select(((OptionItemView) v).getIndex());
            }
        }
    }

    private void select(int index) {
        boolean changed = mChoiceAccessoryInfo.getUserAnswerIndex() != index;
        mChoiceAccessoryInfo.setUserAnswerIndex(index);
        if (changed) {
            mChoiceAccessoryInfo.setSubmitDone(false);
        }
        setOptionsSelectedStatus();
        if (mSelectListener != null) {
            mSelectListener.onOptionSelected(index, true);
        }
    }

    private void setOptionsSelectedStatus() {
        for (int i = 0; i < mOptionsLayout.getChildCount(); ++i) {
            OptionItemView item = (OptionItemView) mOptionsLayout.getChildAt(i);
            item.setStyle(getOptionMode(item.getIndex()));
        }
    }

    /** 0 = not selected, 1 = selected / right, 2 = wrong pick. */
    private int getOptionMode(int index) {
        int user = mChoiceAccessoryInfo.getUserAnswerIndex();
        int right = mChoiceAccessoryInfo.getAnswerIndex();
        switch (mActivityType) {
            case Collect:
                return index == right ? 1 : 0;
            case Parse:
                if (index == right) {
                    return 1;
                }
                return index == user ? 2 : 0;
            case Summary:
            case KnowledgePass:
            case PK:
            default:
                // While answering the picked option shows as selected.
                return index == user ? 1 : 0;
        }
    }

    public void setOnOptionSelectedListener(OptionSelectedListener listener) {
        mSelectListener = listener;
    }

    @Override
    public void handleModeSwitch(boolean isNightMode) {
        super.handleModeSwitch(isNightMode);
        for (int i = 0; i < mOptionsLayout.getChildCount(); ++i) {
            ((OptionItemView) mOptionsLayout.getChildAt(i)).setHighlighted(isNightMode);
        }
        setOptionsSelectedStatus();
    }
}
