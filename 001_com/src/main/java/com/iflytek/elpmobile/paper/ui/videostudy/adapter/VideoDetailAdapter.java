/*
 * Binds each video detail item to one row of a list: it shows the title, a formatted play count
 * and a thumbnail, and shows a duration label only when the length is nonzero. The base adapter
 * supplies the row layout and calls convert for each visible item.
 */
package com.iflytek.elpmobile.paper.ui.videostudy.adapter;

import android.widget.ImageView;

import com.iflytek.elpmobile.R;
import com.iflytek.elpmobile.framework.model.VideoDetailInfo;
import com.iflytek.elpmobile.framework.utils.DateTimeUtils;
import com.iflytek.elpmobile.framework.utils.ImageLoader2;
import com.iflytek.elpmobile.paper.ui.videostudy.download.VideoUtils;
import com.iflytek.elpmobile.paper.widget.recyclerView.BaseRecyclerAdapter;
import com.iflytek.elpmobile.paper.widget.recyclerView.BaseViewHolder;

import java.util.List;

public class VideoDetailAdapter extends BaseRecyclerAdapter<VideoDetailInfo, BaseViewHolder> {
    public VideoDetailAdapter(List<VideoDetailInfo> data) {
        super(R.layout.layout_video_study_list_detail, data);
    }

    @Override
    protected void convert(BaseViewHolder holder, VideoDetailInfo item) {
        holder.setText(R.id.tv_video_study_play_name, item.getTitle())
                .setText(R.id.tv_video_study_play_times, VideoUtils.formatPlayCount(item.getPlayCount()));

        int sumTime = item.getLength();
        // A length of zero is taken to mean there is no duration, so the label is hidden. Because
        // rows are recycled, the else branch must make the label visible again, or a row that last
        // held a zero-length item would stay blank.
        if ( sumTime == 0 ) {
            holder.setVisible(R.id.tv_video_study_sum_time,false);
        } else {
            holder.setVisible(R.id.tv_video_study_sum_time,true);
            String formatTime = DateTimeUtils.formatDuration(sumTime);
            holder.setText(R.id.tv_video_study_sum_time, formatTime);
        }

        ImageView thumbView = holder.getView(R.id.iv_video_study_thumbnail);
        // The placeholder image appears while the thumbnail URL loads, or in its place if the load
        // fails.
        ImageLoader2.display(item.getThumbnailUrl(), thumbView, ImageLoader2.placeholder(R.drawable.video_study_default_ic));
    }
}
