package com.iflytek.elpmobile.study.component;

import android.content.Context;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.iflytek.elpmobile.framework.model.AccessoryInfo;
import com.iflytek.elpmobile.framework.model.ActivityType;
import com.iflytek.elpmobile.framework.model.ChoiceAccessoryInfo;
import com.iflytek.elpmobile.framework.model.MutiChoiceAccessoryInfo;
import com.iflytek.elpmobile.framework.model.QuestionInfo;
import com.iflytek.elpmobile.study.assignment.ui.study.view.OptionItemView;
import com.iflytek.elpmobile.study.assignment.ui.study.view.SubjectiveQtContentView;

/**
 * Question page without material: the content view for the accessory kind (single choice,
 * multiple choice, otherwise subjective) fills the page below the study info.
 */
public class ChoiceQtView extends BaseQtView {

    private BaseQtContentView contentView;

    public ChoiceQtView(Context context, ActivityType activityType, String sourceName,
                        QuestionInfo questionInfo, AccessoryInfo accessoryInfo,
                        int questionIndex, boolean readOnly) {
        super(context, activityType, sourceName, questionInfo, accessoryInfo, questionIndex, readOnly);
    }

    @Override
    protected void initData() {
        if (accessoryInfo instanceof ChoiceAccessoryInfo) {
            contentView = new ChoiceQtContentView(getContext());
        } else if (accessoryInfo instanceof MutiChoiceAccessoryInfo) {
            contentView = new MutiChoiceQtContentView(getContext());
        } else {
            contentView = new SubjectiveQtContentView(getContext());
        }
        rootView.addView(contentView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
    }

    @Override
    public void initContent() {
        contentView.bindQuestion(sourceName, activityType, questionInfo, accessoryInfo, readOnly);
    }

    /**
     * Only choice content takes an option listener.
     */
    public void setOptionListener(OptionItemView.OptionCheckedListener optionListener) {
        if (contentView instanceof ChoiceQtContentView) {
            ((ChoiceQtContentView) contentView).setOptionListener(optionListener);
        } else if (contentView instanceof MutiChoiceQtContentView) {
            ((MutiChoiceQtContentView) contentView).setOnOptionClickListener(optionListener);
        }
    }

    /**
     * Only subjective content takes an answer click listener.
     */
    public void setAnswerClickListener(SubjectiveQtContentView.AnswerClickListener answerClickListener) {
        if (contentView instanceof SubjectiveQtContentView) {
            ((SubjectiveQtContentView) contentView).setAnswerClickListener(answerClickListener);
        }
    }

    @Override
    public void setDayMode(boolean dayMode) {
        super.setDayMode(dayMode);
        contentView.setDayMode(dayMode);
    }
}
