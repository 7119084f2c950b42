package com.iflytek.elpmobile.study.videostudy.adapter;

import android.widget.ImageView;

import com.iflytek.elpmobile.R;
import com.iflytek.elpmobile.framework.model.VideoDetailInfo;
import com.iflytek.elpmobile.framework.utils.DateTimeUtils;
import com.iflytek.elpmobile.framework.utils.ImageLoader2;
import com.iflytek.elpmobile.study.ui.view.recyclerView.BaseViewHolder;
import com.iflytek.elpmobile.study.videostudy.data.VideoHistoryItem;

import java.util.List;

/**
 * 播放记录列表: group header rows ("this week", "earlier") and video rows; in select mode each
 * video row shows whether it is selected.
 */
public class HistoryAdapter extends SelectableAdapter<VideoHistoryItem> {

    private static final int TYPE_HEADER = 1;

    private final int headerLayoutResId;

    public HistoryAdapter(int itemLayoutResId, int headerLayoutResId, List<VideoHistoryItem> data) {
        super(itemLayoutResId, data);
        this.headerLayoutResId = headerLayoutResId;
    }

    @Override
    public int getItemViewType(int position) {
        int type = super.getItemViewType(position);
        if (type != LOADING_VIEW && data.get(position).isHeader) {
            return TYPE_HEADER;
        }
        return type;
    }

    @Override
    protected int getLayoutId(int viewType) {
        return viewType == TYPE_HEADER ? headerLayoutResId : super.getLayoutId(viewType);
    }

    @Override
    protected boolean isSelectable(int position) {
        VideoHistoryItem item = getItem(position);
        return item != null && !item.isHeader;
    }

    @Override
    protected void convert(BaseViewHolder holder, VideoHistoryItem item) {
        if (item.isHeader) {
            holder.setText(R.id.tv_history_head, item.header);
            return;
        }
        if (isSelectMode()) {
            holder.setVisible(R.id.iv_video_study_history_check, true)
                    .setImageResource(R.id.iv_video_study_history_check, isSelected(holder.getAdapterPosition())
                            ? R.drawable.icon_video_history_press : R.drawable.icon_video_history_no_press);
        } else {
            holder.setVisible(R.id.iv_video_study_history_check, false);
        }
        VideoDetailInfo video = item.videoDetailInfo;
        holder.setText(R.id.tv_video_study_play_name, video.getTitle());
        holder.setText(R.id.tv_video_study_play_times, video.getPlayCount() + "次播放");
        if (video.getLength() == 0) {
            holder.setVisible(R.id.tv_video_study_sum_time, false);
        } else {
            holder.setVisible(R.id.tv_video_study_sum_time, true)
                    .setText(R.id.tv_video_study_sum_time, DateTimeUtils.formatDuration(video.getLength()));
        }
        ImageView thumbView = holder.getView(R.id.iv_video_study_thumbnail);
        ImageLoader2.displayImage(video.getThumbnailUrl(), thumbView, ImageLoader2.buildOptions(R.drawable.video_study_default_ic));
    }
}
