/*
 * Wraps a JzvdStd player, inflated from a layout, inside this RelativeLayout. playVideo loads a
 * URL and title, shows a thumbnail through ImgLoader and optionally starts playback. releasePlayer
 * stops playback through a static Jzvd call.
 */
package com.iflytek.app.zxcorelib.videoplayer;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.RelativeLayout;

import cn.jzvd.Jzvd;
import cn.jzvd.JzvdStd;

import com.iflytek.app.zxcorelib.R;
import com.iflytek.app.zxcorelib.imageloader.ImgLoader;

/**
 * 播放器
 */
public class VideoPlayView extends RelativeLayout {
    private Context context;
    private JzvdStd videoPlayer;

    public VideoPlayView(Context context) {
        this(context, null);
    }

    public VideoPlayView(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
        // Stored before initView, which inflates with this context.
        this.context = context;
        initView();
    }

    private void initView() {
        LayoutInflater.from(context).inflate(R.layout.corelib_video_play_view, this);
        // The layout must contain a JzvdStd with id video_player, or this cast fails or later
        // calls hit null.
        videoPlayer = (JzvdStd) findViewById(R.id.video_player);
    }

    /**
     * 播放视频
     * @param url           视频地址
     * @param thumbUrl      封面地址
     * @param title         标题
     * @param autoPlay      是否自动播放
     */
    public void playVideo(String url, String thumbUrl, String title, boolean autoPlay) {
        videoPlayer.setUp(
                url,
                title,
                0);
        ImgLoader.INSTANCE.loadImage(thumbUrl, videoPlayer.thumbImageView);
        if (autoPlay) {
            videoPlayer.startVideo();
        }
    }

    /**
     * 释放播放器
     */
    public void releasePlayer() {
        // Static, so it releases whatever videos Jzvd tracks, not just this view's player.
        Jzvd.releaseAllVideos();
    }
}
