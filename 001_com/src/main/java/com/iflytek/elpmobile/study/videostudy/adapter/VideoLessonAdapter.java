package com.iflytek.elpmobile.study.videostudy.adapter;

import android.widget.ImageView;

import com.iflytek.elpmobile.R;
import com.iflytek.elpmobile.framework.utils.ImageLoader2;
import com.iflytek.elpmobile.study.ui.view.recyclerView.BaseRecyclerAdapter;
import com.iflytek.elpmobile.study.ui.view.recyclerView.BaseViewHolder;
import com.iflytek.elpmobile.study.videostudy.data.VideoLessonInfo;

import java.util.List;

/**
 * Lessons (courses) of a grade and subject: name and thumbnail.
 */
public class VideoLessonAdapter extends BaseRecyclerAdapter<VideoLessonInfo, BaseViewHolder> {

    public VideoLessonAdapter(List<VideoLessonInfo> data) {
        super(R.layout.layout_video_study_list_lesson, data);
    }

    @Override
    protected void convert(BaseViewHolder holder, VideoLessonInfo item) {
        holder.setText(R.id.tv_video_study_lesson, item.getLesson());
        ImageView thumbView = holder.getView(R.id.iv_video_study_thumbnail);
        ImageLoader2.displayImage(item.getThumbnail(), thumbView, ImageLoader2.buildOptions(R.drawable.video_study_default_ic));
    }
}
