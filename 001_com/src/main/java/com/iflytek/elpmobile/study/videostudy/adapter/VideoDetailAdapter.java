package com.iflytek.elpmobile.study.videostudy.adapter;

import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.iflytek.elpmobile.R;
import com.iflytek.elpmobile.framework.model.VideoDetailInfo;
import com.iflytek.elpmobile.framework.utils.DateTimeUtils;
import com.iflytek.elpmobile.framework.utils.ImageLoader2;
import com.iflytek.elpmobile.study.ui.view.recyclerView.BaseRecyclerAdapter;
import com.iflytek.elpmobile.study.ui.view.recyclerView.BaseViewHolder;

import java.util.List;

/**
 * Videos of a lesson: title, play count, length and thumbnail; the video playing now is marked.
 */
public class VideoDetailAdapter extends BaseRecyclerAdapter<VideoDetailInfo, BaseViewHolder> {

    private static final int COLOR_PLAYING = Color.parseColor("#56d0ba");
    private static final int COLOR_NORMAL = Color.parseColor("#333333");

    private int selectedPosition = -1;

    public VideoDetailAdapter(List<VideoDetailInfo> data) {
        super(R.layout.layout_video_study_list_detail, data);
    }

    @Override
    protected void convert(BaseViewHolder holder, VideoDetailInfo item) {
        holder.setText(R.id.tv_video_study_play_name, item.getTitle())
                .setText(R.id.tv_video_study_play_times, item.getPlayCount() + "次播放");
        ((TextView) holder.getView(R.id.tv_video_study_play_name))
                .setTextColor(holder.getAdapterPosition() == selectedPosition ? COLOR_PLAYING : COLOR_NORMAL);
        if (item.getLength() == 0) {
            holder.setVisible(R.id.tv_video_study_sum_time, false);
        } else {
            holder.setVisible(R.id.tv_video_study_sum_time, true)
                    .setText(R.id.tv_video_study_sum_time, DateTimeUtils.formatDuration(item.getLength()));
        }
        ImageView thumbView = holder.getView(R.id.iv_video_study_thumbnail);
        ImageLoader2.displayImage(item.getThumbnailUrl(), thumbView, ImageLoader2.buildOptions(R.drawable.video_study_default_ic));
    }

    /** Marks the video playing now (-1: none). */
    public void setSelectedPosition(int position) {
        selectedPosition = position;
    }

    public void setCurrentPosition(int position) {
        setSelectedPosition(position);
    }

    public void refreshItem(int position) {
        notifyItemChanged(position);
    }

    public void setData(List<VideoDetailInfo> videos) {
        setNewData(videos);
    }

    public void notifyDataChanged() {
        notifyDataSetChanged();
    }

    public void attachLoadMore(OnLoadMoreListener listener, RecyclerView recyclerView) {
        setOnLoadMoreListener(listener, recyclerView);
    }

    public void bindRecyclerView(RecyclerView recyclerView) {
        bindToRecyclerView(recyclerView);
    }

    /** The paging footer shows (VISIBLE) or not; hidden also stops asking for pages. */
    public void setFooterVisibility(int visibility) {
        setEnableLoadMore(visibility == View.VISIBLE);
    }

    public void setLoadMoreEnabled(boolean enabled) {
        setEnableLoadMore(enabled);
    }

    /** finished: there are no more pages; otherwise the page asked for arrived. */
    public void setLoadMoreFinished(boolean finished) {
        if (finished) {
            loadMoreEnd(false);
        } else {
            loadMoreComplete();
        }
    }

    public void loadMoreFailed() {
        loadMoreFail();
    }
}
