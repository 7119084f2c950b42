/*
 * Shows one choice question: each option becomes an OptionItemView whose display state comes from
 * getOptionState. In photo-answer mode the options are clickable, and a tap (throttled) toggles
 * the subtopic's chosen index and recomputes every option's state. In other modes bindAnalysis
 * builds the correct-answer and result text from the topic's result type and the config.
 * onIndexChanged loads the newest picture into the slot last tapped for adding and tops the slots
 * back up to three.
 */
package com.iflytek.elpmobile.framework.ui.study.view;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;

import com.iflytek.elpmobile.framework.model.OptionInfo;
import com.iflytek.elpmobile.framework.ui.study.common.CommonConfigHelper;
import com.iflytek.elpmobile.framework.ui.study.model.CommonHomeworkConfig;
import com.iflytek.elpmobile.framework.ui.study.model.CommonTopic;
import com.iflytek.elpmobile.framework.utils.StudyUtils;

import java.util.ArrayList;
import java.util.HashMap;

public class ChoiceContentView2 extends BaseAssignmentContentView {

    /**
     * Taps closer together than 200 ms are ignored; this static interval is shared by all
     * instances, while lastClickTime is kept per view.
     */
    private static int clickIntervalMillis = 200;
    private long lastClickTime;

    public ChoiceContentView2(Context context,
                              StudyUtils.ActivityType activityType,
                              CommonTopic topic,
                              HashMap<String, CommonHomeworkConfig> configMap,
                              ContentListener listener) {
        super(context, activityType, topic, configMap, listener);
    }

    @Override
    protected void onIndexChanged(int index) {
        /// 先确保当前和激活的题目索引一致，否则不能修改
        if (topic.getIndex() != index) {
            return;
        }
        /// 赋值最后一张图片
        if (currentPicView != null) {
            currentPicView.loadImage(currentSubTopic.getLastPic(), false);
        }

        /// 不足三个控件时补一个添加控件
        if (picProcessLayout.getChildCount() < 3) {
            addPicSlot(true);
        }
    }

    @Override
    protected void bindOptions() {
        optionsLayout.setVisibility(VISIBLE);

        if (currentSubTopic.getOptions() != null && currentSubTopic.getOptions().size() > 0) {
            ArrayList<OptionInfo> options = currentSubTopic.getOptions();
            for (int i = 0; i < options.size(); i++) {
                OptionItemView itemView = new OptionItemView(getContext());
                itemView.bindOption(options.get(i),
                        getOptionState(options.get(i).getIndex()));
                if (isPhotoAnswerMode()) {
                    itemView.setOnClickListener(this);
                }
                optionsLayout.addView(itemView);
            }
        }
    }

    @Override
    protected void bindAnalysis() {
        if (isPhotoAnswerMode()) {
            /// 自主拍照作答解析时隐藏掉题目结果图标
            resultImage.setVisibility(GONE);
        } else {
            parseLayout.setVisibility(VISIBLE);// 选择题总是有答案解析
            if (StudyUtils.ActivityType.REFERENCE != activityType) {
                if (CommonConfigHelper.getConfig(configMap, "show_analysis")) {
                    updateResultIcon();
                    // 获取当前小题库的答案
                    String rightAnswerHtml = String.format("正确答案是<font color=\"#05c1ae\">%s</font>，",
                            topic.getOptionAnswer() == null ? "" : (topic.getOptionAnswer().size() > subTopicIndex ?
                                    topic.getOptionAnswer().get(subTopicIndex).getAnswer() : ""));

                    String uaHtml = "";
                    // 答案正确
                    if ("CORRECT".equals(topic.getResultType())) {
                        uaHtml = rightAnswerHtml + "回答正确。";
                    } else if ("WRONG".equals(topic.getResultType())) {// 答案错误
                        if (currentSubTopic.getUserAnswerModel() != null &&
                                !TextUtils.isEmpty(currentSubTopic.getUserAnswerModel().getText())) {
                            uaHtml = rightAnswerHtml + String.format("您的答案是<font color=\"#ff673e\">%s</font>，回答错误。",
                                    currentSubTopic.getUserAnswerModel().getText());
                        } else {
                            uaHtml = rightAnswerHtml + "您未作答。";
                        }
                    } else if ("HALFCORRECT".equals(topic.getResultType())) {
                        if (currentSubTopic.getUserAnswerModel() != null) {
                            uaHtml = rightAnswerHtml + String.format("您的答案是<font color=\"#ff673e\">%s</font>，回答半对。",
                                    currentSubTopic.getUserAnswerModel().getText());
                        } else {
                            uaHtml = rightAnswerHtml + "您的答案是<font color=\"#ff673e\"></font>，回答半对。";
                        }
                    } else { // 未作答
                        uaHtml = rightAnswerHtml + "您未作答。";
                    }
                    rightAnswerText.setHtml(uaHtml);
                    rightAnswerText.setVisibility(VISIBLE);
                    parseText.setHtml(topic.getAnalysisHtml());
                } else {
                    rightAnswerText.setHtml("老师暂未公布答案");
                    parseText.setHtml("略");
                }
            } else { // 参考模式隐藏答案
                rightAnswerText.setVisibility(GONE);
                answerLayout.setVisibility(GONE);
                parseText.setHtml(topic.getAnalysisHtml());
            }
        }
    }

    /**
     * 获取选项状态
     */
    private int getOptionState(int index) {

        int state = 0;
        if (!isPhotoAnswerMode()) {
            if (CommonConfigHelper.getConfig(configMap, "show_analysis")) {
                if (currentSubTopic.getAnswerIndex() != index) {
                    if (StudyUtils.ActivityType.REFERENCE != activityType) {
                        if (currentSubTopic.getUserAnswerIndex() == index) {
                            state = 2;
                        }
                    }
                } else {
                    state = 1;
                }
            } else {
                /// 显示答案并不是本次作业的特征
                if (currentSubTopic.getUserAnswerIndex() == index) {
                    state = 3;
                }
            }
        } else {
            if (currentSubTopic.getUserAnswerIndex() == index) {
                state = 1;
            }
        }
        return state;
    }

    /**
     * 选中或取消选项
     */
    private void toggleOption(int index) {
        if (currentSubTopic.getUserAnswerIndex() == index) {
            currentSubTopic.setUserAnswerIndex(-1);
            /// 未回答是否需要更新顶部题目
            topic.setSubmitDone(true);
        } else {
            currentSubTopic.setUserAnswerIndex(index);
            topic.setSubmitDone(false);
        }
        refreshOptionStates();
    }

    /**
     * 刷新选项状态
     */
    private void refreshOptionStates() {
        int count = optionsLayout.getChildCount();
        for (int i = 0; i < count; i++) {
            OptionItemView itemView = (OptionItemView) optionsLayout.getChildAt(i);
            itemView.setState(getOptionState(itemView.getOptionIndex()));
        }
    }

    @Override
    public void onClick(View v) {
        if (isPhotoAnswerMode()) {
            if (v instanceof OptionItemView) {
                /// 限制选项快速点击
                long nowTime = System.currentTimeMillis();
                // Taps at 1000 ms and then 1150 ms give a gap of 150, which is not over 200, so
                // the second tap is dropped and lastClickTime stays 1000.
                if (nowTime - lastClickTime > clickIntervalMillis) {
                    lastClickTime = nowTime;
                    toggleOption(((OptionItemView) v).getOptionIndex());
                }
            }
        }
    }
}
