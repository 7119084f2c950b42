/*
 * Builds the answer panel shown for a question. It picks a study type from the topic and homework
 * configs, then fills one HTML text view with the correct answer and, where the user answered,
 * their answer and a verdict. The constructor stores the topic and configs, resolves the current
 * sub-topic from the topic's own sub-topic index, and inflates the layout. Only after that does it
 * run setupViews, which needs answerText, answerLayout and subTopic. Each study type has its own
 * builder, and correction topics hide the whole view. The "show_analysis" config gates every
 * builder: when it is false, a notice that the teacher has not yet published the answer is shown
 * instead.
 */
package com.iflytek.elpmobile.study.common.study.view.result;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import com.iflytek.elpmobile.R;
import com.iflytek.elpmobile.framework.ui.study.view.FontModeHtmlTextView;
import com.iflytek.elpmobile.framework.utils.CollectionUtils;
import com.iflytek.elpmobile.study.common.study.common.CommonConfigHelper;
import com.iflytek.elpmobile.study.common.study.common.QuestionContentViewHelp;
import com.iflytek.elpmobile.study.common.study.model.CommonHomeworkConfig;
import com.iflytek.elpmobile.study.common.study.model.CommonSubTopic;
import com.iflytek.elpmobile.study.common.study.model.CommonTopic;
import com.iflytek.elpmobile.study.common.study.utils.StudyUtils;
import com.iflytek.elpmobile.study.common.study.view.answer.QuestionStemView;
import com.iflytek.elpmobile.study.common.study.view.control.BaseSlotView;

import java.util.HashMap;

public class QuestionAnswerView extends BaseSlotView {

    private CommonTopic topic;
    private CommonSubTopic subTopic;
    /**
     * Taken from topic.getSubTopicIndex(), not from the constructor argument of the same name,
     * which only goes to the base class. It selects both subTopic and the option answer used in
     * initSlots and initTopicNum.
     */
    private int subTopicIndex;
    private StudyUtils.ActivityType activityType;
    private QuestionStemView.QuestionCallback listener;
    private HashMap<String, CommonHomeworkConfig> homeworkConfigs;

    protected FontModeHtmlTextView answerText;
    protected LinearLayout answerLayout;

    public QuestionAnswerView(Context context, int subTopicIndex, CommonTopic topic, HashMap<String, CommonHomeworkConfig> homeworkConfigs, StudyUtils.ActivityType activityType, QuestionStemView.QuestionCallback listener) {
        super(context, subTopicIndex);
        this.topic = topic;
        this.homeworkConfigs = homeworkConfigs;
        this.subTopicIndex = topic.getSubTopicIndex();
        // A negative index, or a sub-topic list that CollectionUtils.isEmpty reports as empty,
        // leaves subTopic null. The builders then fall back to an empty answer or empty user text.
        if(this.subTopicIndex >= 0 && !CollectionUtils.isEmpty(topic.getSubTopics())) {
            this.subTopic = topic.getSubTopics().get(this.subTopicIndex);
        }
        this.activityType = activityType;
        this.listener = listener;

        // Order matters: setupViews writes to answerText and answerLayout, which are only assigned
        // in inflateLayout.
        setOrientation(VERTICAL);
        inflateLayout(context);
        setupViews();
    }

    private void inflateLayout(Context context) {
        View contentView = LayoutInflater.from(context.getApplicationContext()).inflate(R.layout.question_answer_view, null);
        answerText = (FontModeHtmlTextView) contentView.findViewById(R.id.txt_right_answer);
        answerLayout = (LinearLayout) contentView.findViewById(R.id.layout_answer);
        addView(contentView);
    }

    private void setupViews() {
        // A null study type, or one not listed below, leaves the view's visibility and the
        // inflated text unchanged.
        QuestionContentViewHelp.StudyType studyType = getStudyType(topic, homeworkConfigs);
        if (studyType != null) {
            switch (studyType) {
                case choice: // 选择
                    this.setVisibility(View.VISIBLE);
                    initTopicNum();
                    break;
                case multichoice: // 多选
                    this.setVisibility(View.VISIBLE);
                    initSlots();
                    break;
                case multitopic: // 多题
                    this.setVisibility(View.VISIBLE);
                    initViews();
                    break;
                case subjective: // 主观题
                    this.setVisibility(View.VISIBLE);
                    bindContent();
                    break;
                case correction: // 订正题
                    this.setVisibility(View.GONE);
                    break;
            }
        }
    }

    /**
     * 主观题
     */
    private void bindContent() {
        // A null subTopic yields an empty answer string rather than a dereference.
        if (CommonConfigHelper.getConfig(homeworkConfigs, "show_analysis")) {
            answerText.setHtml(subTopic != null ? subTopic.getAnswer() : "");
        } else {
            answerText.setHtml("老师暂未公布答案");
        }
    }

    /**
     * 多题
     */
    private void initViews() {
        String answer = "";
        // For REFERENCE activities, both the text and its surrounding layout are hidden and the
        // config is never consulted. This applies to the multi-topic, multi-choice and choice
        // builders, but not to the subjective one.
        if (StudyUtils.ActivityType.REFERENCE != activityType) {
            if (CommonConfigHelper.getConfig(homeworkConfigs, "show_analysis")) {
                // Only single-choice and multi-choice category codes build lines. For any other
                // category, answer stays empty, and that empty string is still set and made
                // visible below.
                if (StudyUtils.isSingleChoiceCategory(topic.getSection().getCategoryCode())) {
                    for (int i = 0; i < topic.getSubTopics().size(); i++) {
                        CommonSubTopic subTopic = topic.getSubTopics().get(i);
                        String answer2 = "";
                        // When option answers exist, the list is read at the same index as the
                        // sub-topic; a sub-topic with no entry shows an empty answer.
                        if(topic.getOptionAnswer() != null && topic.getOptionAnswer().size() > i) {
                            answer2 = topic.getOptionAnswer().get(i).getAnswer();
                        }
                        // Every line after the first starts with <br>, so each sub-topic shows on
                        // its own row.
                        if (i > 0) {
                            answer += String.format("<br>小题%d 正确答案是<font color=\"#05c1ae\">%s</font>", i + 1, answer2);
                        } else {
                            answer += String.format("小题%d 正确答案是<font color=\"#05c1ae\">%s</font>", i + 1, answer2);
                        }
                        // A sub-topic counts as correct only when it has a real answer index (not
                        // -1) that matches the user's. A user index of -1 means unanswered and
                        // adds no verdict. Example: option answers A and C, sub-topic 1 answered
                        // correctly, and sub-topic 2 answered with text B give "小题1
                        // 正确答案是A，回答正确;<br>小题2 正确答案是C，您的答案是B，回答错误;" (colour tags omitted).
                        if (subTopic.getAnswerIndex() != -1 && subTopic.getAnswerIndex() == subTopic.getUserAnswerIndex()) {
                            answer += "，回答正确;";
                        } else if (subTopic.getUserAnswerIndex() == -1) {
                            answer += "";
                        } else {
                            answer += String.format("，您的答案是<font color=\"#ff673e\">%s</font>，回答错误;", subTopic.getUserAnswerModel() != null ? subTopic.getUserAnswerModel().getText() : "");
                        }
                    }
                } else if (StudyUtils.isMultiChoiceCategory(topic.getSection().getCategoryCode())) {
                    for (int i = 0; i < topic.getSubTopics().size(); i++) {
                        CommonSubTopic subTopic = topic.getSubTopics().get(i);
                        String answer2 = "";
                        // Option answers are matched to sub-topics by position, as in the
                        // single-choice branch.
                        if(topic.getOptionAnswer() != null && topic.getOptionAnswer().size() > i) {
                            answer2 = topic.getOptionAnswer().get(i).getAnswer();
                        }
                        if (i > 0) {
                            answer += String.format("<br>小题%d 正确答案是<font color=\"#05c1ae\">%s</font>", i + 1, answer2);
                        } else {
                            answer += String.format("小题%d 正确答案是<font color=\"#05c1ae\">%s</font>", i + 1, answer2);
                        }
                        // The answer is treated as not correct unless both index arrays exist,
                        // have the same size and give equal StudyUtils.toBitmask values.
                        if (subTopic.getAnswerIndexArray() == null || subTopic.getUserAnswerIndexArray() == null
                                || subTopic.getAnswerIndexArray().size() != subTopic.getUserAnswerIndexArray().size()
                                || StudyUtils.toBitmask(subTopic.getAnswerIndexArray())
                                != StudyUtils.toBitmask(subTopic.getUserAnswerIndexArray())
                                ) {
                            // A null or empty user array means unanswered, so no verdict is added
                            // even though the arrays did not match.
                            if (subTopic.getUserAnswerIndexArray() == null || (subTopic.getUserAnswerIndexArray() != null && subTopic.getUserAnswerIndexArray().size() == 0)) {
                                answer += ""; // 未作答
                            } else {
                                answer += String.format("，您的答案是<font color=\"#ff673e\">%s</font>，回答错误。", subTopic.getUserAnswerModel() != null ? subTopic.getUserAnswerModel().getText() : "");
                            }

                        } else {
                            answer += "，回答正确。";
                        }

                    }
                }
                answerText.setHtml(answer);
                answerText.setVisibility(View.VISIBLE);
            } else {
                answerText.setHtml("老师暂未公布答案");
            }
        } else {
            answerText.setVisibility(View.GONE);
            answerLayout.setVisibility(View.GONE);
        }
    }

    /**
     * 多选
     */
    private void initSlots() {
        // Multi-choice judges by the topic-level result type instead of comparing index arrays.
        // The correct answer is the option answer at subTopicIndex, or empty when the option list
        // is null or too short.
        if (StudyUtils.ActivityType.REFERENCE != activityType) {
            if (CommonConfigHelper.getConfig(homeworkConfigs, "show_analysis")) {
                String answer = "";

                String answer2 = "";
                if(topic.getOptionAnswer() != null && topic.getOptionAnswer().size() > subTopicIndex) {
                    // The unary plus leaves subTopicIndex unchanged.
                    answer2 = topic.getOptionAnswer().get(+subTopicIndex).getAnswer();
                }
                answer += String.format("正确答案是<font color=\"#05c1ae\">%s</font>", answer2);

                // Result types are matched as the exact strings CORRECT, WRONG and HALFCORRECT.
                // Any other value, including null, adds no verdict.
                if ("CORRECT".equals(topic.getResultType())) {
                    answer += "，回答正确。";
                } else if ("WRONG".equals(topic.getResultType())) {
                    // A WRONG result with no user answer text shows only the correct answer.
                    if (subTopic != null && subTopic.getUserAnswerModel() != null && !TextUtils.isEmpty(subTopic.getUserAnswerModel().getText()))
                        answer += String.format("，您的答案是<font color=\"#ff673e\">%s</font>，回答错误。", subTopic.getUserAnswerModel().getText());
                    else
                        answer += "";
                } else if ("HALFCORRECT".equals(topic.getResultType())) {
                        // Unlike WRONG, a half-correct result always adds the phrase, with empty
                        // user text when subTopic or its answer model is missing.
                        answer += String.format("，您的答案是<font color=\"#ff673e\">%s</font>，回答半对。", subTopic != null && subTopic.getUserAnswerModel() != null ? subTopic.getUserAnswerModel().getText() : "");
                } else {
                    answer += "";
                }
                answerText.setHtml(answer);
                answerText.setVisibility(View.VISIBLE);
            } else {
                answerText.setHtml("老师暂未公布答案");
            }
        } else {
            answerText.setVisibility(View.GONE);
            answerLayout.setVisibility(View.GONE);
        }
    }

    /**
     * 选择
     */
    private void initTopicNum() {
        // Same flow as initSlots, used for single-choice topics. Example: option answers [A],
        // subTopicIndex 0, result WRONG and user text B give "正确答案是A，您的答案是B，回答错误。" inside the
        // colour tags.
        if (StudyUtils.ActivityType.REFERENCE != activityType) {
            if (CommonConfigHelper.getConfig(homeworkConfigs, "show_analysis")) {
                String answer = "";
                String answer2 = "";
                if(topic.getOptionAnswer() != null && topic.getOptionAnswer().size() > subTopicIndex) {
                    answer2 = topic.getOptionAnswer().get(+subTopicIndex).getAnswer();
                }
                answer += String.format("正确答案是<font color=\"#05c1ae\">%s</font>", answer2);
                if ("CORRECT".equals(topic.getResultType())) {
                    answer += "，回答正确。";
                } else if ("WRONG".equals(topic.getResultType())) {
                    if (subTopic != null && subTopic.getUserAnswerModel() != null && !TextUtils.isEmpty(subTopic.getUserAnswerModel().getText()))
                        answer += String.format("，您的答案是<font color=\"#ff673e\">%s</font>，回答错误。", subTopic.getUserAnswerModel().getText());
                    else
                        answer += "";
                } else if ("HALFCORRECT".equals(topic.getResultType())) {
                    // Without an answer model, the half-correct phrase is still written with an
                    // empty coloured span. An answer model whose text is empty is printed as it
                    // is.
                    if (subTopic != null && subTopic.getUserAnswerModel() != null)
                        answer += String.format("，您的答案是<font color=\"#ff673e\">%s</font>，回答半对。", subTopic.getUserAnswerModel().getText());
                    else
                        answer += "，您的答案是<font color=\"#ff673e\"></font>，回答半对。";
                } else {
                    answer += "";
                }
                answerText.setHtml(answer);
                answerText.setVisibility(View.VISIBLE);
            } else {
                answerText.setHtml("老师暂未公布答案");
            }
        } else {
            answerText.setVisibility(View.GONE);
            answerLayout.setVisibility(View.GONE);
        }
    }


}
