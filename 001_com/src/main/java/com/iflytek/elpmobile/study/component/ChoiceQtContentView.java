package com.iflytek.elpmobile.study.component;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import com.iflytek.elpmobile.framework.model.ActivityType;
import com.iflytek.elpmobile.framework.model.ChoiceAccessoryInfo;
import com.iflytek.elpmobile.framework.model.OptionInfo;
import com.iflytek.elpmobile.study.assignment.ui.study.view.OptionItemView;

import java.util.ArrayList;

/**
 * Single-choice question view: one OptionItemView row per option. Tapping an option chooses it,
 * tapping the chosen option again clears the answer (-1).
 */
public class ChoiceQtContentView extends BaseQtContentView {

    /** Option taps within 200 ms of the last accepted tap are ignored. */
    private static int clickIntervalMillis = 200;
    private long lastClickTime;

    private ChoiceAccessoryInfo accessoryInfo;
    private OptionItemView.OptionCheckedListener optionListener;

    public ChoiceQtContentView(Context context) {
        super(context);
    }

    public ChoiceQtContentView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void updateContent() {
        // The accessory must be a ChoiceAccessoryInfo, or this cast throws ClassCastException.
        accessoryInfo = (ChoiceAccessoryInfo) accessory;
        ArrayList<OptionInfo> options = accessoryInfo.getOptions();
        if (options != null && options.size() > 0) {
            for (int i = 0; i < options.size(); i++) {
                OptionItemView optionItemView = new OptionItemView(getContext());
                optionItemView.bind(options.get(i), getOptionState(options.get(i).getIndex()));
                // Answers can only be changed while evaluating.
                if (shouldShowEvaluate()) {
                    optionItemView.setOnClickListener(this);
                }
                optionsLayout.addView(optionItemView);
            }
        }
    }

    @Override
    protected void updateExtraViews() {
        if (!shouldShowEvaluate()) {
            evaluateLayout.setVisibility(GONE);
            parseLayout.setVisibility(VISIBLE);
            String rightAnswer = optionId(accessoryInfo.getAnswerIndex());
            if (activityType == ActivityType.Collect) {
                rightAnswerText.setHtmlText(String.format("正确答案是<font color=\"#56d0ba\">%s</font>。", rightAnswer));
            } else {
                String text = String.format("正确答案是<font color=\"#56d0ba\">%s</font>，", rightAnswer);
                int userIndex = accessoryInfo.getUserAnswerIndex();
                if (userIndex == -1) {
                    text += "您未作答。";
                } else if (userIndex == accessoryInfo.getAnswerIndex()) {
                    text += "回答正确。";
                } else {
                    text += String.format("您的答案是<font color=\"#fe6a60\">%s</font>，回答错误。", optionId(userIndex));
                }
                rightAnswerText.setHtmlText(text);
            }
            answerParseText.setHtmlText(question.getAnalysisHtml());
        }
    }

    /**
     * The id (A, B, ...) of the option at index, or "" for -1 or an index outside the options.
     */
    private String optionId(int index) {
        ArrayList<OptionInfo> options = accessoryInfo.getOptions();
        if (options == null || index < 0 || index >= options.size()) {
            return "";
        }
        return options.get(index).getId();
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        if (v instanceof OptionItemView) {
            long currentTime = System.currentTimeMillis();
            if (currentTime - lastClickTime > clickIntervalMillis) {
                lastClickTime = currentTime;
                chooseOption(((OptionItemView) v).getIndex());
            }
        }
    }

    private void chooseOption(int index) {
        boolean checked;
        if (accessoryInfo.getUserAnswerIndex() == index) {
            accessoryInfo.setUserAnswerIndex(-1);
            accessoryInfo.setSubmitDone(true);
            checked = false;
        } else {
            accessoryInfo.setUserAnswerIndex(index);
            accessoryInfo.setSubmitDone(false);
            checked = true;
        }
        updateOptionStates();
        if (optionListener != null) {
            optionListener.onOptionChecked(index, checked);
        }
    }

    private void updateOptionStates() {
        int childCount = optionsLayout.getChildCount();
        for (int i = 0; i < childCount; i++) {
            OptionItemView childView = (OptionItemView) optionsLayout.getChildAt(i);
            childView.setState(getOptionState(childView.getIndex()));
        }
    }

    // State values: 0 = normal, 1 = right / selected, 2 = wrong
    private int getOptionState(int optionIndex) {
        int rightIndex = accessoryInfo.getAnswerIndex();
        int userIndex = accessoryInfo.getUserAnswerIndex();
        switch (activityType) {
            case Collect:
                return rightIndex == optionIndex ? 1 : 0;
            case Parse:
                if (rightIndex == optionIndex) {
                    return 1;
                }
                return userIndex == optionIndex ? 2 : 0;
            default:
                return userIndex == optionIndex ? 1 : 0;
        }
    }

    public void setOptionListener(OptionItemView.OptionCheckedListener listener) {
        optionListener = listener;
    }

    @Override
    public void setDayMode(boolean isDayMode) {
        super.setDayMode(isDayMode);
        for (int i = 0; i < optionsLayout.getChildCount(); i++) {
            ((OptionItemView) optionsLayout.getChildAt(i)).setDayMode(isDayMode);
        }
        updateOptionStates();
    }
}
