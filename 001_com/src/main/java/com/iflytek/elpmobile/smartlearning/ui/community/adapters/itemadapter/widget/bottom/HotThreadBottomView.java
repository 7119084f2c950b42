/*
 * Compact bottom summary for a hot thread: view, comment and like counts as text, each followed by
 * a fixed suffix. updateView first sets the whole bar's visibility from the image display type,
 * then bindCounts shows or hides each count from the thread options. Finally the bar is collapsed
 * when all three counts end up hidden. The view, initialised by initView, only displays data and
 * handles no clicks.
 */
package com.iflytek.elpmobile.smartlearning.ui.community.adapters.itemadapter.widget.bottom;

import android.annotation.SuppressLint;
import android.content.Context;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.iflytek.elpmobile.smartlearning.R;
import com.iflytek.elpmobile.smartlearning.ui.community.adapters.itemadapter.CommunityItemViewHelpler;
import com.iflytek.elpmobile.smartlearning.ui.community.adapters.itemadapter.listener.PageCallback;
import com.iflytek.elpmobile.smartlearning.ui.community.adapters.itemadapter.widget.TypedThreadItemView;
import com.iflytek.elpmobile.smartlearning.ui.community.core.CountFormatter;

/**
 * Description
 * 热门帖子详情底部评论、点赞简介
 *
 */
public class HotThreadBottomView extends TypedThreadItemView {

    private LinearLayout bottomLayout;

    private TextView readText, commentText, likeText;

    public HotThreadBottomView(Context context, CommunityItemViewHelpler.BottomType bottomType, PageCallback callback) {
        super(context, bottomType, callback);
    }

    @Override
    public void initView() {
        inflate(getContext(), R.layout.hot_thread_bottom2, this);
        bottomLayout = (LinearLayout) findViewById(R.id.default_bottom_ll);
        readText = (TextView) findViewById(R.id.hot_thread_read);
        commentText = (TextView) findViewById(R.id.hot_thread_comment);
        likeText = (TextView) findViewById(R.id.hot_thread_prise);
    }

    @SuppressLint("SetTextI18n")
    @Override
    public void updateView() {
        CommunityItemViewHelpler.ContentType type = CommunityItemViewHelpler.ContentType.getTypeByValue(mThreadInfo.options.imageDisplayType);
        // A LEFT image layout hides the bar. It is shown again for any other type, because
        // recycled views may carry the earlier state.
        if (CommunityItemViewHelpler.ContentType.LEFT == type) {//图片在左边时隐藏底部栏
            bottomLayout.setVisibility(GONE);
        } else {
            bottomLayout.setVisibility(VISIBLE);
        }
        bindCounts();
        // This check can only hide the bar, never show it. For example, all three options set to
        // -1 hide it even when the image type is not LEFT.
        if (readText.getVisibility() == GONE && commentText.getVisibility() == GONE && likeText.getVisibility() == GONE) {
            bottomLayout.setVisibility(GONE);
        }
    }

    public void bindCounts() {
        // options.viewCount of -1 hides the read count. Otherwise the thread's own viewCount is
        // shown, with a playback suffix when options.video is set and a read suffix when it is
        // not.
        if (mThreadInfo.options.viewCount == -1) {
            readText.setVisibility(GONE);
        } else {
            readText.setVisibility(VISIBLE);
            if (mThreadInfo.options.video) {
                readText.setText(CountFormatter.format(mThreadInfo.viewCount) + "播放");
            } else {
                readText.setText(CountFormatter.format(mThreadInfo.viewCount) + "阅读");
            }
        }
        // The same -1 rule applies to comments and likes. Each count goes through CountFormatter
        // before its suffix is added.
        if (mThreadInfo.options.commentDirctly == -1) {
            commentText.setVisibility(GONE);
        } else {
            commentText.setVisibility(VISIBLE);
            commentText.setText(CountFormatter.format(mThreadInfo.commentCount) + "评论");
        }
        if (mThreadInfo.options.likeDirctly==-1) {
            likeText.setVisibility(GONE);
        } else {
            likeText.setVisibility(VISIBLE);
            likeText.setText(CountFormatter.format(mThreadInfo.likeCount) + "赞");
        }
    }
}
