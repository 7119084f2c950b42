/*
 * Binds video detail items to rows the same way the plain detail adapter does, on a separate
 * inner-list layout. The title's text color marks the item whose isSelected flag is set, so the
 * list can show which video is current. The play count and thumbnail are bound as before, and the
 * duration label is shown only for a nonzero length.
 */
package com.iflytek.elpmobile.paper.ui.videostudy.adapter;

import android.graphics.Color;
import android.widget.ImageView;

import com.iflytek.elpmobile.R;
import com.iflytek.elpmobile.framework.model.VideoDetailInfo;
import com.iflytek.elpmobile.framework.utils.DateTimeUtils;
import com.iflytek.elpmobile.framework.utils.ImageLoader2;
import com.iflytek.elpmobile.paper.ui.videostudy.download.VideoUtils;
import com.iflytek.elpmobile.paper.widget.recyclerView.BaseRecyclerAdapter;
import com.iflytek.elpmobile.paper.widget.recyclerView.BaseViewHolder;

import java.util.List;

public class VideoDetailInnerAdapter extends BaseRecyclerAdapter<VideoDetailInfo, BaseViewHolder> {
    public VideoDetailInnerAdapter(List<VideoDetailInfo> data) {
        super(R.layout.layout_video_study_inner_list_detail, data);
    }

    @Override
    protected void convert(BaseViewHolder holder, VideoDetailInfo item) {
        // The color is set on every bind, for both selected and unselected items, so a recycled
        // row never keeps the highlight from a previous item. Changing an item's selected flag
        // shows up only after that row is bound again.
        holder.setText(R.id.tv_video_study_play_name, item.getTitle())
                .setTextColor(R.id.tv_video_study_play_name, item.isSelected() ? Color.parseColor("#05C1AE") : Color.parseColor("#262729"))
                .setText(R.id.tv_video_study_play_times, VideoUtils.formatPlayCount(item.getPlayCount()));

        int sumTime = item.getLength();
        // Zero hides the duration label. Any other length is shown as text formatted by
        // DateTimeUtils.formatDuration.
        if ( sumTime == 0 ) {
            holder.setVisible(R.id.tv_video_study_sum_time,false);
        } else {
            holder.setVisible(R.id.tv_video_study_sum_time,true);
            String formatTime = DateTimeUtils.formatDuration(sumTime);
            holder.setText(R.id.tv_video_study_sum_time, formatTime);
        }

        ImageView thumbView = holder.getView(R.id.iv_video_study_thumbnail);
        ImageLoader2.display(item.getThumbnailUrl(), thumbView, ImageLoader2.placeholder(R.drawable.video_study_default_ic));
    }
}
