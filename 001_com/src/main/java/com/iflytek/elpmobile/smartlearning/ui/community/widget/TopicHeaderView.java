/*
 * Builds a topic header once, at construction, from a ThreadInfo: the title and text when
 * non-empty, a discussion count, a formatted read count, and a cover image taken from the first
 * entry of mixContent.images. Nothing is updated afterwards.
 */
package com.iflytek.elpmobile.smartlearning.ui.community.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.iflytek.elpmobile.smartlearning.R;
import com.iflytek.elpmobile.smartlearning.ui.community.core.CountFormatter;
import com.iflytek.elpmobile.smartlearning.ui.community.model.ThreadInfo;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

public class TopicHeaderView extends LinearLayout {
    private Context context;
    private ThreadInfo threadInfo;

    /**
     * The banner placeholder shows while loading, on failure and for an empty URI; memory and disk
     * caching are on, and RGB_565 uses half the memory of ARGB_8888 but drops transparency.
     */
    private DisplayImageOptions imageOptions = new DisplayImageOptions.Builder()
            .cacheInMemory(true)
            .showImageForEmptyUri(R.drawable.banner_default)
            .showImageOnFail(R.drawable.banner_default)
            .cacheOnDisk(true)
            .showImageOnLoading(R.drawable.banner_default)
            .considerExifParams(true)
            .bitmapConfig(Bitmap.Config.RGB_565)
            .build();

    /**
     * info must be non-null; its mixContent may be null.
     */
    public TopicHeaderView(Context context, ThreadInfo info) {
        super(context, null);
        this.context = context;
        this.threadInfo = info;
        initViews();
    }

    private void initViews() {
        // Fills the parent's width and wraps its content's height.
        setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        inflate(getContext(), R.layout.topic_top_layout, this);
        TextView topicComments = (TextView) findViewById(R.id.topic_detial_comments);
        TextView topicReads = (TextView) findViewById(R.id.topic_detail_read);
        TextView topicTitle = (TextView) findViewById(R.id.topic_detail_name);
        TextView topicContentTxt = (TextView) findViewById(R.id.topic_detail_content);
        ImageView topicImage = (ImageView) findViewById(R.id.topic_detail_img);

        if(!TextUtils.isEmpty(threadInfo.title)) {
            topicTitle.setText(threadInfo.title);
            topicTitle.setVisibility(VISIBLE);
        } else {
            topicTitle.setVisibility(GONE);
        }
        if(threadInfo.mixContent != null && !TextUtils.isEmpty(threadInfo.mixContent.content)) {
            topicContentTxt.setText(threadInfo.mixContent.content);
            topicContentTxt.setVisibility(VISIBLE);
        } else {
            topicContentTxt.setVisibility(GONE);
        }
        // The comment count is shown raw, while the view count goes through CountFormatter.
        topicComments.setText(threadInfo.commentCount + "讨论");
        topicReads.setText(CountFormatter.format(threadInfo.viewCount) + "阅读");

        // Stays empty when there are no images, so the loader shows banner_default through
        // showImageForEmptyUri.
        String imagePath = "";
        if(threadInfo.mixContent != null && threadInfo.mixContent.images != null && threadInfo.mixContent.images.size() > 0) {
            imagePath = threadInfo.mixContent.images.get(0);
        }
        ImageLoader.getInstance().displayImage(imagePath, topicImage,
                imageOptions);
    }
}
