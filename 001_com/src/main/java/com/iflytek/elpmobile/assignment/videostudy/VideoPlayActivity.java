/*
 * Full-screen player screen that takes either a serialised video object or a bare URL from its
 * launch Intent and hands it to a VideoPlayView. loadDataBeforeView sets window flags and reads
 * the extras, loadContentView inflates the player and registers this activity as its fullscreen
 * and return listener, and onCreate passes the data on after super.onCreate. The activity finishes
 * when playback completes or the return button is pressed, suspends and resumes the view with the
 * lifecycle, and releases the PlayerManager on destroy.
 */
package com.iflytek.elpmobile.assignment.videostudy;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import com.iflytek.elpmobile.assignment.R;
import com.iflytek.elpmobile.assignment.ui.component.VideoPlayView;
import com.iflytek.elpmobile.assignment.ui.listener.IntValueListener;
import com.iflytek.elpmobile.framework.player.PlayerManager;
import com.iflytek.elpmobile.framework.model.BaseVideoDetailInfo;
import com.iflytek.elpmobile.framework.model.VideoDetailInfo;
import com.iflytek.elpmobile.framework.ui.base.BaseActivitywithTitle;
import com.iflytek.elpmobile.framework.ui.widget.CustomToast;
import com.umeng.analytics.MobclickAgent;

/**
 * 视频播放页面，只有播放模式，无答题模式
 *
 */
public class VideoPlayActivity extends BaseActivitywithTitle implements MediaPlayer.OnCompletionListener,
        VideoPlayView.ReturnListener, IntValueListener {

    /**
     * 以VideoDetailInfo对象作为Activity启动参数的intentKey
     */
    private final static String VIDEO_EXTRA_KEY = "INTENT_VIDEO";

    /**
     * 以视频url地址（String类型）作为Activity启动参数的intentKey
     */
    private final static String VIDEO_URL_EXTRA_KEY = "INTENT_VIDEO_URL";

    /**
     * 此页面VideoDetailInfo对象，用作Intent参数传递
     */
    private BaseVideoDetailInfo videoInfo = null;

    /** 视频播放控件，播放器，控制逻辑 */
    private com.iflytek.elpmobile.assignment.ui.component.VideoPlayView videoPlayView;

    /**
     * Used only when no video object was supplied; onCreate prefers videoInfo when both extras are
     * present.
     */
    private String videoUrl = null;

    /**
     * @param context
     * @param videoDetailInfo 要播放的视频的VideoDetailInfo对象
     */
    public static void startWithVideo(Context context, VideoDetailInfo videoDetailInfo) {
        Intent intent = new Intent(context, VideoPlayActivity.class);
        // Stored as a Serializable extra, which loadDataBeforeView reads back as the base type
        // BaseVideoDetailInfo.
        intent.putExtra(VIDEO_EXTRA_KEY, videoDetailInfo);
        context.startActivity(intent);
    }


    /**
     * @param context
     * @param videoUrl 播放视频的地址
     */
    public static void startWithUrl(Context context, String videoUrl) {
        Intent intent = new Intent(context, VideoPlayActivity.class);
        intent.putExtra(VIDEO_URL_EXTRA_KEY, videoUrl);
        context.startActivity(intent);
    }

    @Override
    protected View loadContentView() {
        videoPlayView = (com.iflytek.elpmobile.assignment.ui.component.VideoPlayView) LayoutInflater.from(this).inflate(R.layout.assignment_video_play_layout, null);
        videoPlayView.setFullscreenMode(false);
        // 视频播放界面回调
        videoPlayView.setFullscreenListener(this);
        // Return clicks come back to onReturnClick, which simply closes the activity.
        videoPlayView.setReturnListener(this);
        return videoPlayView;
    }

    @Override
    protected void loadDataBeforeView() {
        // Android accepts requestWindowFeature only before the content view is set, so this call
        // has to stay ahead of the view being attached.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        // 播放时避免设备进入睡眠状态
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON,
                WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        // 全屏播放模式
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        // 音量键控制媒体音量
        this.setVolumeControlStream(AudioManager.STREAM_MUSIC);
        // 接受启动参数，接受数据
        Intent intent = getIntent();
        if (intent != null) {
            if (intent.hasExtra(VIDEO_EXTRA_KEY)) {
                videoInfo = (BaseVideoDetailInfo) intent.getSerializableExtra(VIDEO_EXTRA_KEY);
            }
            if (intent.hasExtra(VIDEO_URL_EXTRA_KEY)) {
                videoUrl = intent.getStringExtra(VIDEO_URL_EXTRA_KEY);
            }
        }
        // 视听对象和视频播放地址先后检测，若两个都没有，则不进行播放
        if (videoInfo == null && videoUrl == null) {
            // With neither extra, the user sees a two-second toast and the activity finishes;
            // onCreate still runs but skips both setters because both fields stay null.
            CustomToast.showToast(this, "播放失败", 2000);
            finish();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // headView and videoPlayView are dereferenced right after super.onCreate, so both must
        // already be set by then; this method does not create them.
        super.onCreate(savedInstanceState);
        // 播放器设置播放数据
        headView.setVisibility(View.GONE);
        if (videoInfo != null)
            videoPlayView.setVideoInfo(videoInfo);
        else if (videoUrl != null) {
            videoPlayView.setVideoUrl(videoUrl);
        }
        videoPlayView.setControlBarMode(0);
        // 视频播放结束回调
        videoPlayView.setCompletionListener(this);
    }

    @Override
    public void onCompletion(MediaPlayer mediaPlayer) {
        // The end of playback closes the screen, which leads on to onDestroy and the player
        // release.
        finish();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The view is resumed and suspended in step with the activity, each paired with the
        // matching analytics page start or end call under the same page name.
        videoPlayView.resume();
        MobclickAgent.onPageStart("VideoPlayActivity");
        MobclickAgent.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        videoPlayView.suspend();
        MobclickAgent.onPageEnd("VideoPlayActivity");
        MobclickAgent.onPause(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Releases the PlayerManager after the activity is torn down, so player resources end with
        // the screen.
        PlayerManager.getInstance(this.getApplicationContext()).release();
    }

    /**
     * 返回键点击回调
     */
    @Override
    public void onReturnClick() {
        finish();
    }

    /**
     * Fullscreen button of the player: 0 turns to landscape, 1 back to portrait.
     */
    @Override
    public void onValueChanged(int action) {
        // Any action other than 0 or 1 leaves the orientation unchanged; landscape follows the
        // sensor, so either landscape side is accepted.
        if (action == 0) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE);
        } else if (action == 1) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
    }


}
