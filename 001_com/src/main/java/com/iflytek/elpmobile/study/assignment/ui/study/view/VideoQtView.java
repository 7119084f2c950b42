/*
 * Shows one study question as a video page: initData inflates the layout, sets the day or night
 * background from a stored preference, and then either binds the question's video to the embedded
 * player or shows a micro-video thumbnail with a start icon. The player and thumbnail share a
 * height derived from the screen's aspect ratio, which setScreenMode recomputes when it returns to
 * mode 1. Most public methods forward to the player, and this view receives the player's
 * completion callback and stops it.
 */
package com.iflytek.elpmobile.study.assignment.ui.study.view;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.iflytek.elpmobile.R;
import com.iflytek.elpmobile.framework.model.AccessoryInfo;
import com.iflytek.elpmobile.framework.model.ActivityType;
import com.iflytek.elpmobile.framework.model.QuestionInfo;
import com.iflytek.elpmobile.framework.utils.NetworkUtils;
import com.iflytek.elpmobile.framework.utils.PreferenceUtils;
import com.iflytek.elpmobile.study.assignment.videostudy.view.VideoPlayView;
import com.iflytek.elpmobile.study.assignment.videostudy.view.VideoStudyPageView;
import com.iflytek.elpmobile.study.component.BaseQtView;
import com.nostra13.universalimageloader.core.ImageLoader;

import io.vov.vitamio.MediaPlayer;

public class VideoQtView extends BaseQtView implements MediaPlayer.OnCompletionListener {

	private TextView titleView;
	private RelativeLayout rootView2;
	private VideoPlayView videoPlayView;
	private Button nextButton;
	private View.OnClickListener clickListener;
	private ImageView thumbView;
	private ImageView startView;
	/**
	 * Set only by the full constructor, so it stays false with the other two. initContent and
	 * setScreenMode mode 1 read it to keep the next button hidden.
	 */
	private boolean hideNextButton;

	public VideoQtView(Context context) {
		super(context);
	}

	public VideoQtView(Context context, AttributeSet attrs) {
		super(context, attrs);

	}

	public VideoQtView(Context context, ActivityType type, String pageName,
					   QuestionInfo question, AccessoryInfo info, int position,
					   boolean isDayMode, boolean hideNextButton) {
		super(context, type, pageName, question, info, position, isDayMode);
		this.hideNextButton = hideNextButton;
	}

	@Override
	protected void initData() {

		LayoutInflater.from(getContext()).inflate(R.layout.study_lib_videoqt_content_view, this);

		rootView2 = (RelativeLayout) findViewById(R.id.root_view);
		rootView2.setVisibility(VISIBLE);

		videoPlayView = (VideoPlayView) findViewById(R.id.video_play_layout);

		titleView = (TextView) findViewById(R.id.txt_title);

		nextButton = (Button) findViewById(R.id.btn_next);

		thumbView = (ImageView) findViewById(R.id.img_microvideo_thumb);

		startView = (ImageView) findViewById(R.id.img_video_paly_start);

		// Reads the stored mode, defaulting to day, rather than the isDayMode constructor
		// argument; setDayMode later applies an explicit value.
		if (PreferenceUtils.getBoolean("key_current_question_mode_is_day_mode", true))
			rootView2.setBackgroundColor(getResources().getColor(R.color.day_mode_white_bg));
		else
			rootView2.setBackgroundColor(getResources().getColor(R.color.night_mode_black_bg));

		if (questionInfo.isVideo()) {

			thumbView.setVisibility(View.GONE);
			startView.setVisibility(View.GONE);

			titleView.setText(questionInfo.getVideo().getTitle());
			// autoStart is false, so the video is bound to the player but not started.
			loadVideo(0, false);
		}

		if (questionInfo.isMicroVideo()) {

			titleView.setText("微课视频：" + questionInfo.getMicroVideo().getTitle());

			thumbView.setVisibility(View.VISIBLE);
			startView.setVisibility(View.VISIBLE);

			ImageLoader.getInstance().displayImage(
					questionInfo.getMicroVideo().getThumbnail(), thumbView);

			// Micro videos are not played here: the player is hidden, and taps on the thumbnail go
			// to the listener given to setButtonClickListener.
			videoPlayView.setVisibility(View.GONE);
		}

		adjustVideoSize();
	}

	private void adjustVideoSize() {

		RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) videoPlayView.getLayoutParams();
		params.width = RelativeLayout.LayoutParams.MATCH_PARENT;

		// Requires the context to be an Activity; the cast throws otherwise.
		Display display = ((Activity) context).getWindowManager().getDefaultDisplay();
		int height = display.getHeight();
		int width = display.getWidth();

		// height scaled from the width by the screen's width/height ratio
		params.height = (int) (((float) width / (float) height) * width);

		// For a 1080 by 1920 portrait screen, the height computed above is 1080/1920*1080 = 607.5,
		// truncated to 607 pixels.
		videoPlayView.setLayoutParams(params);

		// The thumbnail reuses the same params object, so its size matches the player's.
		thumbView.setLayoutParams(params);
	}

	@Override
	public void setDayMode(boolean isDayMode) {

		if (isDayMode)

			rootView2.setBackgroundColor(getResources().getColor(R.color.day_mode_white_bg));
		else
			rootView2.setBackgroundColor(getResources().getColor(R.color.night_mode_black_bg));
	}

	@Override
	public void initContent() {

		if (hideNextButton)
			nextButton.setVisibility(View.GONE);
		else
			nextButton.setVisibility(View.VISIBLE);
	}

	public void updateInfo() {

		videoPlayView.requestStop();
	}

	public void stopVideo() {

		videoPlayView.onHostBackground();
	}

	public void startVideo() {

		videoPlayView.requestPause();
	}

	public void seekVideo() {
		videoPlayView.onHostForeground();
	}

	/**
	 * Reports the player's preview-limit state.
	 */
	public boolean isPlaying() {

		return videoPlayView.isPreviewLimitReached();
	}

	/**
	 * Reports whether the player is playing or buffering.
	 */
	public boolean isPrepared() {

		return videoPlayView.isPlayingOrBuffering();
	}

	/**
	 * Reports the player's paused state.
	 */
	public boolean isVideoFinished() {

		return videoPlayView.isPaused();
	}

	public void setScreenMode(int mode) {

		// Mode 0 gives the player a fresh params object that fills the parent and hides the title
		// and next button, while the thumbnail keeps its size. Mode 1 restores the aspect-derived
		// size. Any other value changes nothing.
		if (mode == 0) {

			RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
					RelativeLayout.LayoutParams.MATCH_PARENT,
					RelativeLayout.LayoutParams.MATCH_PARENT);

			videoPlayView.setLayoutParams(params);

			videoPlayView.switchLayout(mode);

			titleView.setVisibility(View.GONE);

			nextButton.setVisibility(View.GONE);
		} else if (mode == 1) {

			adjustVideoSize();

			videoPlayView.switchLayout(mode);

			if (hideNextButton)
				nextButton.setVisibility(View.GONE);
			else
				nextButton.setVisibility(View.VISIBLE);

			titleView.setVisibility(View.VISIBLE);

		}
	}

	public void setPartSelectListener(VideoStudyPageView.PartSelectListener listener) {

		videoPlayView.setPageListener(listener);
	}

	/**
	 * The null checks skip views that initData has not yet inflated. The one listener serves both
	 * the next button and the thumbnail.
	 */
	public void setButtonClickListener(View.OnClickListener listener) {

		clickListener = listener;

		if (nextButton != null)
			nextButton.setOnClickListener(clickListener);

		if(thumbView != null)
			thumbView.setOnClickListener(clickListener);
	}

	public void setVideoPlayListener(VideoPlayView.PreviewLimitListener listener) {

		videoPlayView.setPreviewLimitListener(listener);

	}

	@Override
	public void onCompletion(MediaPlayer mediaPlayer) {

		// Playback is stopped on completion whether or not the network is available.
		if (!NetworkUtils.isNetworkAvailable(context)) {

			videoPlayView.requestStop();
		} else {

			videoPlayView.requestStop();
		}
	}

	private void loadVideo(int index, final boolean autoStart) {

		// Registers this view as the completion listener, so onCompletion runs when the video
		// ends.
		videoPlayView.setVideoDetail(questionInfo.getVideo(), autoStart);
		videoPlayView.setCompletionListener(this);
	}

}
