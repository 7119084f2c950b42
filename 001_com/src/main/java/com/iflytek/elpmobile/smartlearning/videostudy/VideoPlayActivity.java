/*
 * Plays one video full screen and closes when playback completes or the play view asks to close.
 * startWithInfo and startWithUrl pass either a detail object or a bare URL as an intent extra.
 * loadDataBeforeView sets up the window and reads these extras, and onCreate hands whichever one
 * arrived to the VideoPlayView, preferring the detail object when both are present. Host
 * visibility changes go to the play view, and the shared VideoPlayer is released on destroy.
 */
package com.iflytek.elpmobile.smartlearning.videostudy;

import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import com.iflytek.elpmobile.smartlearning.R;
import com.iflytek.elpmobile.smartlearning.ui.base.BaseActivitywithTitle;
import com.iflytek.elpmobile.smartlearning.ui.base.CustomToast;
import com.iflytek.elpmobile.smartlearning.videostudy.data.BaseVideoDetailInfo;
import com.iflytek.elpmobile.smartlearning.videostudy.data.VideoDetailInfo;
import com.iflytek.elpmobile.smartlearning.videostudy.view.VideoPlayListener;
import com.iflytek.elpmobile.smartlearning.videostudy.view.VideoPlayView;
import com.umeng.analytics.MobclickAgent;

import io.vov.vitamio.MediaPlayer;
import io.vov.vitamio.MediaPlayer.OnCompletionListener;

/**
 * 视频播放Activity
 */
public class VideoPlayActivity extends BaseActivitywithTitle implements VideoPlayListener, OnCompletionListener {

    // 播放界面
    private VideoPlayView playView;

    // 传入参数
    private BaseVideoDetailInfo videoInfo = null;
    /**
     * Set only from INTENT_VIDEO_URL, and used only when no detail object was passed.
     */
    private String videoUrl = null;

    /**
     * The detail object travels as a Serializable extra and is read back as BaseVideoDetailInfo.
     */
    public static void startWithInfo(Context context, VideoDetailInfo videoInfo) {
        Intent intent = new Intent(context, VideoPlayActivity.class);
        intent.putExtra("INTENT_VIDEO", videoInfo);
        context.startActivity(intent);
    }

    public static void startWithUrl(Context context, String videoUrl) {
        Intent intent = new Intent(context, VideoPlayActivity.class);
        intent.putExtra("INTENT_VIDEO_URL", videoUrl);
        context.startActivity(intent);
    }

    // =========================================================
    //
    // 实现Activity父类定义的框架函数
    //
    // =========================================================

    @Override
    public byte activityId() {
        return 39;
    }

    @Override
    protected View loadContentView() {
        View contentView = LayoutInflater.from(this).inflate(R.layout.view_video_player_layout, null);
        // The inflated root is itself the play view. Its full-screen button is hidden, and this
        // activity receives its close events.
        playView = (VideoPlayView) contentView;
        playView.hideFullScreenButton();
        playView.setPlayListener(this);
        return contentView;
    }

    @Override
    protected void loadDataBeforeView() {
        // requestWindowFeature has to be called before content is added to the window, so the
        // title and full-screen settings are applied here. Keep-screen-on stops the display from
        // sleeping, and the volume keys control the music stream.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON, WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        this.setVolumeControlStream(AudioManager.STREAM_MUSIC);

        Intent intent = getIntent();
        if (intent != null) {
            if (intent.hasExtra("INTENT_VIDEO")) {
                videoInfo = (BaseVideoDetailInfo) intent.getSerializableExtra("INTENT_VIDEO");
            }
            if (intent.hasExtra("INTENT_VIDEO_URL")) {
                videoUrl = intent.getStringExtra("INTENT_VIDEO_URL");
            }
        }

        // With neither extra the activity shows a failure toast and finishes; finish does not stop
        // onCreate from running afterwards.
        if (videoInfo == null && videoUrl == null) {
            CustomToast.showText(this, "播放失败", 2000);
            finish();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        headView.setVisibility(View.GONE);
        if (videoInfo != null) {
            playView.setVideoDetail(videoInfo);
        } else if (videoUrl != null) {
            playView.setVideoUrl(videoUrl);
        }
        playView.setControlMode(0);
        playView.setCompletionListener(this);
    }

    @Override
    public void onCompletion(MediaPlayer mediaPlayer) {
        // Reaching the end of the video closes the player.
        finish();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Tells the play view when the host is shown; onHostHidden in onPause is its counterpart.
        playView.onHostShown();
        MobclickAgent.onPageStart("VideoPlayActivity");
        MobclickAgent.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        playView.onHostHidden();
        MobclickAgent.onPageEnd("VideoPlayActivity");
        MobclickAgent.onPause(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Releases the player obtained through the application context rather than through this
        // activity.
        VideoPlayer.getInstance(getApplicationContext()).release();
    }

    @Override
    public final void onPlayClose() {
        this.finish();
    }
}
