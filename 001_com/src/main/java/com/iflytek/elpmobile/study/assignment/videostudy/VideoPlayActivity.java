/*
 * Full-screen screen that plays one video, passed either as a serialized detail object or as a
 * plain URL in the launching intent, and closes itself when playback completes or the player view
 * reports a back action. loadDataBeforeView reads the extras into videoDetail or videoUrl and sets
 * window flags. loadContentView inflates the player view. onCreate expects both to have run by the
 * time super.onCreate returns, since it then feeds the video to the player view without null
 * checks on that view. The player is started and stopped in step with onResume and onPause, and
 * the shared player controller is released on destroy.
 */
package com.iflytek.elpmobile.study.assignment.videostudy;

import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import com.iflytek.elpmobile.R;
import com.iflytek.elpmobile.framework.model.BaseVideoDetailInfo;
import com.iflytek.elpmobile.framework.model.VideoDetailInfo;
import com.iflytek.elpmobile.framework.ui.base.BaseActivitywithTitle;
import com.iflytek.elpmobile.framework.ui.widget.CustomToast;
import com.umeng.analytics.MobclickAgent;

import io.vov.vitamio.MediaPlayer;

public class VideoPlayActivity extends BaseActivitywithTitle implements VideoNewPlayView.BackListener, MediaPlayer.OnCompletionListener {

    /**
     * Extra keys: start stores the detail under the first, startWithUrl stores the URL under the
     * second, and loadDataBeforeView reads whichever is present.
     */
    private static final String INTENT_VIDEO_KEY     = "INTENT_VIDEO";
    private static final String INTENT_VIDEO_URL_KEY = "INTENT_VIDEO_URL";

    /**
     * loadDataBeforeView reads this extra back with getSerializableExtra and casts it to
     * BaseVideoDetailInfo.
     */
    public static void start(Context context, VideoDetailInfo video) {

        Intent intent = new Intent(context, VideoPlayActivity.class);
        intent.putExtra(INTENT_VIDEO_KEY, video);
        context.startActivity(intent);
    }

    public static void startWithUrl(Context context, String videoUrl) {

        Intent intent = new Intent(context, VideoPlayActivity.class);
        intent.putExtra(INTENT_VIDEO_URL_KEY, videoUrl);
        context.startActivity(intent);
    }

    private BaseVideoDetailInfo videoDetail = null;
    private String              videoUrl    = null;

    private VideoNewPlayView videoPlayView;

    @Override
    protected View loadContentView() {

        videoPlayView = (VideoNewPlayView) LayoutInflater.from(this).inflate(R.layout.study_lib_video_new_play_layout, null);
        videoPlayView.setFullscreenVisible(false);
        videoPlayView.setBackListener(this);
        return videoPlayView;
    }

    @Override
    protected void loadDataBeforeView() {
        // The Android rule is that window features must be requested before any content is added,
        // which is why this happens in the pre-view step.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON,
                WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);

        // Makes the hardware volume keys adjust the music stream while this screen is in front.
        setVolumeControlStream(AudioManager.STREAM_MUSIC);

        Intent intent = getIntent();
        if (intent != null) {
            if (intent.hasExtra(INTENT_VIDEO_KEY))
                videoDetail = (BaseVideoDetailInfo) intent.getSerializableExtra(INTENT_VIDEO_KEY);
            if (intent.hasExtra(INTENT_VIDEO_URL_KEY))
                videoUrl = intent.getStringExtra(INTENT_VIDEO_URL_KEY);
        }

        // finish() only schedules the close; onCreate still runs, and with both fields null it
        // skips both video setters.
        if (videoDetail == null && videoUrl == null) {
            CustomToast.show(this, "播放失败", 2000);
            finish();
        }
    }

    @Override
    protected void onCreate(Bundle inState) {
        super.onCreate(inState);

        headView.setVisibility(View.GONE);

        // When both extras are present, the detail object wins: it is set and auto-played, and the
        // URL is ignored.
        if (videoDetail != null) videoPlayView.setVideoInfoAndAutoPlay(videoDetail);
        else if (videoUrl != null) videoPlayView.setVideoUrl(videoUrl);
        videoPlayView.setBigControlMode(0);
        videoPlayView.setCompletionListener(this);
    }

    /**
     * Reaching the end of the video closes the screen.
     */
    @Override
    public void onCompletion(MediaPlayer mp) {

        finish();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Paired with onStop in onPause, so playback follows the foreground state.
        videoPlayView.onStart();
        MobclickAgent.onPageStart("VideoPlayActivity");
        MobclickAgent.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        videoPlayView.onStop();
        MobclickAgent.onPageEnd("VideoPlayActivity");
        MobclickAgent.onPause(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Releases the controller singleton obtained with the application context, so the same
        // shared instance used elsewhere is released here.
        VideoPlayerController.getInstance(this.getApplicationContext()).release();
    }

    @Override
    public void onBack() {

        finish();
    }
}
