/*
 * Renders a multiple-choice question's options as OptionItemView rows in optionsLayout and, once
 * answering is over, fills in the correct-answer line and the analysis text. Each row's look comes
 * from getOptionState, which compares the user's chosen indices and the correct indices against
 * the current activityType. In evaluate mode, a row click passes a 200 ms debounce into
 * toggleAnswer. toggleAnswer edits the user-answer list on the accessory, re-states every row
 * through updateDescription and notifies the optional listener. The other methods read
 * accessoryInfo, which only updateContent assigns, so updateContent has to run first.
 */
package com.iflytek.elpmobile.study.component;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import com.iflytek.elpmobile.framework.model.ActivityType;
import com.iflytek.elpmobile.framework.model.AccessoryInfoUtils;
import com.iflytek.elpmobile.framework.model.MutiChoiceAccessoryInfo;
import com.iflytek.elpmobile.framework.model.OptionInfo;
import com.iflytek.elpmobile.study.assignment.ui.study.view.OptionItemView;

import java.util.ArrayList;
import java.util.List;

public class MutiChoiceQtContentView extends BaseQtContentView {

    private MutiChoiceAccessoryInfo accessoryInfo;
    private OptionItemView.OptionCheckedListener optionClickListener;

    /**
     * Minimum gap in milliseconds between accepted option clicks. It is static and non-final, so
     * every instance shares one value.
     */
    private static int clickIntervalMillis = 200;
    /**
     * Time of the last accepted option click. It starts at 0, so the first click always passes the
     * debounce.
     */
    private long lastClickTime;

    public MutiChoiceQtContentView(Context context) {
        super(context);
    }

    public MutiChoiceQtContentView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void updateContent() {

        // The accessory must be a MutiChoiceAccessoryInfo, or this cast throws ClassCastException.
        accessoryInfo=(MutiChoiceAccessoryInfo) accessory;
        if(null!=accessoryInfo.getOptions()&&accessoryInfo.getOptions().size()>0) {
            ArrayList<OptionInfo> options=accessoryInfo.getOptions();
            for(int i=0;i<options.size();i++) {
                OptionItemView optionItemView=new OptionItemView(getContext());
                // Each row's starting state is computed from the option's own index, not from its
                // position in the loop.
                optionItemView.bind(options.get(i),getOptionState(options.get(i).getIndex()));
                // Click listeners are attached only in evaluate mode, so rows shown with the
                // answer cannot toggle selections.
                if(shouldShowEvaluate()){
                    optionItemView.setOnClickListener(this);
                }
                optionsLayout.addView(optionItemView);
            }
        }
    }

    @Override
    protected void updateExtraViews() {

        if(!shouldShowEvaluate()){
            evaluateLayout.setVisibility(GONE);
            parseLayout.setVisibility(VISIBLE);
            // For example, with option ids A, B, C, D and answer indices [0, 2], this builds "AC".
            String rightAnswer=joinOptionIds(accessoryInfo.getAnswerIndexArray());
            // Collect mode shows only the correct answer. The other modes add a verdict, checked
            // in this order: right, then unanswered, then wrong together with the user's own
            // picks.
            if (activityType == ActivityType.Collect) {
                rightAnswerText.setHtmlText(String.format("正确答案是<font color=\"#56d0ba\">%s</font>。",rightAnswer));
            } else {
                String text=String.format("正确答案是<font color=\"#56d0ba\">%s</font>，",rightAnswer);
                if (AccessoryInfoUtils.isAnswerRight(accessoryInfo)) {
                    text+="回答正确。";
                } else if (!AccessoryInfoUtils.hasAnswered(accessoryInfo)) {
                    text+="您未作答。";
                } else {
                    String userAnswer=joinOptionIds(accessoryInfo.getUserAnswerIndexArray());
                    text+=String.format("您的答案是<font color=\"#fe6a60\">%s</font>，回答错误。",userAnswer);
                }
                rightAnswerText.setHtmlText(text);
            }

            answerParseText.setHtmlText(question.getAnalysisHtml());
        }

    }

    /**
     * Entries in the list are positions in the options list. Each one is mapped to that option's
     * id and appended with no separator, in list order. An index outside the options list throws.
     */
    private String joinOptionIds(List<Integer> list){
        StringBuilder stringBuilder=new StringBuilder();
        ArrayList<OptionInfo> options=accessoryInfo.getOptions();
        for(Integer index:list){
            stringBuilder.append(options.get(index).getId());
        }
        return stringBuilder.toString();
    }

    @Override
    public void onClick(View v) {

        super.onClick(v);
        if(v instanceof  OptionItemView) {
            long currentTime=System.currentTimeMillis();
            // A click arriving within clickIntervalMillis of the last accepted one is dropped, and
            // it does not reset the timer.
            if(currentTime-lastClickTime>clickIntervalMillis) {
                lastClickTime=currentTime;
                toggleAnswer(((OptionItemView) v).getIndex());
            }
        }
    }

    private void toggleAnswer(int index) {

        List<Integer> userAnswers=accessoryInfo.getUserAnswerIndexArray();
        boolean checked=true;
        // Boxing to Integer makes remove(Object) delete the matching value rather than the element
        // at that position.
        Integer optionIndex=index;
        if (userAnswers.contains(optionIndex)) {
            userAnswers.remove(optionIndex);
            accessoryInfo.setUserAnswerIndexArray(userAnswers);
            // Removing the last selection marks the accessory's submit as done. Any addition
            // clears that flag.
            accessoryInfo.setSubmitDone(userAnswers.size()==0);
            checked=false;
        } else {
            userAnswers.add(optionIndex);
            accessoryInfo.setUserAnswerIndexArray(userAnswers);
            accessoryInfo.setSubmitDone(false);
            checked=true;
        }

        // Every row is re-stated, not only the clicked one, because each row's state is recomputed
        // from the whole answer list.
        this.updateDescription();

        if (optionClickListener!= null) {
            optionClickListener.onOptionChecked(index, checked);
        }

    }

    private void updateDescription(){
        // Every child of optionsLayout is cast to OptionItemView, so the layout must hold nothing
        // else.
        int childCount=optionsLayout.getChildCount();
        for(int i=0;i<childCount;i++){
            OptionItemView childView=(OptionItemView)optionsLayout.getChildAt(i);
            childView.setState(getOptionState(childView.getIndex()));
        }
    }

    // State values: 0 = normal, 1 = right / selected, 2 = wrong
    private int getOptionState(int optionIndex){

        int state;
        List<Integer>  userSelectedIndexArray=accessoryInfo.getUserAnswerIndexArray();
        List<Integer>  rightIndexArray=accessoryInfo.getAnswerIndexArray();
        // For example, in Parse mode with correct answers [1] and user picks [1, 3], option 1 gets
        // state 1, option 3 gets 2 and the rest get 0. In Collect mode only the correct answers
        // are marked. In Summary, KnowledgePass and PK modes the user's picks are marked.
        switch (activityType) {
            case Collect:
                state = rightIndexArray.contains(optionIndex) ? 1 : 0;
                break;
            case Summary:
            case KnowledgePass:
            case PK:
                state = userSelectedIndexArray.contains(optionIndex) ? 1 : 0;
                break;
            case Parse:
                if (rightIndexArray.contains(optionIndex)) {
                    state = 1;
                } else {
                    state = userSelectedIndexArray.contains(optionIndex) ? 2 : 0;
                }
                break;
            default:
                state = 0;
                break;
        }

        return state;
    }

    /**
     * The listener is called after each accepted toggle, with the option index and whether it is
     * now selected.
     */
    public void setOnOptionClickListener(OptionItemView.OptionCheckedListener listener) {
        optionClickListener = listener;
    }

    @Override
    public void setDayMode(boolean isDayMode) {

        super.setDayMode(isDayMode);

        for(int i=0;i<optionsLayout.getChildCount();i++){
            OptionItemView itemView=(OptionItemView)optionsLayout.getChildAt(i);
            itemView.setDayMode(isDayMode);
        }
        // Row states are applied again after the day-mode switch.
        updateDescription();
    }
}
