/*
 * Question page that shows a video or micro-lesson video with a title, an optional next button and
 * a cover image. refreshContent inflates the layout into this view and reads the day/night flag
 * from PrefsStore. It then either hands the video to a VideoPlayView or, for a micro-lesson whose
 * URL ends in ebg, shows a thumbnail and play icon in place of the player. The player's height is
 * then derived from the display size. Playback calls and status queries go straight to the
 * VideoPlayView. setControlBarMode switches between a player that fills the view and the normal
 * layout.
 */
package com.iflytek.elpmobile.assignment.ui.component;

import android.app.Activity;
import android.content.Context;
import android.media.MediaPlayer;
import android.util.AttributeSet;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.iflytek.elpmobile.assignment.R;
import com.iflytek.elpmobile.assignment.ui.listener.IntValueListener;
import com.iflytek.elpmobile.assignment.ui.study.model.VacationVideoPackageInfo;
import com.iflytek.elpmobile.framework.model.AccessoryInfo;
import com.iflytek.elpmobile.framework.model.ActivityType;
import com.iflytek.elpmobile.framework.model.BaseVideoDetailInfo;
import com.iflytek.elpmobile.framework.model.MicroVideoDetailInfo;
import com.iflytek.elpmobile.framework.model.QuestionInfo;
import com.iflytek.elpmobile.framework.utils.NetworkUtils;
import com.iflytek.elpmobile.framework.utils.PrefsStore;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;

/**
 * 视频题型视图
 *
 */
public class VideoQtView extends BaseQtView implements MediaPlayer.OnCompletionListener {

    /**
     * 视频播放页
     */
    private VideoPlayView playView;

    private RelativeLayout rootView;

    private TextView titleText;

    private Button nextButton;

    /**
     * When true the next button is hidden; both initSubviews and mode 1 of setControlBarMode read
     * it.
     */
    private boolean hideNext;

    /**
     * Last listener passed to setClickListener.
     */
    private View.OnClickListener clickListener;

    /**
     * 封面图
     */
    private ImageView thumbnailView;

    /**
     * 播放图标
     */
    private ImageView playStartView;

    public VideoQtView(Context context) {
        super(context);
    }

    public VideoQtView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public VideoQtView(Context context, ActivityType activityType,
                       String answer, QuestionInfo questionInfo, AccessoryInfo accessoryInfo,
                       int pageIndex, boolean hideNext, boolean hasTitle) {
        super(context, activityType, answer, questionInfo, accessoryInfo, null,
                pageIndex, hasTitle);
        // Set after the super call; the other two constructors leave it false.
        this.hideNext = hideNext;
    }

    @Override
    protected void refreshContent() {
        // Inflated into this view itself, so the findViewById calls below search the new layout.
        LayoutInflater.from(getContext()).inflate(
                R.layout.videoqt_content_view, this);
        rootView = (RelativeLayout) findViewById(R.id.root_view);
        rootView.setVisibility(View.VISIBLE);

        playView = (VideoPlayView) findViewById(R.id.video_play_layout);
        titleText = (TextView) findViewById(R.id.txt_title);
        nextButton = (Button) findViewById(R.id.btn_next);
        thumbnailView = (ImageView) findViewById(R.id.img_microvideo_thumb);
        playStartView = (ImageView) findViewById(R.id.img_video_paly_start);

        boolean isDayMode = PrefsStore.getBoolean("key_current_question_mode_is_day_mode", true);
        if(isDayMode)
            rootView.setBackgroundColor(getResources().getColor(R.color.day_mode_white_bg));
        else
            rootView.setBackgroundColor(getResources().getColor(R.color.night_mode_black_bg));

        // The two checks are independent; a question passing both runs the micro-video branch
        // last, and its title wins.
        if (questionInfo.isVideo()) {

            thumbnailView.setVisibility(GONE);
            playStartView.setVisibility(GONE);

            titleText.setText(questionInfo.getVideo().getTitle());
            // The 0 is unused by prepareVideo(int, boolean); the video comes from questionInfo,
            // and playback does not start on its own.
            prepareVideo(0, false);
        }

        if (questionInfo.isMicroVideo()) {
            // A URL ending in ebg is not played here: the player is hidden and the thumbnail is
            // shown, and a tap on the thumbnail goes to the listener from setClickListener.
            if (questionInfo.getMicroVideo().getUrl().endsWith("ebg")) {

                titleText.setText("微课视频：" + questionInfo.getMicroVideo().getTitle());
                thumbnailView.setVisibility(VISIBLE);
                playStartView.setVisibility(VISIBLE);
                ImageLoader.getInstance().displayImage(
                        questionInfo.getMicroVideo().getThumbnail(),
                        thumbnailView
                );
                playView.setVisibility(View.GONE);

            } else {

                // 播放微课
                thumbnailView.setVisibility(GONE);
                playStartView.setVisibility(GONE);

                // The micro-video's title, id, URL and length are copied into a
                // BaseVideoDetailInfo, the type taken by the second prepareVideo overload.
                BaseVideoDetailInfo baseVideoDetailInfo = new BaseVideoDetailInfo();
                MicroVideoDetailInfo microVideoDetailInfo = questionInfo.getMicroVideo();
                baseVideoDetailInfo.setTitle(microVideoDetailInfo.getTitle());
                baseVideoDetailInfo.setId(microVideoDetailInfo.getId());
                baseVideoDetailInfo.setVideoUrl(microVideoDetailInfo.getUrl());
                baseVideoDetailInfo.setLength(microVideoDetailInfo.getLength());

                titleText.setText("微课视频：" + baseVideoDetailInfo.getTitle());
                prepareVideo(baseVideoDetailInfo, false);

            }

        }

        // Runs in every case, including when the player is hidden.
        updateVideoLayout();
    }

    /**
     * 根据屏幕宽度调整播放容器高度
     */
    private void updateVideoLayout() {
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) playView.getLayoutParams();
        params.width = RelativeLayout.LayoutParams.MATCH_PARENT;
        // context is cast to Activity, so this view must be created with an Activity context.
        Display display = ((Activity)context).getWindowManager().getDefaultDisplay();
        // Example: a 1080 × 1920 display gives a proportion of 0.5625 and a height of 0.5625 ×
        // 1080 = 607 pixels; a 1920 × 1080 display gives 1.78 × 1920 = 3413.
        int height = display.getHeight();
        int width = display.getWidth();
        float videoProportion = (float) width / height;
        params.height = (int) (videoProportion * width);
        playView.setLayoutParams(params);
        // The thumbnail gets the same params object, so it takes the player's width and height.
        thumbnailView.setLayoutParams(params);
    }

    @Override
    public void setDayMode(boolean mode) {
        if(mode)
            rootView.setBackgroundColor(getResources().getColor(R.color.day_mode_white_bg));
        else
            rootView.setBackgroundColor(getResources().getColor(R.color.night_mode_black_bg));
    }

    @Override
    protected void initSubviews() {

        // nextButton is assigned in refreshContent, so this must run after it.
        if (hideNext) {
            nextButton.setVisibility(View.GONE);
        } else {
            nextButton.setVisibility(View.VISIBLE);
        }
    }

    public void play() {
        playView.play();
    }

    public void suspend() {
        playView.suspend();
    }

    public void pause() {
        playView.pause();
    }

    public void resume() {
        playView.resume();
    }

    /**
     * 返回视频是否接近播放完毕
     *
     * @return
     */
    public boolean isNearlyComplete() {
        return playView.isNearlyComplete();
    }

    /**
     * 是否正在播放或者缓冲
     * @return
     */
    public boolean isPlayingOrBuffering() {
        return playView.isPlayingOrBuffering();
    }

    /**
     * 是否已结束播放
     * @return
     */
    public boolean isFinished() {
        return playView.isFinished();
    }

    public void setControlBarMode(int mode) {
        // Mode 0 makes the player fill this layout and hides the title and the next button. Mode 1
        // restores the computed height and shows them again, but keeps the next button hidden when
        // hideNext is set. Any other value does nothing.
        if (mode == 0) {
            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                    RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
            playView.setLayoutParams(params);
            playView.setControlBarMode(mode);
            titleText.setVisibility(View.GONE);
            nextButton.setVisibility(View.GONE);
        } else if (mode == 1) {
            updateVideoLayout();
            playView.setControlBarMode(mode);

            // 隐藏按钮
            if (hideNext) {
                nextButton.setVisibility(View.GONE);
            } else {
                nextButton.setVisibility(View.VISIBLE);
            }
            titleText.setVisibility(View.VISIBLE);
        }
    }

    public void setFullscreenListener(IntValueListener listener) {
        playView.setFullscreenListener(listener);
    }

    public void setClickListener(View.OnClickListener listener) {
        this.clickListener = listener;
        // A call made before refreshContent only stores the listener, since the views are still
        // null.
        if (nextButton != null) {
            nextButton.setOnClickListener(this.clickListener);
        }

        if (thumbnailView != null) {
            thumbnailView.setOnClickListener(this.clickListener);
        }
    }

    public void setProgressListener(VideoPlayView.ProgressThresholdListener listener) {
        playView.setProgressListener(listener);
    }

    @Override
    public void onCompletion(MediaPlayer arg0) {
        // Both branches restart playback, so a finished video plays again whatever the network
        // state.
        if (!NetworkUtils.isNetworkAvailable(context) ) {
            playView.play();
        } else {
            playView.play();
        }
    }

    /**
     * 准备播放视频
     *
     * @param autoPlay
     */
    private void prepareVideo(int videoFileId, boolean autoPlay){

        // The video comes from questionInfo. Registering this view as the completion listener
        // makes onCompletion run when playback ends.
        playView.prepareVideo(questionInfo.getVideo(), autoPlay);
        playView.setCompletionListener(this);

    }

    /**
     * 准备播放微课
     *
     * @param baseVideoDetailInfo
     * @param autoPlay
     */
    private void prepareVideo(BaseVideoDetailInfo baseVideoDetailInfo, boolean autoPlay){

        playView.prepareVideo(baseVideoDetailInfo, autoPlay);
        playView.setCompletionListener(this);

    }

    /**
     * Video packages are not used by this view; the override does nothing.
     */
    @Override
    protected void setVideoPackages(
            ArrayList<VacationVideoPackageInfo> videoPackages) {
    }
}
