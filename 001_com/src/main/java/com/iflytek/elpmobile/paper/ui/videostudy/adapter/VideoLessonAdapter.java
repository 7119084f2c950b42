/*
 * Binds each lesson item to a row holding only the lesson text and a thumbnail, using the lesson
 * list layout. The thumbnail loads asynchronously behind the shared default placeholder.
 */
package com.iflytek.elpmobile.paper.ui.videostudy.adapter;

import android.widget.ImageView;

import com.iflytek.elpmobile.R;
import com.iflytek.elpmobile.framework.utils.ImageLoader2;
import com.iflytek.elpmobile.study.videostudy.data.VideoLessonInfo;
import com.iflytek.elpmobile.paper.widget.recyclerView.BaseRecyclerAdapter;
import com.iflytek.elpmobile.paper.widget.recyclerView.BaseViewHolder;

import java.util.List;

public class VideoLessonAdapter extends BaseRecyclerAdapter<VideoLessonInfo, BaseViewHolder> {
    public VideoLessonAdapter(List<VideoLessonInfo> data) {
        super(R.layout.layout_video_study_list_lesson, data);
    }

    @Override
    protected void convert(BaseViewHolder holder, VideoLessonInfo item) {
        holder.setText(R.id.tv_video_study_lesson, item.getLesson());

        ImageView thumbView = holder.getView(R.id.iv_video_study_thumbnail);
        ImageLoader2.display(item.getThumbnail(), thumbView, ImageLoader2.placeholder(R.drawable.video_study_default_ic));
    }
}
