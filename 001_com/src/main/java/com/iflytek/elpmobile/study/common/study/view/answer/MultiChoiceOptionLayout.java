/*
 * Renders the options of the topic's current sub-topic as OptionItemView rows and lets a learner
 * toggle any number of them as a multiple-choice answer. Each row gets an integer state from
 * getOptionState, which compares the option index with the user's picks and the answer list,
 * depending on the mode and the show_analysis config. A click passes a time-based debounce,
 * toggles the index in the sub-topic's user answer list, updates the topic's submit-done flag,
 * then recomputes every row's state. The answer state lives in the shared CommonTopic and
 * CommonSubTopic objects, not in this view.
 */
package com.iflytek.elpmobile.study.common.study.view.answer;

import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;

import com.iflytek.elpmobile.framework.model.OptionInfo;
import com.iflytek.elpmobile.framework.ui.study.view.OptionItemView;
import com.iflytek.elpmobile.study.common.study.common.CommonConfigHelper;
import com.iflytek.elpmobile.study.common.study.model.CommonHomeworkConfig;
import com.iflytek.elpmobile.study.common.study.model.CommonSubTopic;
import com.iflytek.elpmobile.study.common.study.model.CommonTopic;
import com.iflytek.elpmobile.study.common.study.utils.StudyUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class MultiChoiceOptionLayout extends LinearLayout implements View.OnClickListener {
    /**
     * Minimum gap in milliseconds between accepted clicks, shared by every instance.
     */
    private static int clickIntervalMs = 200;
    private CommonTopic topic;
    private CommonSubTopic subTopic;
    private int subTopicIndex;
    private StudyUtils.ActivityType activityType;
    private long lastClickTime;
    private HashMap<String, CommonHomeworkConfig> homeworkConfigs;

    public MultiChoiceOptionLayout(Context context, CommonTopic topic, HashMap<String, CommonHomeworkConfig> configs, StudyUtils.ActivityType type) {
        super(context);
        setOrientation(LinearLayout.VERTICAL);
        this.topic = topic;
        this.activityType = type;
        this.homeworkConfigs = configs;
        // An index of -1 leaves subTopic null, so initOptions adds no rows and no click can reach
        // toggleOption.
        subTopicIndex = this.topic.getSubTopicIndex();
        if (subTopicIndex != -1) {
            subTopic = this.topic.getSubTopics().get(subTopicIndex);
        }

        initOptions();
    }

    private void initOptions() {
        if (subTopic != null && subTopic.getOptions() != null && subTopic.getOptions().size() > 0) {
            ArrayList<OptionInfo> options = subTopic.getOptions();
            for (int i=0; i<options.size(); i++) {
                OptionItemView item = new OptionItemView(getContext());
                item.bindOption(options.get(i), getOptionState(options.get(i).getIndex()));
                // Listeners are attached only when the view is editable at build time; onClick
                // checks again, so clicks are ignored once the topic is submitted later.
                if (isEditable()) {
                    item.setOnClickListener(this);
                }
                addView(item);
            }
        }
    }

    private int getOptionState(int index) {
        int state = 1;
        List<Integer> userOptionArray = subTopic.getUserAnswerIndexArray();
        List<Integer> answerOptionArray = subTopic.getAnswerIndexArray();
        // Every branch overwrites the default. For example, with answers [0,2], picks [1,2],
        // show_analysis on and a mode other than REFERENCE, options 0,1,2,3 get states 1,2,1,0;
        // with show_analysis off they get 0,3,3,0.
        if (!isEditable()) {
            // 不可编辑模式
            boolean isShowAnswer = CommonConfigHelper.getConfig(homeworkConfigs, "show_analysis");
            if (isShowAnswer) {
                // 根据被选择与解析显示状态
                if (answerOptionArray.contains(index)) {
                    state = 1;
                } else {
                    // 错误选项显示状态根据模式
                    if (activityType == StudyUtils.ActivityType.REFERENCE) {
                        state = 0;
                    } else {
                        // 非参考模式
                        if (userOptionArray.contains(index)) {
                            state = 2;
                        } else {
                            state = 0;
                        }
                    }
                }
            } else {
                // 根据被选择状态显示
                if (userOptionArray.contains(index)) {
                    state = 3;
                } else {
                    state = 0;
                }
            }
        } else {
            // 可编辑，根据被选择状态显示
            if (userOptionArray.contains(index)) {
                state = 1;
            } else {
                state = 0;
            }
        }

        return state;
    }

    // 切换Option选中状态
    private void toggleOption(int optionIndex) {
        List<Integer> userOptionArray = subTopic.getUserAnswerIndexArray();
        if (userOptionArray.contains(optionIndex)) {
            // The Integer cast selects remove(Object), which deletes the value rather than the
            // element at that position.
            userOptionArray.remove((Integer)optionIndex);
            subTopic.setUserAnswerIndexArray(userOptionArray);
            // 如果全部为空，则为提交
            topic.setSubmitDone((userOptionArray.size() == 0) ? true : false);
        } else {
            userOptionArray.add(optionIndex);
            subTopic.setUserAnswerIndexArray(userOptionArray);
            topic.setSubmitDone(false);
        }
        // All rows are recomputed, not just the clicked one, because getOptionState reads the
        // shared lists.
        refreshOptionStates();
    }

    private void refreshOptionStates() {
        int count = getChildCount();
        // The cast assumes every child is an OptionItemView, which holds because initOptions adds
        // only those.
        for (int i=0; i<count; i++) {
            OptionItemView item = (OptionItemView) getChildAt(i);
            item.setState(getOptionState(item.getOptionIndex()));
        }
    }

    protected boolean isEditable() {
        boolean isEditable = false;
        if (activityType == StudyUtils.ActivityType.STUDY) {
            boolean needCommit = CommonConfigHelper.getConfig(homeworkConfigs, "need_commit_answer");
            if (needCommit && topic.isSubmit()) {
                isEditable = false;
            } else {
                isEditable = true;
            }
        } else {
            isEditable = false;
        }

        return isEditable;
    }

    @Override
    public void onClick(View view) {
        if (isEditable() && view instanceof OptionItemView) {
            long curTimeMs = System.currentTimeMillis();
            // lastClickTime starts at 0, so the first click passes. After an accepted click at
            // 1000 ms, a click at 1150 is dropped and one at 1201 is accepted; dropped clicks do
            // not move the window.
            if (curTimeMs - lastClickTime > clickIntervalMs) {
                lastClickTime = curTimeMs;
                OptionItemView option = (OptionItemView)view;
                int index = option.getOptionIndex();
                toggleOption(index);
            }
        }
    }
}
