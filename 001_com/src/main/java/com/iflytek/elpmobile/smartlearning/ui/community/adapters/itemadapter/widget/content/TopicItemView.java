/*
 * Fills a topic card with its title, its formatted read and comment counts, and one cover picture;
 * the card sets no click handling of its own. updateView runs on each bind and takes the first
 * cover image's original URL, or else the first plain image. It passes that URL with the thread to
 * the inherited loadImage.
 */
package com.iflytek.elpmobile.smartlearning.ui.community.adapters.itemadapter.widget.content;

import android.content.Context;
import android.text.TextUtils;
import android.widget.ImageView;
import android.widget.TextView;

import com.iflytek.elpmobile.smartlearning.R;
import com.iflytek.elpmobile.smartlearning.ui.community.adapters.itemadapter.listener.PageCallback;
import com.iflytek.elpmobile.smartlearning.ui.community.adapters.itemadapter.widget.ImageThreadItemView;
import com.iflytek.elpmobile.smartlearning.ui.community.core.CountFormatter;

/**
 * 话题item，显示标题、阅读数、评论数和封面图
 */
public class TopicItemView<T> extends ImageThreadItemView {

    public ImageView image;
    public TextView title;
    public TextView readCount;
    public TextView commentCount;

    public TopicItemView(Context context, Object t, PageCallback pageCallback) {
        super(context, t, pageCallback);
    }

    @Override
    public void initView() {
        inflate(getContext(), R.layout.community_content_topic_layout, this);
        image = (ImageView) findViewById(R.id.hot_thread_topic_img);
        title = (TextView) findViewById(R.id.hot_thread_topic_title);
        readCount = (TextView) findViewById(R.id.hot_thread_topic_read);
        commentCount = (TextView) findViewById(R.id.hot_thread_topic_comments);
    }

    @Override
    public void updateView() {
        // An empty title is written as an empty string, so a recycled view does not keep the
        // previous topic's title.
        if (!TextUtils.isEmpty(mThreadInfo.title))
            title.setText(mThreadInfo.title);
        else
            title.setText("");
        // Both counts go through CountFormatter and are followed by the suffix 阅读 (reads) or 评论
        // (comments).
        readCount.setText(CountFormatter.format(mThreadInfo.viewCount) + "阅读");
        commentCount.setText(CountFormatter.format(mThreadInfo.commentCount) + "评论");
        // With no mixContent, or no image in either list, loadImage is not called and the image
        // view is left as it was.
        if (mThreadInfo.mixContent != null) {
            if (mThreadInfo.mixContent.coverImages != null && mThreadInfo.mixContent.coverImages.size() > 0) {
                String url = mThreadInfo.mixContent.coverImages.get(0).originalUrl;
                loadImage(image, mThreadInfo, url);
            } else if (mThreadInfo.mixContent.images != null && mThreadInfo.mixContent.images.size() > 0) {
                String url = mThreadInfo.mixContent.images.get(0);
                loadImage(image, mThreadInfo, url);
            }
        }
    }
}
