/*
 * A full-screen player that plays either a serialized video record or a plain URL, given through
 * one of two extras. loadDataBeforeView sets the window flags and reads the extras, and finishes
 * with a "播放失败" toast when neither extra is present. onCreate then hands the video to
 * VideoNewPlayView, preferring the record over the URL. The activity finishes when playback
 * completes or the view's close control fires. Resume and pause are forwarded to the view, and
 * destroy releases the shared PlayerManager.
 */
package com.iflytek.elpmobile.paper.ui.videostudy;

import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import com.iflytek.elpmobile.R;
import com.iflytek.elpmobile.framework.media.PlayerManager;
import com.iflytek.elpmobile.framework.model.BaseVideoDetailInfo;
import com.iflytek.elpmobile.framework.model.VideoDetailInfo;
import com.iflytek.elpmobile.framework.ui.base.BaseActivitywithTitle;
import com.iflytek.elpmobile.framework.ui.widget.CustomToast;
import com.iflytek.elpmobile.paper.ui.videostudy.view.VideoNewPlayView;
import com.umeng.analytics.MobclickAgent;

public class VideoPlayActivity extends BaseActivitywithTitle implements MediaPlayer.OnCompletionListener, VideoNewPlayView.CloseListener {

    private VideoNewPlayView playView;

    private static final String EXTRA_VIDEO = "INTENT_VIDEO";
    private static final String EXTRA_VIDEO_URL = "INTENT_VIDEO_URL";
    /**
     * At most one source is used. If both extras are set, video wins in onCreate and videoUrl is
     * ignored.
     */
    private BaseVideoDetailInfo video = null;

    private String videoUrl = null;


    /**
     * Stores the record under EXTRA_VIDEO. loadDataBeforeView reads it back as a
     * BaseVideoDetailInfo.
     */
    public static void startWithVideo(Context context, VideoDetailInfo video) {
        Intent intent = new Intent(context, VideoPlayActivity.class);
        intent.putExtra(EXTRA_VIDEO, video);
        context.startActivity(intent);
    }

    public static void startWithUrl(Context context, String videoUrl) {
        Intent intent = new Intent(context, VideoPlayActivity.class);
        intent.putExtra(EXTRA_VIDEO_URL, videoUrl);
        context.startActivity(intent);
    }

    @Override
    protected View loadContentView() {
        playView = (VideoNewPlayView) LayoutInflater.from(this).inflate(R.layout.study_lib_video_new_play_layout, null);
        playView.setFullscreenVisible(false);
        playView.setOnCloseListener(this);
        return playView;
    }

    @Override
    protected void loadDataBeforeView() {
        // Android only honours requestWindowFeature before the content view is set, so these
        // window changes must stay in this early hook.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON,
                WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        // The hardware volume keys adjust the music stream while this screen is shown.
        setVolumeControlStream(AudioManager.STREAM_MUSIC);
        Intent intent = getIntent();
        if (intent != null) {
            if (intent.hasExtra(EXTRA_VIDEO)) {
                video = (BaseVideoDetailInfo) intent.getSerializableExtra(EXTRA_VIDEO);
            }
            if (intent.hasExtra(EXTRA_VIDEO_URL)) {
                videoUrl = intent.getStringExtra(EXTRA_VIDEO_URL);
            }
        }
        if (video == null && videoUrl == null) {
            CustomToast.showToast(this, "播放失败", 2000);
            finish();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        headView.setVisibility(View.GONE);
        // Calling finish in loadDataBeforeView does not stop onCreate from running. When both
        // sources are null, neither branch runs, but the control-layout and listener setup below
        // still do.
        if (video != null) {
            playView.playVideoInfo(video);
        } else if (videoUrl != null) {
            playView.setLocalUrl(videoUrl);
        }
        playView.switchControlLayout(0);
        playView.setOnCompletionListener(this);
    }

    @Override
    public void onCompletion(MediaPlayer mp) {
        finish();
    }

    @Override
    protected void onResume() {
        super.onResume();
        playView.onForeground();
        MobclickAgent.onPageStart("VideoPlayActivity");
        MobclickAgent.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Playback is told about the background state before analytics records the page end.
        playView.onBackground();
        MobclickAgent.onPageEnd("VideoPlayActivity");
        MobclickAgent.onPause(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // PlayerManager is obtained with the application context, and release is called on it when
        // this screen is destroyed.
        PlayerManager.getInstance(getApplicationContext()).release();
    }

    @Override
    public void onClose() {
        finish();
    }

}
