/*
 * Shows a multiple-choice question as a column of OptionItemView rows, keeps the user's picks in
 * the shared MutiChoiceAccessoryInfo, and fills the answer and analysis area once answering is
 * over. refreshParseView must run first, because it casts accessoryInfo into choiceAccessory,
 * which every other method here reads. A tap on a row is debounced, then toggleAnswer adds or
 * removes that option index in the user's answer list. It then repaints every row through
 * getOptionState and tells the optional OptionSelectListener. How a row looks depends on
 * activityType, on whether the answer is open, and on both answer lists.
 */
package com.iflytek.elpmobile.assignment.ui.component;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AdapterView;

import com.iflytek.elpmobile.assignment.ui.study.adapter.VacationVideoAdapter;
import com.iflytek.elpmobile.assignment.ui.study.view.VacationPayDialog;
import com.iflytek.elpmobile.framework.model.ActivityType;
import com.iflytek.elpmobile.framework.model.MutiChoiceAccessoryInfo;
import com.iflytek.elpmobile.framework.model.OptionInfo;
import com.iflytek.elpmobile.framework.model.QuestionParser;
import com.iflytek.elpmobile.framework.ui.study.view.OptionItemView;

import java.util.ArrayList;
import java.util.List;

public class MutiChoiceQtContentView extends BaseQtContentView {

    private MutiChoiceAccessoryInfo choiceAccessory;
    private OptionItemView.OptionSelectListener optionSelectListener;

    public MutiChoiceQtContentView(Context context) {
        super(context);
    }

    public MutiChoiceQtContentView(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
    }


    @Override
    protected void refreshParseView() {

        // The cast throws ClassCastException if the base class holds another accessory type.
        choiceAccessory = (MutiChoiceAccessoryInfo) accessoryInfo;
        // With null or empty options no rows are added, and later passes over optionsLayout simply
        // find no children.
        if(choiceAccessory.getOptions() != null && choiceAccessory.getOptions().size() > 0) {
            ArrayList<OptionInfo> options = choiceAccessory.getOptions();
            for(int i = 0; i < options.size(); i++) {
                OptionItemView optionItemView = new OptionItemView(getContext());
                // The starting state comes from the current user answers, so picks made earlier
                // show again when the view is rebuilt.
                optionItemView.bindOption(options.get(i), getOptionState(options.get(i).getIndex()));
                // Rows only take taps while evaluating; in review mode they are display-only.
                if(isEvaluateVisible()) {
                    optionItemView.setOnClickListener(this);
                }
                optionsLayout.addView(optionItemView);
            }
        }
    }

    @Override
    protected void refreshAnswerView() {
        // The answer area is filled only outside evaluating, swapping the evaluate layout for the
        // parse layout.
        if(!isEvaluateVisible()) {
            evaluateLayout.setVisibility(GONE);
            parseLayout.setVisibility(VISIBLE);
            // Concatenates the ids of the correct options; for example, if the ids are A to D,
            // answer indexes [0, 2] give "AC".
            String answersString = joinAnswerIds(choiceAccessory.getAnswerIndexArray());
            // Collect mode states the correct answer alone, without judging the user's choice.
            if(this.activityType == ActivityType.Collect) {
                String rightAnswerString = String.format("正确答案是<font color=\"#05c1ae\">%s</font>。", answersString);
                rightAnswerView.setHtmlText(rightAnswerString);
                answerParseView.setHtmlText(questionInfo.getAnalysisHtml());
            } else if(choiceAccessory.isOpenAnswer()) {
                String rightAnswerString = String.format("正确答案是<font color=\"#05c1ae\">%s</font>，", answersString);
                if (QuestionParser.isAnswerCorrect(choiceAccessory)) {
                    rightAnswerString += "回答正确。";
                } else if (!QuestionParser.hasUserAnswer(choiceAccessory)) {
                    rightAnswerString += "您未作答。";
                } else {
                    // answersString is reused for the user's ids; the correct ids are already
                    // written into rightAnswerString.
                    answersString = joinAnswerIds(choiceAccessory.getUserAnswerIndexArray());
                    rightAnswerString += String.format("您的答案是<font color=\"#ff673e\">%s</font>，回答错误。", answersString);
                }
                rightAnswerView.setHtmlText(rightAnswerString);
                answerParseView.setHtmlText(questionInfo.getAnalysisHtml());
            } else {
                rightAnswerView.setHtmlText("老师暂未公布答案");
                answerParseView.setHtmlText("略");
                errorBackButton.setVisibility(GONE);
                helpLayout.setVisibility(GONE);
            }

            // The video list is built only when packages have been supplied; its adapter is kept
            // for refreshVideoPackageView.
            if (videoPackages != null) {
                videoParseShowView.setVisibility(View.VISIBLE);
                videoAdapter = new VacationVideoAdapter(getContext(), videoPackages);
                vacationVideoParseListView.setListAdapter(videoAdapter);
                vacationVideoParseListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                        // A bought package plays its URL directly; any other opens the pay dialog
                        // for that package's branch.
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
        // This only refreshes the adapter made in refreshAnswerView; it never creates one, so it
        // does nothing before that.
        if (videoAdapter != null && videoPackages != null && videoPackages.size() > 0) {
            videoAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Ids are joined in list order with no separator, and every index must be a valid position in
     * the options list.
     */
    private String joinAnswerIds(List<Integer> answerIndexList) {
        StringBuilder stringBuilder = new StringBuilder();
        ArrayList<OptionInfo> options = choiceAccessory.getOptions();
        for (Integer index : answerIndexList) {
            stringBuilder.append(options.get(index).getId());
        }
        return stringBuilder.toString();
    }

    /**
     * Time of the last tap that was accepted, used to drop rapid repeat taps.
     */
    private long lastClickTime;
    private static int clickInterval = 200;

    @Override
    public void onClick(View view) {
        // The base class sees every click first; only OptionItemView clicks reach the toggle
        // logic.
        super.onClick(view);
        if(view instanceof OptionItemView) {
            long currentTimeMillis = System.currentTimeMillis();
            // The gap must be strictly over 200 ms: taps at 1000 and 1150 ms accept only the
            // first, and a tap at 1201 ms is accepted.
            if(currentTimeMillis - lastClickTime > clickInterval) {
                lastClickTime = currentTimeMillis;
                toggleAnswer(((OptionItemView) view).getOptionIndex());
            }
        }
    }

    /**
     * Changes the accessory's user answer list in place and stores it back, then repaints and
     * reports the change.
     */
    private void toggleAnswer(int optionIndex) {
        List<Integer> userAnswerArray = choiceAccessory.getUserAnswerIndexArray();
        boolean isSelectedBefore = true;
        if(userAnswerArray.contains(optionIndex)) {
            // The Integer cast picks List.remove(Object), which removes the value; an int argument
            // would remove by position instead.
            userAnswerArray.remove((Integer) optionIndex);
            choiceAccessory.setUserAnswerIndexArray(userAnswerArray);
            // submitDone becomes true only when this removal empties the list, and adding a pick
            // always sets it false.
            choiceAccessory.setSubmitDone((userAnswerArray.size() == 0));
            // The listener gets false after a deselect and true after a select.
            isSelectedBefore = false;
        } else {
            userAnswerArray.add(optionIndex);
            choiceAccessory.setUserAnswerIndexArray(userAnswerArray);
            choiceAccessory.setSubmitDone(false);
        }

        // Every row is repainted, not just the tapped one, because a row's state is worked out
        // from the whole answer lists.
        refreshOptionStates();
        if (optionSelectListener != null) {
            optionSelectListener.onSelected(optionIndex, isSelectedBefore);
        }
    }


    private void refreshOptionStates() {
        int childCount = optionsLayout.getChildCount();
        for(int i = 0; i < childCount; i++) {
            OptionItemView optionItemView = (OptionItemView) optionsLayout.getChildAt(i);
            optionItemView.setState(getOptionState(optionItemView.getOptionIndex()));
        }
    }

    // state codes: 0 plain, 1 highlighted, 2 wrong choice, 3 chosen while the answer is not open
    private int getOptionState(int optionIndex) {
        // Options that match no case below keep state 0.
        int optionState = 0;
        List<Integer> userAnswers = choiceAccessory.getUserAnswerIndexArray();
        List<Integer> answers = choiceAccessory.getAnswerIndexArray();
        switch (activityType){
            // In these answering modes only the user's own picks are highlighted.
            case KnowledgePass:
            case Summary:
            case Vacation:
            case PK:
                if(userAnswers.contains(optionIndex))
                    optionState = 1;
                break;
            case Collect:
                // Collect highlights the correct options whatever the user picked.
                if(answers.contains(optionIndex)){
                    optionState = 1;
                }
                break;
            case Parse:
                // Parse with an open answer highlights every correct option, picked or not, and
                // marks picks that are not correct as wrong.
                if(choiceAccessory.isOpenAnswer()){
                    if (answers.contains(optionIndex)){
                        optionState = 1;
                    }else {
                        if(userAnswers.contains(optionIndex)){
                            optionState = 2;
                        }
                    }
                }else {
                    if(userAnswers.contains(optionIndex)){
                        optionState = 3;
                    }
                }
                break;
            default:
                break;
        }
        return optionState;
    }

    public void setOptionSelectListener(OptionItemView.OptionSelectListener optionSelectListener) {
        this.optionSelectListener = optionSelectListener;
    }

    @Override
    public void applyDayNightMode(boolean isDayMode) {
        super.applyDayNightMode(isDayMode);
        // Each row's mode is set first so that the repaint below uses the new mode's look.
        for (int i = 0; i < optionsLayout.getChildCount(); i++) {
            OptionItemView optionItemView = (OptionItemView) optionsLayout.getChildAt(i);
            optionItemView.setDayMode(isDayMode);

        }
        refreshOptionStates();

    }
}
