/*
 * Adapter for a flow of feedback tags. It holds TopicFeedback items in its own list, inflates one
 * fixed-width tag per item, and reports each item's selected flag through PreSelectable.
 */
package com.iflytek.elpmobile.framework.ui.study.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.iflytek.elpmobile.framework.R;
import com.iflytek.elpmobile.framework.ui.study.model.CommonTopic;
import com.iflytek.elpmobile.framework.ui.study.view.flowtag.PreSelectable;

import java.util.ArrayList;
import java.util.List;

/**
 * 负责每个FeedbackTagView的数据效果展示
 */

public class FeedbackTagAdapter extends BaseAdapter implements PreSelectable {

    /**
     * Owned list that addFeedbacks and replaceFeedbacks fill; being final, it is only cleared or
     * appended to, never reassigned.
     */
    private final List<CommonTopic.TopicFeedback> feedbacks;
    private final Context context;

    /**
     * 构造函数
     */
    public FeedbackTagAdapter(Context ctx) {
        context = ctx;
        this.feedbacks = new ArrayList<CommonTopic.TopicFeedback>();
    }

    @Override
    public int getCount() {
        return feedbacks.size();
    }

    @Override
    public Object getItem(int position) {
        return feedbacks.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        // A new item is inflated on every call, and convertView is not reused.
        View view = LayoutInflater.from(context).inflate(R.layout.feedback_tag_item, null);
        TextView tagTextView = (TextView) view.findViewById(R.id.tv_tag);
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) tagTextView.getLayoutParams();
        // Each tag takes a quarter of the screen width left after the px53 inset, less its right
        // margin. With a 1080px screen and a 40px inset, (1080 - 40) / 4 = 260, so a 10px right
        // margin gives a width of 250.
        int width = (int) ((context.getResources().getDisplayMetrics().widthPixels - context.getResources().getDimension(R.dimen.px53)) / 4f);
        layoutParams.width = width - layoutParams.rightMargin;
        tagTextView.setLayoutParams(layoutParams);
        tagTextView.setText(feedbacks.get(position).getName());

        return view;
    }

    public void addFeedbacks(List<CommonTopic.TopicFeedback> feedbacks) {
        this.feedbacks.addAll(feedbacks);
        notifyDataSetChanged();
    }

    public void replaceFeedbacks(List<CommonTopic.TopicFeedback> feedbacks) {
        // Clearing first and then delegating to addFeedbacks gives a single notifyDataSetChanged
        // for the whole replacement.
        this.feedbacks.clear();
        this.addFeedbacks(feedbacks);
    }

    @Override
    public boolean isSelectedAt(int position) {
        return ((CommonTopic.TopicFeedback) this.getItem(position)).isIsSelected();
    }
}
