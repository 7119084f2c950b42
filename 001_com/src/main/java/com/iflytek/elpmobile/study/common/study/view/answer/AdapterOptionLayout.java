/*
 * Builds a vertical list of option rows for a topic by asking a SubTopicListAdapter for every item
 * view up front and adding each one as a child, rather than using a scrolling list. The
 * constructor records the topic, mode and config, resolves the current sub-topic, then creates the
 * adapter. The adapter gets an editability flag computed once from the mode, the
 * need_commit_answer config and the topic's submit flag.
 */
package com.iflytek.elpmobile.study.common.study.view.answer;

import android.content.Context;
import android.widget.LinearLayout;

import com.iflytek.elpmobile.study.common.study.adapter.SubTopicListAdapter;
import com.iflytek.elpmobile.study.common.study.common.CommonConfigHelper;
import com.iflytek.elpmobile.study.common.study.model.CommonHomeworkConfig;
import com.iflytek.elpmobile.study.common.study.model.CommonSubTopic;
import com.iflytek.elpmobile.study.common.study.model.CommonTopic;
import com.iflytek.elpmobile.study.common.study.utils.StudyUtils;

import java.util.HashMap;

public class AdapterOptionLayout extends LinearLayout {
    private CommonTopic topic;
    private CommonSubTopic subTopic;
    private int subTopicIndex;
    private StudyUtils.ActivityType activityType;
    private HashMap<String, CommonHomeworkConfig> homeworkConfigs;
    private SubTopicListAdapter optionAdapter;

    public AdapterOptionLayout(Context context, CommonTopic topic, HashMap<String, CommonHomeworkConfig> configs, StudyUtils.ActivityType type) {
        super(context);
        setOrientation(LinearLayout.VERTICAL);
        this.topic = topic;
        this.activityType = type;
        this.homeworkConfigs = configs;
        // An index of -1 leaves subTopic null; any other value must be a valid position in
        // getSubTopics().
        subTopicIndex = this.topic.getSubTopicIndex();
        if (subTopicIndex != -1) {
            subTopic = this.topic.getSubTopics().get(subTopicIndex);
        }

        initAdapter();
    }

    private void initAdapter() {
        optionAdapter = new SubTopicListAdapter(getContext(), activityType, homeworkConfigs, topic, isEditable());
        addAdapterViews(optionAdapter);
    }

    public void addAdapterViews(SubTopicListAdapter adapter) {
        if (adapter != null) {
            final int count = adapter.getCount();
            // Each call appends a fresh view per item with no recycling, so calling this again
            // duplicates the rows.
            for (int i = 0; i < count; i++)
                addView(adapter.getView(i, null, null));
        }
    }

    protected boolean isEditable() {
        boolean isEditable = false;
        // Only STUDY mode can be editable, and there it stays editable unless answers need
        // committing and the topic is already submitted.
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
}
