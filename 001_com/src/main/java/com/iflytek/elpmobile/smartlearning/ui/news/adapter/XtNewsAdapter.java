/*
 * Feeds a RecyclerView with notice news items, each row showing its creation time and summary,
 * greyed out once read. Callers fill the list through clearItems and addItems and can read the
 * last item's id; neither call notifies the RecyclerView. The adapter itself is the click listener
 * for every row. bindHolder stores the item as the row's tag, and onClick marks items with that id
 * as read and passes the position and item to the XtItemClickListener.
 */
package com.iflytek.elpmobile.smartlearning.ui.news.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.iflytek.elpmobile.framework.utils.ClickThrottle;
import com.iflytek.elpmobile.smartlearning.R;
import com.iflytek.elpmobile.smartlearning.ui.news.model.XTNewsInfo;

import java.util.ArrayList;

public class XtNewsAdapter extends RecyclerView.Adapter<XtNewsAdapter.XtViewHolder> implements View.OnClickListener {

    public interface XtItemClickListener {
        void onItemClick(int position, XTNewsInfo xtNewsInfo);
    }

    private ArrayList<XTNewsInfo> items = new ArrayList<>();

    private XtItemClickListener listener;

    /**
     * Colour for the time, detail and summary texts of a read row.
     */
    private int readTextColor = 0xFFC5C9CE;

    public XtNewsAdapter(XtItemClickListener listener) {
        this.listener = listener;
    }

    public void clearItems() {
        items.clear();
    }

    /**
     * New items are appended, null or empty input is ignored, and ids are not de-duplicated.
     */
    public void addItems(ArrayList<XTNewsInfo> newItems) {
        if (newItems != null && newItems.size() > 0) {
            items.addAll(newItems);
        }
    }

    /**
     * This gives -1 when the list is empty; there is no first-id counterpart in this adapter.
     */
    public int getLastId() {
        int size = items.size();
        return size > 0 ? items.get(size - 1).getId() : -1;
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public XtViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(XtViewHolder holder, int position) {
        bindHolder(holder, position);
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public int getItemViewType(int position) {
        return items.size();
    }

    public XtViewHolder createHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.news_xt_adapter_item, parent, false);

        XtViewHolder holder = new XtViewHolder(view);
        // Every holder shares this adapter as its listener, and the clicked item is found from the
        // row tag.
        holder.layItem.setOnClickListener(this);

        return holder;
    }

    public void bindHolder(XtViewHolder holder, int position) {
        XTNewsInfo xtNewsInfo = items.get(position);

        holder.timeView.setText(xtNewsInfo.getCreateTime());
        holder.describeView.setText(xtNewsInfo.getSummary());

        // Both branches set all three colours so that a recycled holder never keeps the colours of
        // its previous row.
        if (xtNewsInfo.isRead()) {
            // 已读
            holder.timeView.setTextColor(readTextColor);
            holder.clickDetailView.setTextColor(readTextColor);
            holder.describeView.setTextColor(readTextColor);
        } else {
            // 未读
            holder.timeView.setTextColor(0xFFA5A9AF);
            holder.clickDetailView.setTextColor(0xFFA5A9AF);
            holder.describeView.setTextColor(0xFF57595B);
        }

        holder.layItem.setTag(xtNewsInfo);
    }

    @Override
    public void onClick(View v) {
        // Rapid repeat clicks are dropped before any item is marked read.
        if (ClickThrottle.isRapidClick()) return;

        if (listener != null) {
            switch (v.getId()) {
                case R.id.lay_item:
                    Object obj = v.getTag();
                    if (obj instanceof XTNewsInfo) {
                        XTNewsInfo tempInfo = (XTNewsInfo) obj;
                        //设置已读
                        int readPosition = -1;
                        // Each item with the clicked id is marked read and readPosition ends at
                        // the last match, or stays -1 if none is found. The row is redrawn only on
                        // its next bind, because no notify call is made here.
                        for (XTNewsInfo xtNewsInfo : items) {
                            if (tempInfo.getId() == xtNewsInfo.getId()) {
                                xtNewsInfo.setRead(true);
                                readPosition = items.indexOf(xtNewsInfo);
                            }
                        }
                        // The tagged object is passed, even when readPosition is -1.
                        listener.onItemClick(readPosition, (XTNewsInfo) obj);
                    }
                    break;
            }
        }
    }

    /**
     * Holds the row's views, each found once per inflate; this row layout has no title or image.
     */
    protected class XtViewHolder extends RecyclerView.ViewHolder {
        private View layItem;
        private TextView timeView;
        private TextView describeView;
        private TextView clickDetailView;

        public XtViewHolder(View itemView) {
            super(itemView);

            layItem = itemView.findViewById(R.id.lay_item);
            timeView = (TextView) itemView.findViewById(R.id.tv_time);
            describeView = (TextView) itemView.findViewById(R.id.tv_describe);
            clickDetailView = (TextView) itemView.findViewById(R.id.tv_click_detail);
        }
    }
}
