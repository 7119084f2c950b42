/*
 * Shows watch-history videos on top of BaseSelectAdapter. Group rows show the item's errorMessage
 * as their heading. Each other row shows the video's title, play count, length and thumbnail, plus
 * a check mark that appears only in edit mode.
 */
package com.iflytek.elpmobile.paper.ui.videostudy.adapter;

import android.widget.ImageView;

import com.iflytek.elpmobile.R;
import com.iflytek.elpmobile.framework.model.VideoDetailInfo;
import com.iflytek.elpmobile.framework.utils.DateTimeUtils;
import com.iflytek.elpmobile.framework.utils.ImageLoader2;
import com.iflytek.elpmobile.paper.ui.videostudy.data.VideoResult;
import com.iflytek.elpmobile.paper.ui.videostudy.download.VideoUtils;
import com.iflytek.elpmobile.paper.widget.recyclerView.BaseViewHolder;

import java.util.List;

public class HistoryAdapter extends BaseSelectAdapter {

    @Override
    protected void convertItem(BaseViewHolder holder, Object item) {
        // Ordinary rows arrive untyped from the base class, and the cast assumes each item is a
        // VideoResult.
        renderItem(holder, (VideoResult) item);
    }

    public HistoryAdapter(int baseLayoutResId, int layoutResId, List data) {
        super(baseLayoutResId, layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder holder, VideoResult item) {
        holder.setText(R.id.tv_history_head, item.errorMessage);
    }

    protected void renderItem(BaseViewHolder viewHolder, VideoResult result) {
        // setEditMode and the select calls in the base class rebind rows, which keeps this check
        // mark in step with the mode and the picks.
        if (isEditMode()) {
            // The check is looked up by adapter position because the base class stores picks as
            // positions.
            if (isSelected(viewHolder.getAdapterPosition())) {
                viewHolder.setVisible(R.id.iv_video_study_history_check, true)
                        .setImageResource(R.id.iv_video_study_history_check, R.drawable.icon_video_history_press);
            } else {
                viewHolder.setVisible(R.id.iv_video_study_history_check, true)
                        .setImageResource(R.id.iv_video_study_history_check, R.drawable.icon_video_history_no_press);
            }
        } else {
            viewHolder.setVisible(R.id.iv_video_study_history_check, false);
        }

        VideoDetailInfo videoDetail = result.video;

        viewHolder.setText(R.id.tv_video_study_play_name, videoDetail.getTitle())
                .setText(R.id.tv_video_study_play_times, VideoUtils.formatPlayCount(videoDetail.getPlayCount()));

        // A length of 0 hides the duration text instead of showing a zero time.
        if (videoDetail.getLength() == 0) {
            viewHolder.setVisible(R.id.tv_video_study_sum_time, false);
        } else {
            viewHolder.setVisible(R.id.tv_video_study_sum_time, true)
                    .setText(R.id.tv_video_study_sum_time, DateTimeUtils.formatDuration(videoDetail.getLength()));
        }

        ImageView imageView = (ImageView) viewHolder.getView(R.id.iv_video_study_thumbnail);

        ImageLoader2.displayImage(videoDetail.getThumbnailUrl(), imageView,
                ImageLoader2.buildOptions(R.drawable.video_study_default_ic)
        );
    }
}
