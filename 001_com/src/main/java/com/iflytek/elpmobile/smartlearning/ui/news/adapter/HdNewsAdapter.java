/*
 * Feeds a RecyclerView with activity news items, each row showing a title, time, summary, an
 * optional cover image and an expired mark, with read rows greyed out. Callers fill the list
 * through clearItems and addItems and can read the ids of the first and last items; neither call
 * notifies the RecyclerView, so the caller has to do that. The adapter itself is the click
 * listener for every row. Binding stores each row's item as the row's tag, and a click marks items
 * with that id as read, then passes the position and item to the HdItemClickListener. Cover images
 * load through ImageLoader2 with a single options object that is built lazily.
 */
package com.iflytek.elpmobile.smartlearning.ui.news.adapter;

import android.graphics.Bitmap;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.iflytek.elpmobile.framework.ui.widget.roundimageview.RoundedImageView;
import com.iflytek.elpmobile.framework.utils.ClickThrottle;
import com.iflytek.elpmobile.framework.utils.ImageLoader2;
import com.iflytek.elpmobile.smartlearning.R;
import com.iflytek.elpmobile.smartlearning.ui.news.model.HDNewsInfo;
import com.nostra13.universalimageloader.core.DisplayImageOptions;

import java.util.ArrayList;

public class HdNewsAdapter extends RecyclerView.Adapter<HdNewsAdapter.HdViewHolder> implements View.OnClickListener {

    public interface HdItemClickListener {
        void onItemClick(int position, HDNewsInfo hdNewsInfo);
    }

    private ArrayList<HDNewsInfo> items = new ArrayList<>();
    private DisplayImageOptions imageOptions;

    private HdItemClickListener listener;

    /**
     * Every text in a read row uses this colour, while unread rows use fixed colours set in
     * bindHolder.
     */
    private int readTextColor = 0xFFC5C9CE;

    public HdNewsAdapter(HdItemClickListener listener) {
        this.listener = listener;
    }

    public void clearItems() {
        items.clear();
    }

    /**
     * New items are appended after the existing ones, and null or empty input is ignored. Nothing
     * removes duplicates by id, so adding an overlapping batch shows those rows twice.
     */
    public void addItems(ArrayList<HDNewsInfo> newItems) {
        if (newItems != null && newItems.size() > 0) {
            items.addAll(newItems);
        }
    }

    /**
     * This gives -1 for an empty list, for example right after clearItems.
     */
    public int getLastId() {
        int size = items.size();
        return size > 0 ? items.get(size - 1).getId() : -1;
    }

    /**
     * Like getLastId but for the first item, and it also gives -1 when the list is empty.
     */
    public int getFirstId() {
        int size = items.size();
        return size > 0 ? items.get(0).getId() : -1;
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public HdViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(HdViewHolder holder, int position) {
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

    public HdViewHolder createHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.news_hd_adapter_item, parent, false);

        HdViewHolder holder = new HdViewHolder(view);
        // One shared listener serves every holder; the clicked item is found from the tag set in
        // bindHolder, so recycled holders need no new listener.
        holder.layItem.setOnClickListener(this);

        return holder;
    }

    public void bindHolder(HdViewHolder holder, int position) {
        HDNewsInfo hdNewsInfo = items.get(position);

        holder.titleView.setText(hdNewsInfo.getTitle());
        holder.timeView.setText(hdNewsInfo.getCreateTime());
        holder.describeView.setText(hdNewsInfo.getSummary());

        String imgUrl = hdNewsInfo.getCoverImage();
        // An empty or null URL hides the image and never reaches the loader; the expired check
        // below also treats such a row as having no cover.
        if (TextUtils.isEmpty(imgUrl)) {
            holder.imageView.setVisibility(View.GONE);
        } else {
            holder.imageView.setVisibility(View.VISIBLE);
            ImageLoader2.displayImage(imgUrl, holder.imageView, getImageOptions());
        }

        // Both branches set all four colours because a recycled holder keeps the colours of the
        // row it last showed.
        if (hdNewsInfo.isRead()) {
            // 已读
            holder.titleView.setTextColor(readTextColor);
            holder.timeView.setTextColor(readTextColor);
            holder.clickDetailView.setTextColor(readTextColor);
            holder.describeView.setTextColor(readTextColor);
        } else {
            // 未读
            holder.titleView.setTextColor(0xFF262729);
            holder.timeView.setTextColor(0xFFA5A9AF);
            holder.clickDetailView.setTextColor(0xFFA5A9AF);
            holder.describeView.setTextColor(0xFF57595B);
        }

        // An expired item with no cover shows no mark, and the else branch also clears a mark left
        // on a recycled holder.
        if (hdNewsInfo.isExpired() && !TextUtils.isEmpty(imgUrl)) {
            holder.expiredView.setVisibility(View.VISIBLE);
        } else {
            holder.expiredView.setVisibility(View.GONE);
        }

        // The tag holds the item itself, and onClick matches it by id against the current list.
        holder.layItem.setTag(hdNewsInfo);
    }

    @Override
    public void onClick(View v) {
        // Clicks that ImageLoader2's companion ClickThrottle reports as too rapid are dropped
        // before any state changes.
        if (ClickThrottle.isRapidClick()) return;

        if (listener != null) {
            switch (v.getId()) {
                case R.id.lay_item:
                    Object obj = v.getTag();
                    if (obj instanceof HDNewsInfo) {
                        HDNewsInfo tempInfo = (HDNewsInfo) obj;
                        //设置已读
                        int readPosition = -1;
                        // Each item with the clicked id is marked read, and readPosition ends as
                        // the result for the last match. It stays -1 if no item has that id, for
                        // example after clearItems, yet the listener is still called. The row is
                        // not redrawn here; the new colours appear only when it is bound again.
                        for (HDNewsInfo hdNewsInfo : items) {
                            if (tempInfo.getId() == hdNewsInfo.getId()) {
                                hdNewsInfo.setRead(true);
                                readPosition = items.indexOf(hdNewsInfo);
                            }
                        }

                        listener.onItemClick(readPosition, (HDNewsInfo) obj);
                    }
                    break;
            }
        }
    }

    private DisplayImageOptions getImageOptions() {
        if (imageOptions == null) {

            // Memory caching is off and disk caching is on. One placeholder covers empty URIs,
            // failures and loading, and RGB_565 uses two bytes per pixel.
            imageOptions = new DisplayImageOptions.Builder().cacheInMemory(false)
                    // uri为空时显示
                    .showImageForEmptyUri(R.drawable.img_blank_default)
                    // 加载失败时显示
                    .showImageOnFail(R.drawable.img_blank_default)
                    .cacheOnDisk(true)
                    // 在加载中显示
                    .showImageOnLoading(R.drawable.img_blank_default)
                    .considerExifParams(false).bitmapConfig(Bitmap.Config.RGB_565).build();
        }
        return imageOptions;
    }

    /**
     * Views are looked up once per inflated row and reused on every bind.
     */
    protected class HdViewHolder extends RecyclerView.ViewHolder {
        private View layItem;
        private RoundedImageView imageView;
        private TextView titleView;
        private TextView timeView;
        private TextView describeView;
        private TextView clickDetailView;
        private View expiredView;

        public HdViewHolder(View itemView) {
            super(itemView);

            layItem = itemView.findViewById(R.id.lay_item);
            timeView = (TextView) itemView.findViewById(R.id.tv_time);
            titleView = (TextView) itemView.findViewById(R.id.tv_title);
            imageView = (RoundedImageView) itemView.findViewById(R.id.iv_image);
            describeView = (TextView) itemView.findViewById(R.id.tv_describe);
            clickDetailView = (TextView) itemView.findViewById(R.id.tv_click_detail);
            expiredView = itemView.findViewById(R.id.tv_expired);
        }
    }
}
