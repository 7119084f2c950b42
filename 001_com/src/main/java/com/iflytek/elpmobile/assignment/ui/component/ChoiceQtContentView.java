/*
 * Shows a single-choice question's options and, when answers can be shown, the correct answer, the
 * user's result, the analysis and any video explanations. refreshParseView builds one option row
 * per option. Each row is drawn in a mode from getOptionMode, which combines the activity type
 * with the correct index and the user's chosen index. A debounced option tap updates the user's
 * index and submit flag, redraws every option's mode and tells the option listener. In card study,
 * the first answer locks the options and reveals the answer at once.
 */
package com.iflytek.elpmobile.assignment.ui.component;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AdapterView;

import com.iflytek.elpmobile.assignment.ui.study.adapter.VacationVideoAdapter;
import com.iflytek.elpmobile.assignment.ui.study.view.VacationPayDialog;
import com.iflytek.elpmobile.framework.model.ActivityType;
import com.iflytek.elpmobile.framework.model.ChoiceAccessoryInfo;
import com.iflytek.elpmobile.framework.model.OptionInfo;
import com.iflytek.elpmobile.framework.ui.study.view.OptionItemView;
import com.iflytek.elpmobile.framework.utils.logger.Logger;

import java.util.ArrayList;

public class ChoiceQtContentView extends BaseQtContentView {

    private static final String TAG = "ChoiceQtContentView";
    /**
     * Minimum gap, in milliseconds, between accepted option taps; shared by all instances.
     */
    private static int clickIntervalMs = 200;
    private OptionItemView.OptionSelectListener optionClickListener;
    /**
     * Set only in refreshParseView; the other methods that read it depend on that method having
     * run first.
     */
    private ChoiceAccessoryInfo accessoryInfo2;
    /**
     * Time of the last accepted tap. It starts at 0, so the first tap always passes.
     */
    private long lastClickTime2;

    public ChoiceQtContentView(Context context) {
        super(context);
    }

    public ChoiceQtContentView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void refreshParseView() {
        // The cast assumes the base accessory data is a ChoiceAccessoryInfo. Options become
        // tappable only while the evaluate area is visible, and nothing is added when there are no
        // options.
        accessoryInfo2 = (ChoiceAccessoryInfo) accessoryInfo;

        if (accessoryInfo2.getOptions() != null && accessoryInfo2.getOptions().size() > 0) {
            ArrayList<OptionInfo> options = accessoryInfo2.getOptions();
            for (int i = 0; i < options.size(); i++) {
                OptionItemView itemView = new OptionItemView(getContext());

                itemView.bindOption(options.get(i), getOptionMode(options.get(i).getIndex()));

                if (isEvaluateVisible()) {
                    itemView.setOnClickListener(this);
                }
                optionsLayout.addView(itemView);
            }
        }
    }

    @Override
    protected void refreshAnswerView() {
        // Acts only when the evaluate area is hidden: it swaps in the parse area and fills it.
        // answerStr is the id of the option at the answer index, or empty when that index is -1 or
        // beyond the options.
        if (!isEvaluateVisible()) {
            evaluateLayout.setVisibility(View.GONE);
            parseLayout.setVisibility(View.VISIBLE);

            String answerStr = "";
            if (accessoryInfo2.getOptions() != null && accessoryInfo2.getAnswerIndex() != -1 && accessoryInfo2.getOptions().size() > accessoryInfo2.getAnswerIndex()) {
                answerStr = accessoryInfo2.getOptions().get(accessoryInfo2.getAnswerIndex()).getId();
            }
            // Collect always shows the correct answer; the other types show it only when the
            // answer is open. Example with option ids A, B, C, answer index 1 and user index 2:
            // the text gives B as the answer and C as the user's wrong choice. With user index 1
            // it says the answer is correct, and with -1 it says the user did not answer.
            if (activityType == ActivityType.Collect) {
                String rightAnswer = String.format("正确答案是<font color=\"#05c1ae\">%s</font>。", answerStr);
                rightAnswerView.setAnswerText(rightAnswer);
                answerParseView.setParseHtml(questionInfo.getAnalysisHtml());
            } else {
                if (accessoryInfo2.isOpenAnswer()) {
                    String rightAnswer = String.format("正确答案是<font color=\"#05c1ae\">%s</font>，", answerStr);

                    if (accessoryInfo2.getAnswerIndex() != -1 && accessoryInfo2.getAnswerIndex() == accessoryInfo2.getUserAnswerIndex()) {
                        rightAnswer += "回答正确。";
                    } else {
                        if (accessoryInfo2.getUserAnswerIndex() == -1) {
                            rightAnswer += "您未作答。";
                        } else {
                            rightAnswer += String.format("您的答案是<font color=\"#ff673e\">%s</font>，回答错误。", accessoryInfo2.getOptions().get(accessoryInfo2.getUserAnswerIndex()).getId());
                        }
                    }
                    rightAnswerView.setAnswerText(rightAnswer);
                    answerParseView.setParseHtml(questionInfo.getAnalysisHtml());
                } else {
                    // While the answer is unpublished, placeholders replace the answer and the
                    // analysis, and the error-back and help controls are hidden.
                    rightAnswerView.setAnswerText("老师暂未公布答案");
                    answerParseView.setParseHtml("略");
                    errorBackButton.setVisibility(View.GONE);
                    helpLayout.setVisibility(View.GONE);
                }
            }
            if (videoPackages != null) {
                videoParseShowView.setVisibility(View.VISIBLE);
                videoAdapter = new VacationVideoAdapter(getContext(), videoPackages);
                vacationVideoParseListView.setAdapter(videoAdapter);

                vacationVideoParseListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

                    @Override
                    public void onItemClick(AdapterView<?> arg0, View view,
                                            int position, long arg3) {
                        // A bought video plays its URL; otherwise the pay dialog for its branch
                        // opens.
                        if (videoPackages.get(position).isbuy()) {
                            playVideo(videoPackages.get(position).getUrl());
                        } else {
                            VacationPayDialog.showPayDialog(getContext(), videoPackages.get(position).getBranchInfo(), "QuestionParseActivity");
                        }

                    }
                });
            }
        }
    }

    @Override
    protected void refreshVideoPackageView() {
        // Only redraws an existing adapter over a non-empty list.
        if (videoAdapter != null && videoPackages != null && videoPackages.size() > 0) {
            videoAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onClick(View v) {
        // The base handler always runs. Option taps within clickIntervalMs of the last accepted
        // tap are dropped. Example: taps at t and t+150 ms accept only the first, and a later tap
        // at t+250 ms is accepted.
        super.onClick(v);
        if (v instanceof OptionItemView) {
            long curTime = System.currentTimeMillis();
            if (curTime - lastClickTime2 > clickIntervalMs) {
                lastClickTime2 = curTime;
                onOptionSelected(((OptionItemView) v).getOptionIndex());
            }
        }
    }

    /**
     * In card study, a tap records the answer, disables the layout and every option so the answer
     * cannot change, and redraws both the options and the answer view. In other types, tapping the
     * option already chosen clears the choice to -1 and sets submitDone true, while any other tap
     * selects that option with submitDone false. isNewOption tells the listener whether a choice
     * was made; for example, user index 2 with a tap on 2 gives -1 and false.
     */
    private void onOptionSelected(int mIndex) {
        boolean isNewOption = false;
        if (activityType == ActivityType.CardStudy) {
            accessoryInfo2.setSubmitDone(false);
            accessoryInfo2.setUserAnswerIndex(mIndex);
            optionsLayout.setEnabled(false);
            for (int i = 0; i < optionsLayout.getChildCount(); i++) {
                optionsLayout.getChildAt(i).setEnabled(false);
            }
            isNewOption = true;
            refreshContent();
            refreshAnswerView();
        } else {
            if (accessoryInfo2.getUserAnswerIndex() == mIndex) {
                accessoryInfo2.setUserAnswerIndex(-1);
                accessoryInfo2.setSubmitDone(true);
            } else {
                accessoryInfo2.setUserAnswerIndex(mIndex);
                accessoryInfo2.setSubmitDone(false);
                isNewOption = true;
            }
            refreshContent();
        }
        if (optionClickListener != null) {
            optionClickListener.onSelected(mIndex, isNewOption);
        }
    }

    private void refreshContent() {
        // Every child of optionsLayout is cast to OptionItemView, so nothing else may be added
        // there.
        int count = optionsLayout.getChildCount();
        for (int i = 0; i < count; i++) {
            OptionItemView optionItemView = (OptionItemView) optionsLayout.getChildAt(i);
            optionItemView.setState(getOptionMode(optionItemView.getOptionIndex()));
            Logger.debug(TAG, "setOptionsSelectedStatus getOptionMode = " + getOptionMode(optionItemView.getOptionIndex()));
        }
    }

    /**
     * Returns 0 for plain options. Collect: 1 on the answer option. Parse with an open answer: 1
     * on the answer and 2 on the user's other choice; with a hidden answer: 3 on the user's
     * choice. The listed answering types: 1 on the user's choice. CardStudy: all 0 until answered,
     * then 1 on the answer and 2 on a wrong user choice. Example: Parse with an open answer,
     * answer 1 and user 2 gives modes 0, 1, 2 for indexes 0, 1, 2.
     */
    private int getOptionMode(int mIndex) {
        int mode = 0;
        switch (activityType) {
            case Collect:
                if (accessoryInfo2.getAnswerIndex() == mIndex) {
                    mode = 1;
                } else {
                    mode = 0;
                }
                break;
            case Parse:
                if (accessoryInfo2.isOpenAnswer()) {// 公布答案
                    if (accessoryInfo2.getAnswerIndex() == mIndex) {// 正确答案
                        mode = 1;
                    } else {
                        if (accessoryInfo2.getUserAnswerIndex() == mIndex) {
                            mode = 2;
                        } else {
                            mode = 0;
                        }
                    }
                } else {
                    if (accessoryInfo2.getUserAnswerIndex() == mIndex) {
                        mode = 3;
                    } else {
                        mode = 0;
                    }
                }
                break;
            case Study:
            case HomeWork:
            case Summary:
            case Vacation:
            case PK:
            case KnowledgePass:
                if (accessoryInfo2.getUserAnswerIndex() == mIndex) {
                    mode = 1;
                } else {
                    mode = 0;
                }
                break;
            case CardStudy:
                if (accessoryInfo2.getUserAnswerIndex() < 0) {
                    mode = 0;
                } else {
                    if (accessoryInfo2.getAnswerIndex() == mIndex) {// 正确答案
                        mode = 1;
                    } else {
                        if (accessoryInfo2.getUserAnswerIndex() == mIndex) {// 错误答案
                            mode = 2;
                        } else {
                            mode = 0;
                        }
                    }
                }
                break;
            default:
                mode = 0;
                break;
        }
        return mode;
    }

    public void setOptionClickListener(OptionItemView.OptionSelectListener optionClickListener) {
        this.optionClickListener = optionClickListener;
    }

    @Override
    public void applyDayNightMode(boolean isDayMode) {
        // Passes the mode to each option row, then reapplies their states so each row redraws in
        // the new mode.
        super.applyDayNightMode(isDayMode);
        int childCount = optionsLayout.getChildCount();
        for (int i = 0; i < childCount; i++) {
            OptionItemView optionItemView = (OptionItemView) optionsLayout.getChildAt(i);
            optionItemView.setDayMode(isDayMode);
        }
        refreshContent();
    }
}
