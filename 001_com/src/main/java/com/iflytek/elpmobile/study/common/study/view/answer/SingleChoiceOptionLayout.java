/*
 * Renders the options of the topic's current sub-topic as OptionItemView rows and lets a learner
 * pick at most one as a single-choice answer. getOptionState assigns each row an integer state by
 * comparing its index with the sub-topic's answer index and user answer index, varying with the
 * mode and the show_analysis config. A debounced click selects the option, or clears it if it is
 * already selected. The result is written into the shared CommonSubTopic and the topic's
 * submit-done flag, and then all row states are recomputed.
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

public class SingleChoiceOptionLayout extends LinearLayout implements View.OnClickListener {
    /**
     * Minimum gap in milliseconds between accepted clicks, shared across instances.
     */
    private static int clickIntervalMs = 200;
    private CommonTopic topic;
    private CommonSubTopic subTopic;
    private int subTopicIndex;
    private StudyUtils.ActivityType activityType;
    private long lastClickTime;
    private HashMap<String, CommonHomeworkConfig> homeworkConfigs;

    public SingleChoiceOptionLayout(Context context, CommonTopic topic, HashMap<String, CommonHomeworkConfig> configs, StudyUtils.ActivityType type) {
        super(context);
        setOrientation(LinearLayout.VERTICAL);
        this.topic = topic;
        this.activityType = type;
        this.homeworkConfigs = configs;
        subTopicIndex = this.topic.getSubTopicIndex();
        // An index of -1 leaves subTopic null, and initOptions then adds no rows.
        if (subTopicIndex != -1) {
            subTopic = this.topic.getSubTopics().get(subTopicIndex);
        }

        initOptions();
    }

    public void initOptions() {
        if (subTopic != null && subTopic.getOptions() != null && subTopic.getOptions().size() > 0) {
            ArrayList<OptionInfo> options = subTopic.getOptions();
            // Editability is read once here for wiring listeners, while getOptionState still calls
            // isEditable for each option.
            boolean isEditable = isEditable();
            for (int i = 0; i < options.size(); i++) {
                OptionItemView item = new OptionItemView(getContext());
                item.bindOption(options.get(i), getOptionState(options.get(i).getIndex()));
                if (isEditable) {
                    item.setOnClickListener(this);
                }
                addView(item);
            }
        }
    }

    protected boolean isEditable() {
        boolean isEditable = false;
        if (activityType == StudyUtils.ActivityType.STUDY) {
            boolean needCommit = CommonConfigHelper.getConfig(homeworkConfigs, "need_commit_answer");
            // Editable only in STUDY mode, and there only until the topic is submitted when
            // need_commit_answer is on.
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

    private int getOptionState(int index) {
        int state = 1;
        // Example: answer index 2 and user index 1 with show_analysis on give option 2 state 1 and
        // option 1 state 2, or 0 in REFERENCE mode. With show_analysis off, option 1 gets 3 and
        // the rest get 0.
        if (!isEditable()) {
            // 不可编辑模式
            boolean isShowAnswer = CommonConfigHelper.getConfig(homeworkConfigs, "show_analysis");
            if (isShowAnswer) {
                // 根据被选择与解析显示状态
                if (subTopic.getAnswerIndex() == index) {
                    state = 1;
                } else {
                    // 错误选项显示状态根据模式
                    if (activityType == StudyUtils.ActivityType.REFERENCE) {
                        state = 0;
                    } else {
                        // 非参考模式
                        if (subTopic.getUserAnswerIndex() == index) {
                            state = 2;
                        } else {
                            state = 0;
                        }
                    }
                }
            } else {
                // 根据被选择状态显示
                if (subTopic.getUserAnswerIndex() == index) {
                    state = 3;
                } else {
                    state = 0;
                }
            }
        } else {
            // 可编辑，根据被选择状态显示
            if (subTopic.getUserAnswerIndex() == index) {
                state = 1;
            } else {
                state = 0;
            }
        }

        return state;
    }

    @Override
    public void onClick(View view) {
        if (isEditable() && view instanceof OptionItemView) {
            long curTimeMs = System.currentTimeMillis();
            // lastClickTime starts at 0, so the first click passes. With the last accepted click
            // at 1000 ms, a click at 1150 is ignored and one at 1201 is taken.
            if (curTimeMs - lastClickTime > clickIntervalMs) {
                lastClickTime = curTimeMs;
                OptionItemView option = (OptionItemView) view;
                int index = option.getOptionIndex();
                selectOption(index);
            }
        }
    }

    private void selectOption(int optionIndex) {
        // Clicking the selected option clears the answer to -1 and sets submit-done to true;
        // choosing another option replaces the answer and sets submit-done to false.
        if (subTopic.getUserAnswerIndex() == optionIndex) {
            subTopic.setUserAnswerIndex(-1);
            topic.setSubmitDone(true);
        } else {
            subTopic.setUserAnswerIndex(optionIndex);
            topic.setSubmitDone(false);
        }
        // Every row is refreshed so the previously selected option loses its state as the new one
        // gains it.
        refreshOptionStates();
    }

    private void refreshOptionStates() {
        int count = getChildCount();
        for (int i = 0; i < count; i++) {
            // The cast holds because initOptions adds only OptionItemView children.
            OptionItemView item = (OptionItemView) getChildAt(i);
            item.setState(getOptionState(item.getOptionIndex()));
        }
    }
}
