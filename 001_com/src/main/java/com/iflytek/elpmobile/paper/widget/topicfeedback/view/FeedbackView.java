/*
 * Shows one topic's feedback tags in a multi-select FlowTagLayout and turns each selection change
 * into a list of TopicFeedback items for its listener. setFeedbacks refills the adapter, which
 * rebuilds the tags with the items' stored selected flags. Each click then rewrites those flags
 * and reports the topic id, the 1-based sub index and the selected items.
 */
package com.iflytek.elpmobile.paper.widget.topicfeedback.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;

import com.iflytek.elpmobile.R;
import com.iflytek.elpmobile.framework.utils.CollectionUtils;
import com.iflytek.elpmobile.paper.widget.topicfeedback.adapter.FeedbackTagAdapter;
import com.iflytek.elpmobile.paper.widget.topicfeedback.flowtag.FlowTagLayout;
import com.iflytek.elpmobile.paper.widget.topicfeedback.flowtag.OnTagSelectedListener;
import com.iflytek.elpmobile.paper.widget.topicfeedback.model.TopicFeedback;
import com.iflytek.elpmobile.study.common.study.model.CommonTopic;
import com.iflytek.elpmobile.study.common.study.view.control.BaseSlotView;

import java.util.ArrayList;
import java.util.List;

public class FeedbackView extends BaseSlotView implements OnTagSelectedListener {

    private FlowTagLayout flowTagLayout;
    private FeedbackTagAdapter tagAdapter;

    private CommonTopic topic;
    private OnSelectionChangedListener listener;

    /**
     * The int argument goes to BaseSlotView; the index reported to the listener is read from the
     * topic.
     */
    public FeedbackView(Context context, CommonTopic topic, int subIndex) {
        super(context, subIndex);
        this.topic = topic;
        initView(context);
    }

    private void initView(Context context) {
        View view = LayoutInflater.from(context.getApplicationContext()).inflate(R.layout.paper_homework_study_feedback, null);
        flowTagLayout = (FlowTagLayout) view.findViewById(R.id.feedback_flow_tag);
        tagAdapter = new FeedbackTagAdapter(context);
        // Multiple mode lets tags toggle independently, and each click reports every selected
        // position.
        flowTagLayout.setMode(FlowTagLayout.MODE_MULTIPLE);
        flowTagLayout.setOnTagSelectedListener(this);
        flowTagLayout.setAdapter(tagAdapter);
        addView(view);
    }

    /**
     * A null or empty list leaves the current tags unchanged.
     */
    public void setFeedbacks(ArrayList<TopicFeedback> list) {
        if (!CollectionUtils.isEmpty(list)) {
            tagAdapter.replaceFeedbacks(list);
        }
    }

    public void setListener(OnSelectionChangedListener listener) {
        this.listener = listener;
    }

    @Override
    public void onTagSelected(FlowTagLayout parent, List<Integer> selectedIndices) {
        List<TopicFeedback> selectedItem = new ArrayList<>();
        for (int i = 0; i < parent.getAdapter().getCount(); i++) {
            TopicFeedback item = (TopicFeedback) parent.getAdapter().getItem(i);
            item.setIsSelected(false);
        }
        if (null != selectedIndices && selectedIndices.size() > 0)
            for (int index: selectedIndices) {
                TopicFeedback feedback = (TopicFeedback) parent.getAdapter().getItem(index);
                feedback.setIsSelected(true);
                selectedItem.add(feedback);
            }
        if (null != listener)
            listener.onSelectionChanged(topic.getTopicId(), (topic.getSubTopicIndex() + 1) + "", selectedItem);
    }

    public interface OnSelectionChangedListener {
        void onSelectionChanged(String topicId, String subIndex, List<TopicFeedback> selections);
    }
}
