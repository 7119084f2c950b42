/*
 * A full-width, wrap-height LinearLayout that serves as one slot of the question page, identified
 * by the integer flag it returns through FlagProvider. Subclasses supply the content. The base
 * keeps a changed marker, classifies a topic into a study type, and walks its view tree to push a
 * text size or a forced load into each FontModeHtmlTextView.
 */
package com.iflytek.elpmobile.study.common.study.view.control;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.iflytek.elpmobile.study.component.FontModeHtmlTextView;
import com.iflytek.elpmobile.study.common.study.common.CommonConfigHelper;
import com.iflytek.elpmobile.study.common.study.common.QuestionContentViewHelp;
import com.iflytek.elpmobile.study.common.study.model.CommonHomeworkConfig;
import com.iflytek.elpmobile.study.common.study.model.CommonTopic;
import com.iflytek.elpmobile.study.common.study.utils.StudyUtils;

import java.util.HashMap;

/**
 * 所有的 slot view 基类
 *
 */
public class BaseSlotView extends LinearLayout implements FlagProvider {

    /**
     * The constructor always replaces this initial value with its flag argument.
     */
    private int mFlag = 0x10007;
    private boolean isChange = false;

    public BaseSlotView(Context context, int flag) {
        super(context);
        this.mFlag = flag;
        this.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
    }

    @Override
    public int getFlag() {
        return mFlag;
    }

    public boolean isChange() {
        return isChange;
    }

    public void setChange(boolean isChange) {
        this.isChange = isChange;
    }

    /**
     * 获取题型
     */
    protected static QuestionContentViewHelp.StudyType getStudyType(CommonTopic topic, HashMap<String, CommonHomeworkConfig> allConfigs) {
        // The checks run in this order and the first match wins: multi-topic, then choice
        // category, then multi-choice category, then correction. Correction needs
        // picture_correct_auto plus a getPigaiInstanceId value that is neither empty nor the
        // literal text "null"; everything else is subjective. Example: a choice-coded topic
        // returns choice even with auto correction configured.
        return topic.isIsMulityTopicInOne() ? QuestionContentViewHelp.StudyType.multitopic
                : StudyUtils.isChoice(topic.getSection().getCategoryCode()) ? QuestionContentViewHelp.StudyType.choice
                : StudyUtils.isMultiChoice(topic.getSection().getCategoryCode()) ? QuestionContentViewHelp.StudyType.multichoice
                : CommonConfigHelper.getConfig(allConfigs, "picture_correct_auto")
                && !TextUtils.isEmpty(topic.getPigaiInstanceId()) && !"null".equals(topic.getPigaiInstanceId())
                ? QuestionContentViewHelp.StudyType.correction : QuestionContentViewHelp.StudyType.subjective;
    }

    public void setHtmlTextSize(int textSize){
        // A size of zero or less is ignored and leaves the current sizes unchanged.
        if (textSize > 0) {
            setChildViewTextSize(this, textSize);
        }
    }

    /**
     * Depth-first walk: a FontModeHtmlTextView gets the size and is not searched further, and any
     * other ViewGroup is searched recursively so nested containers are reached.
     */
    protected void setChildViewTextSize(ViewGroup parent, int textSize) {
        for (int i = 0; i < parent.getChildCount(); i++) {
            View child = parent.getChildAt(i);
            if (child instanceof FontModeHtmlTextView) {
                ((FontModeHtmlTextView) child).setRawTextSize(textSize);
            } else if (child instanceof ViewGroup) {
                setChildViewTextSize((ViewGroup) child, textSize);
            }
        }
    }

    public void setHtmlForceLoad() {
        setHtmlForceLoad(this);
    }

    /**
     * Same walk as setChildViewTextSize, calling forceLoad on each FontModeHtmlTextView found.
     */
    private void setHtmlForceLoad(ViewGroup parent) {
        for (int i = 0; i < parent.getChildCount(); i++) {
            View childView = parent.getChildAt(i);
            if (childView instanceof FontModeHtmlTextView) {
                ((FontModeHtmlTextView) childView).forceLoad();
            } else if (childView instanceof ViewGroup) {
                setHtmlForceLoad((ViewGroup) childView);
            }
        }
    }
}
