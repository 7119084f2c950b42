/*
 * Supplies one fixed-width text tag per TopicFeedback to a FlowTagLayout and reports each item's
 * selected flag through ItemSelectable, which the layout reads when it rebuilds. replaceFeedbacks
 * swaps the items, and its change notification makes an observing layout rebuild every tag.
 */
package com.iflytek.elpmobile.paper.widget.topicfeedback.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.iflytek.elpmobile.framework.R;
import com.iflytek.elpmobile.paper.widget.topicfeedback.flowtag.ItemSelectable;
import com.iflytek.elpmobile.paper.widget.topicfeedback.model.TopicFeedback;

import java.util.ArrayList;
import java.util.List;

public class FeedbackTagAdapter extends BaseAdapter implements ItemSelectable {

    private final Context context;
    /**
     * Holds the TopicFeedback objects passed in; FeedbackView sets their selected flags directly
     * on these objects.
     */
    private final List<TopicFeedback> items;

    public FeedbackTagAdapter(Context context) {
        this.context = context;
        this.items = new ArrayList<>();
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Inflates a new view on every call and ignores convertView.
        View view = LayoutInflater.from(context).inflate(R.layout.feedback_tag_item, null);
        TextView textView = (TextView) view.findViewById(R.id.tv_tag);
        // Four tags fit a row: e.g. on a 1080 px wide screen, if px53 resolves to 60 px, (1080 -
        // 60) / 4 = 255 px, and the text width is that minus the right margin.
        int itemWidth = (int) ((context.getResources().getDisplayMetrics().widthPixels - context.getResources().getDimension(R.dimen.px53)) / 4f);
        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) textView.getLayoutParams();
        params.width = itemWidth - params.rightMargin;
        textView.setLayoutParams(params);
        textView.setText(items.get(position).getName());
        return view;
    }

    /**
     * Appends and notifies; an observing FlowTagLayout rebuilds all its tags on each notify.
     */
    public void addFeedbacks(List<TopicFeedback> list) {
        items.addAll(list);
        this.notifyDataSetChanged();
    }

    public void replaceFeedbacks(List<TopicFeedback> list) {
        items.clear();
        addFeedbacks(list);
    }

    @Override
    public boolean isItemSelected(int position) {
        // Casts the item returned by getItem, so position must be within the item count.
        return ((TopicFeedback)getItem(position)).isIsSelected();
    }
}
