/*
 * Slot view that shows a topic's analysis text. The constructor stores the topic, configs and
 * activity type, then inflates a layout holding one HTML text view. It then chooses what to
 * display from the study type that the inherited getStudyType derives from the topic and configs.
 * Choice, multi-choice, multi-topic and subjective topics get the analysis, and correction topics
 * hide the whole view.
 */
package com.iflytek.elpmobile.study.common.study.view.analysis;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;

import com.iflytek.elpmobile.R;
import com.iflytek.elpmobile.framework.ui.study.view.FontModeHtmlTextView;
import com.iflytek.elpmobile.study.common.study.common.CommonConfigHelper;
import com.iflytek.elpmobile.study.common.study.common.QuestionContentViewHelp;
import com.iflytek.elpmobile.study.common.study.model.CommonHomeworkConfig;
import com.iflytek.elpmobile.study.common.study.model.CommonTopic;
import com.iflytek.elpmobile.study.common.study.utils.StudyUtils;
import com.iflytek.elpmobile.study.common.study.view.control.BaseSlotView;

import java.util.HashMap;

public class TopicAnalysisView extends BaseSlotView {
    private CommonTopic topic;
    private HashMap<String, CommonHomeworkConfig> homeworkConfigs;
    private StudyUtils.ActivityType activityType;

    protected FontModeHtmlTextView analysisText;

    public TopicAnalysisView(Context context, int subTopicnIndex, CommonTopic topic, HashMap<String, CommonHomeworkConfig> homeworkConfigs, StudyUtils.ActivityType activityType) {
        super(context, subTopicnIndex);
        this.topic = topic;
        this.homeworkConfigs = homeworkConfigs;
        this.activityType = activityType;

        // inflateLayout must run before refreshByStudyType, because showAnalysis writes to
        // analysisText, which only exists after inflation.
        inflateLayout(context);
        refreshByStudyType();
    }

    private void inflateLayout(Context context) {
        // The layout is inflated with the application context and no parent, then attached to this
        // view with addView.
        View contentView = LayoutInflater.from(context.getApplicationContext()).inflate(R.layout.topic_parse_layout, null);
        analysisText = (FontModeHtmlTextView) contentView.findViewById(R.id.txt_answer_parse);
        addView(contentView);
    }

    private void refreshByStudyType() {
        // A null topic, or a study type that is null or not listed, leaves both the visibility and
        // the inflated text untouched.
        if (topic != null) {
            QuestionContentViewHelp.StudyType studyType = getStudyType(topic, homeworkConfigs);
            if (studyType != null) {
                switch (studyType) {
                    case choice: // 选择
                    case multichoice: // 多选
                    case multitopic: // 多题
                    case subjective: // 主观题
                        showAnalysis();
                        break;
                    case correction: // 订正题
                        setVisibility(View.GONE);
                        break;
                }
            }
        }
    }

    private void showAnalysis() {
        // When the "show_analysis" config is off, the placeholder "略" (omitted) replaces the
        // analysis; otherwise the topic's analysis HTML is shown.
        if (!CommonConfigHelper.getConfig(homeworkConfigs, "show_analysis")) {
            analysisText.setHtml("略");
        } else {
            analysisText.setHtml(topic.getAnalysisHtml());
        }
    }
}
