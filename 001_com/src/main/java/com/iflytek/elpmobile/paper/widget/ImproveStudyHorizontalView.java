/*
 * Shows one video as a card with its thumbnail, lesson name and play count, and opens the video
 * detail page when the thumbnail is tapped. onFinishInflate looks up the child views first.
 * bindVideo, which needs those views, then fills them from a VideoPositionInfo.
 */
package com.iflytek.elpmobile.paper.widget;

import android.content.Context;
import android.content.Intent;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.iflytek.elpmobile.R;
import com.iflytek.elpmobile.framework.utils.ImageLoader2;
import com.iflytek.elpmobile.paper.model.VideoPositionInfo;
import com.iflytek.elpmobile.paper.ui.learningresource.utils.OperateRecord;
import com.iflytek.elpmobile.paper.ui.learningresource.widget.roundedimageview.RoundedImageView;
import com.iflytek.elpmobile.paper.ui.videostudy.VideoStudyDetailActivity;

/**
 * 视频条目
 */
public class ImproveStudyHorizontalView extends LinearLayout {
    private TextView bigTitleView;
    private TextView titleView;
    private RoundedImageView thumbnailView;
    private TextView leftDetailView;
    private TextView rightDetailView;
    private LinearLayout detailLayout;
    private ImageView topIconView;

    /**
     * Only the AttributeSet constructor exists, so the view is created by inflation from XML, as
     * ImproveStudyHorizontalScrollView does.
     */
    public ImproveStudyHorizontalView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        thumbnailView = (RoundedImageView) findViewById(R.id.improve_iv);
        bigTitleView = (TextView) findViewById(R.id.improve_title_big_txt);
        topIconView = (ImageView) findViewById(R.id.improve_above_iv);
        titleView = (TextView) findViewById(R.id.improve_title_txt);
        detailLayout = (LinearLayout) findViewById(R.id.detail_ll);
        leftDetailView = (TextView) findViewById(R.id.improve_detail_left_txt);
        rightDetailView = (TextView) findViewById(R.id.improve_detail_right_txt);
    }

    public void bindVideo(final VideoPositionInfo info) {
        // The big title is hidden for video cards, and the smaller title carries the lesson.
        bigTitleView.setVisibility(GONE);
        titleView.setText(info.getLesson());
        // The count and the "次播放" label sit in two text views side by side: a count of 12 shows
        // "12" next to the label.
        leftDetailView.setText(String.valueOf(info.getPlayCount()));
        rightDetailView.setText("次播放");
        // The default icon is the thumbnail's placeholder.
        ImageLoader2.displayImage(info.getThumbnail(), thumbnailView, ImageLoader2.createOptions(R.drawable.video_tutorial_default_ic));
        // The listener captures this info, so each bind replaces it with a listener for the new
        // video.
        thumbnailView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Grade, subject, lesson and video id go as extras to
                // VideoStudyDetailActivity.start, and the tap is then reported with the video id.
                Intent intent = new Intent();
                intent.putExtra("GRADE_CODE", info.getGrade());
                intent.putExtra("SUBJECT_CODE", info.getSubject());
                intent.putExtra("LESSON_NAME", info.getLesson());
                intent.putExtra("VIDEO_ID", info.getId());
                VideoStudyDetailActivity.start(getContext(), intent);
                OperateRecord.reportVideo1008(info == null ? "" : info.getId());
            }
        });
    }
}
