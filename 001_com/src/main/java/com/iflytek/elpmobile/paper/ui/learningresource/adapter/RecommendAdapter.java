/*
 * Binds recommended cards in a RecyclerView. Each card has a title and a thumbnail; video items
 * also get a duration and a play icon. The thumbnail is a URL loaded by ImageLoader with rounded
 * corners. Without a URL it is a fixed drawable chosen by whether the video has an extraLink. An
 * item with no video gets the knowledge card image. The bound item is stored as the thumbnail's
 * tag, and a tap on the card container hands it to the registered RecommendClickListener.
 */
package com.iflytek.elpmobile.paper.ui.learningresource.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.iflytek.elpmobile.R;
import com.iflytek.elpmobile.framework.utils.DateTimeUtils;
import com.iflytek.elpmobile.paper.ui.learningresource.model.RecommendInfo;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;

import java.util.ArrayList;
import java.util.List;

public class RecommendAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private Context context;
    private LayoutInflater inflater = null;
    private DisplayImageOptions imageOptions;
    private List<RecommendInfo> recommendInfos = new ArrayList<>();
    /**
     * Each holder copies this listener when it is created, so it must be set before holders are
     * built; holders made earlier keep the listener they were given.
     */
    private RecommendClickListener listener;

    public RecommendAdapter(Context context, List<RecommendInfo> recommendInfos) {
        this.context = context;
        this.recommendInfos = recommendInfos;
        this.inflater = LayoutInflater.from(this.context);
        // Same caching and placeholders as the exercise list, plus RoundedBitmapDisplayer, which
        // draws loaded bitmaps with a 15-pixel corner radius.
        imageOptions = new DisplayImageOptions.Builder().
                cacheInMemory(true).showImageForEmptyUri(R.drawable.img_blank_default)
                .showImageOnFail(R.drawable.img_blank_default)
                .cacheOnDisk(true)
                .showImageOnLoading(R.drawable.img_blank_default)
                .considerExifParams(true)
                .bitmapConfig(Bitmap.Config.RGB_565)
                .displayer(new RoundedBitmapDisplayer(15)).build();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View root = inflater.inflate(R.layout.layout_card_list_detail, parent, false);
        // The holder constructor only wires the click; its view fields are filled here once, so
        // binding does no lookups.
        RecommendViewHolder holder = new RecommendViewHolder(root, listener);
        holder.thumbnailView = (ImageView) root.findViewById(R.id.iv_video_thumbnail);
        holder.playView = (ImageView) root.findViewById(R.id.iv_video_play);
        holder.durationView = (TextView) root.findViewById(R.id.tv_video_sum_time);
        holder.nameView = (TextView) root.findViewById(R.id.tv_name);
        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        RecommendViewHolder recommendViewHolder = (RecommendViewHolder) holder;
        RecommendInfo info = recommendInfos.get(position);
        // An empty title clears the text of a recycled card.
        if (!TextUtils.isEmpty(info.title)) {
            recommendViewHolder.nameView.setText(info.title);
        } else {
            recommendViewHolder.nameView.setText("");
        }
        // A pending load for this recycled ImageView is cancelled first, so an earlier, slower
        // load cannot overwrite the image chosen below.
        ImageLoader.getInstance().cancelDisplayTask(recommendViewHolder.thumbnailView);
        if (info.video != null) {
            recommendViewHolder.durationView.setText(DateTimeUtils.formatDuration(info.videoLength));
            recommendViewHolder.durationView.setVisibility(View.VISIBLE);
            recommendViewHolder.playView.setVisibility(View.VISIBLE);
            if (!TextUtils.isEmpty(info.thumbnail)) {
                ImageLoader.getInstance().displayImage(info.thumbnail, recommendViewHolder.thumbnailView, imageOptions);
            } else {
                // With no thumbnail URL, a video that has an extraLink gets one default background
                // and a video without one gets the other.
                if (info.video.extraLink != null) {
                    recommendViewHolder.thumbnailView.setImageResource(R.drawable.pocket_special_course_bg);
                } else {
                    recommendViewHolder.thumbnailView.setImageResource(R.drawable.jingpin_special_course_bg);
                }
            }
        } else {
            // 没视频显示知识卡片默认图
            recommendViewHolder.thumbnailView.setImageResource(R.drawable.knowledge_card);
            recommendViewHolder.durationView.setVisibility(View.GONE);
            recommendViewHolder.playView.setVisibility(View.GONE);
        }
        // The click handler reads this tag to know the clicked item. It is reset on every bind, so
        // a reused card always reports its current item.
        recommendViewHolder.thumbnailView.setTag(info);
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty.
        return recommendInfos != null ? recommendInfos.size() : 0;
    }

    public void setRecommendClickListener(RecommendClickListener listener) {
        this.listener = listener;
    }

    public interface RecommendClickListener {
        void onRecommendClick(RecommendInfo recommendInfo);
    }


    public static class RecommendViewHolder extends RecyclerView.ViewHolder implements
            View.OnClickListener {

        private RecommendClickListener listener;
        public ImageView thumbnailView;
        public ImageView playView;
        public TextView durationView;
        public TextView nameView;

        public RecommendViewHolder(View itemView, RecommendClickListener listener) {
            super(itemView);
            this.listener = listener;
            // Only the container child gets the listener, and onClick checks that id again.
            itemView.findViewById(R.id.container).setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            // Clicks are ignored when no listener was set at holder creation.
            if (listener != null && v.getId() == R.id.container) {
                listener.onRecommendClick((RecommendInfo) thumbnailView.getTag());
            }
        }
    }
}
