/*
 * Plays one video in a SurfaceView with two control sets, a top panel and a bottom panel, kept in
 * step: both seek bars, both time labels and both play buttons change together. Most clicks,
 * seek-bar drags and player callbacks post numbered messages to the PlayHandler built in the
 * constructor, and the static helpers that take a VideoPlayView change playState, pause or start
 * the VideoPlayer and swap button images. Every path reads and writes the integer playState: 0
 * until ensureReady confirms Vitamio is initialized, 2 stopped, 4 playing, 5 buffering, 7 paused,
 * 6 suspended, 3 a deferred restart and 1 after an error. Views are looked up in onFinishInflate,
 * so the setters and click handling need inflation to have finished. Each start looks up a
 * downloaded local path for the URL and streams the URL only when there is none.
 */
package com.iflytek.elpmobile.smartlearning.videostudy.view;

import android.content.Context;
import android.os.Message;
import android.util.AttributeSet;
import android.view.SurfaceView;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.iflytek.elpmobile.smartlearning.R;
import com.iflytek.elpmobile.smartlearning.common.model.UserInfo;
import com.iflytek.elpmobile.smartlearning.download.util.NetworkUtils;
import com.iflytek.elpmobile.smartlearning.engine.EngineManager;
import com.iflytek.elpmobile.smartlearning.engine.request.StudyEngine;
import com.iflytek.elpmobile.smartlearning.ui.base.CustomToast;
import com.iflytek.elpmobile.smartlearning.videostudy.PlaybackListener;
import com.iflytek.elpmobile.smartlearning.videostudy.PlayProgressListener;
import com.iflytek.elpmobile.smartlearning.videostudy.VideoPlayer;
import com.iflytek.elpmobile.smartlearning.videostudy.manager.DownloadManager;
import com.iflytek.elpmobile.smartlearning.videostudy.manager.PlayStateListener;
import com.iflytek.elpmobile.smartlearning.videostudy.manager.VideoLoader;
import com.iflytek.elpmobile.smartlearning.videostudy.util.TimeFormatter;
import com.iflytek.elpmobile.smartlearning.videostudy.data.BaseVideoDetailInfo;
import com.iflytek.elpmobile.smartlearning.videostudy.data.VideoDetailInfo;
import com.iflytek.elpmobile.utils.Logger;
import com.nostra13.universalimageloader.core.ImageLoader;

import io.vov.vitamio.MediaPlayer;
import io.vov.vitamio.MediaPlayer.OnCompletionListener;
import io.vov.vitamio.MediaPlayer.OnErrorListener;
import io.vov.vitamio.MediaPlayer.OnInfoListener;
import io.vov.vitamio.Vitamio;

/**
 * One instance handles the click, seek-bar, info, error, progress and playback callbacks, so
 * startPlayback points the player's listeners back here on every start.
 */
public class VideoPlayView extends RelativeLayout implements View.OnClickListener,
		SeekBar.OnSeekBarChangeListener, PlayStateListener, PlayProgressListener, PlaybackListener,
		OnErrorListener, OnInfoListener {
	private static String TAG = "VideoPlayView";
	/*** 播放器引用 ***/
	VideoPlayer player;
	/*** 消息队列 ***/
	PlayHandler handler;
	/*** 播放状态 ***/
	int playState = 0;

	private RelativeLayout titleBar;
	private RelativeLayout playPanel;
	/*** 播放界面顶部控制条 ***/
	RelativeLayout topControls;
	ImageView thumbnail;
	ImageView topPlayButton;
	ImageView bottomPlayButton;
	/*** 当前时间文本 ***/
	TextView currentTimeText;
	/*** 小屏按钮 ***/
	private ImageView smallScreenButton;
	/*** 视频时长文本 ***/
	TextView durationText;
	/*** 播放进度条 ***/
	SeekBar progressBar;

	private RelativeLayout pausePanel;
	RelativeLayout bottomControls;
	ImageView bottomThumbnail;
	ImageView bottomTopPlayButton;
	/*** 播放界面底部控制条播放按钮 ***/
	ImageView bottomPauseButton;
	/*** 当前时间文本 ***/
	TextView bottomCurrentTimeText;
	/*** 满屏按钮 ***/
	private ImageView fullScreenButton;
	/*** 视频时长文本 ***/
	TextView bottomDurationText;
	/*** 播放进度条 ***/
	SeekBar bottomSeekBar;
	/*** 更多按钮 ***/
	private ImageView moreButton;

	/**
	 * True only between onStartTrackingTouch and onStopTrackingTouch.
	 */
	boolean tracking = false;

	/*** 播放器容器 ***/
	private SurfaceView surfaceView;

	/*** 控制按钮点击监听器 ***/
	private ControlClickListener controlListener;

	/*** 播放结束回调 ***/
	private OnCompletionListener completionListener;

	private FullscreenListener fullscreenListener;

	/*** 上下文 ***/
	private Context context;
	/*** 标识页面是否可见 ***/
	boolean visibleToUser = true;
	/*** 视频详细信息 ***/
	private BaseVideoDetailInfo videoDetail;
	/**
	 * Used only when videoDetail is null; every URL lookup here prefers videoDetail's URL.
	 */
	String videoUrl;

	/**
	 * Static entry that reaches the private startPlayback; the position is passed through
	 * unchanged.
	 */
	static void startPlaybackAt(VideoPlayView view, long position) {
		view.startPlayback(position);
	}

	/**
	 * With restart false, any state but 0 becomes stopped (2) with the player paused; state 0 only
	 * refreshes the UI. With restart true, states 2 and 1 are stopped the same way, and every
	 * other state except a hidden pause is stopped and then played again from position 0.
	 */
	static void resetPlayback(VideoPlayView view, boolean restart) {
		if (restart) {
			if (view.playState == 0) {
				view.showStoppedUi();
			} else if (view.playState != 2 && view.playState != 1) {
				// A paused view (7) that is hidden becomes 3 instead of restarting; onHostShown
				// posts the start from 0 when the host is shown again.
				if (view.playState == 7 && !view.visibleToUser) {
					view.playState = 3;
					view.showStoppedUi();
				} else {
					view.playState = 2;
					view.player.pause();
					view.showStoppedUi();
					view.startPlayback(0L);
				}
			} else {
				view.playState = 2;
				view.player.pause();
				view.showStoppedUi();
			}
		} else if (view.playState == 0) {
			view.showStoppedUi();
		} else {
			view.playState = 2;
			view.player.pause();
			view.showStoppedUi();
		}
	}

	/**
	 * Position is cast to int for both bars, so a value above Integer.MAX_VALUE would wrap; both
	 * control sets are set so they match whichever is on screen.
	 */
	static void updateProgress(VideoPlayView view, long position) {
		String time = TimeFormatter.format((int) position);
		view.progressBar.setProgress((int) position);
		view.currentTimeText.setText(time);
		view.bottomSeekBar.setProgress((int) position);
		view.bottomCurrentTimeText.setText(time);
	}

	/**
	 * Stop is a pause plus the stopped UI with progress back to 0; state 2 makes the next play tap
	 * post a fresh start instead of resuming.
	 */
	static void stopPlayback(VideoPlayView view) {
		view.playState = 2;
		view.player.pause();
		view.showStoppedUi();
	}

	/**
	 * State 7 is the resumable pause: a play tap in state 7 posts message 4 rather than a new
	 * start.
	 */
	static void pausePlayback(VideoPlayView view) {
		view.playState = 7;
		view.player.pause();
		view.showPausedUi();
	}

	/**
	 * Pauses the player while data loads; onInfo posts message 4 on buffering end only while the
	 * state is still 5.
	 */
	static void startBuffering(VideoPlayView view) {
		view.playState = 5;
		view.player.pause();
		view.showBufferingUi();
	}

	/**
	 * Same UI as a user pause but state 6, which onHostShown turns back into message 4.
	 */
	static void suspendPlayback(VideoPlayView view) {
		view.playState = 6;
		view.player.pause();
		view.showPausedUi();
	}

	/**
	 * If the player still reports buffering, the view stays in state 5 with the spinner; otherwise
	 * it starts the player, restarts the 5-second message 7 and hides the overlay play buttons and
	 * thumbnails in both control sets.
	 */
	static void resumePlayback(VideoPlayView view) {
		if (view.player.isBuffering()) {
			view.playState = 5;
			view.player.pause();
			view.showBufferingUi();
		} else {
			view.playState = 4;
			view.player.start();
			view.handler.removeMessages(7);
			// Removing before sending leaves a single pending message 7, timed from now.
			view.handler.sendEmptyMessageDelayed(7, 5000L);
			// clearAnimation stops the spinning animation attached by showBufferingUi before the
			// button is hidden.
			view.topPlayButton.clearAnimation();
			view.topPlayButton.setVisibility(View.GONE);
			view.topPlayButton.setImageResource(R.drawable.video_player_controller_bar_placepause);
			view.bottomPlayButton.setImageResource(R.drawable.video_player_controller_bar_stoppause);
			view.thumbnail.setVisibility(View.GONE);
			view.bottomTopPlayButton.clearAnimation();
			view.bottomTopPlayButton.setVisibility(View.GONE);
			view.bottomTopPlayButton.setImageResource(R.drawable.video_player_controller_bar_placepause);
			view.bottomPauseButton.setImageResource(R.drawable.video_player_controller_bar_stoppause1);
			view.bottomThumbnail.setVisibility(View.GONE);
		}
	}

	/**
	 * Only state 4 hides the bars; paused, stopped or buffering views keep them visible.
	 */
	static void hideControlsIfPlaying(VideoPlayView view) {
		if (view.playState == 4) {
			view.topControls.setVisibility(View.GONE);
			view.bottomControls.setVisibility(View.GONE);
		}
	}

	/**
	 * Progress goes to 0 and both bars are disabled, as refreshDetails does for a bare URL with no
	 * known length.
	 */
	static void disableSeeking(VideoPlayView view) {
		view.showBufferingUi();
		view.progressBar.setProgress(0);
		view.progressBar.setEnabled(false);
		view.bottomSeekBar.setProgress(0);
		view.bottomSeekBar.setEnabled(false);
	}

	/**
	 * handler and player exist from construction, before onFinishInflate; VideoPlayer.getInstance
	 * is given the application context, not the view's own context.
	 */
	public VideoPlayView(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;

		handler = new PlayHandler(this);
		player = VideoPlayer.getInstance(this.context.getApplicationContext());
	}

	/**
	 * Finds both control sets' views and registers this view on each clickable one and both seek
	 * bars; any method that touches these fields before this runs would dereference null.
	 */
	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		titleBar = (RelativeLayout) findViewById(R.id.rl_divide);
		playPanel = (RelativeLayout) findViewById(R.id.rl_critative);
		topControls = (RelativeLayout) findViewById(R.id.rl_control);
		thumbnail = (ImageView) findViewById(R.id.iv_play_view_thumbnail);
		topPlayButton = (ImageView) findViewById(R.id.iv_play_view_play);
		bottomPlayButton = (ImageView) findViewById(R.id.iv_play_view_play_button);
		smallScreenButton = (ImageView) findViewById(R.id.iv_play_view_small_screen);
		currentTimeText = (TextView) findViewById(R.id.tv_current_begin_time);
		durationText = (TextView) findViewById(R.id.tv_total_time);
		progressBar = (SeekBar) findViewById(R.id.sb_play_view);

		playPanel.setOnClickListener(this);
		progressBar.setOnSeekBarChangeListener(this);
		topPlayButton.setOnClickListener(this);
		bottomPlayButton.setOnClickListener(this);
		smallScreenButton.setOnClickListener(this);

		pausePanel = (RelativeLayout) findViewById(R.id.rl_pause_button);
		bottomControls = (RelativeLayout) findViewById(R.id.rl_control_screen);
		bottomThumbnail = (ImageView) findViewById(R.id.iv_play_view_thumbnail_two);
		bottomTopPlayButton = (ImageView) findViewById(R.id.iv_play_view_play_two);
		bottomPauseButton = (ImageView) findViewById(R.id.iv_play_view_pause);
		fullScreenButton = (ImageView) findViewById(R.id.iv_play_view_full_screen);
		bottomCurrentTimeText = (TextView) findViewById(R.id.tv_begin_time_screen);
		bottomDurationText = (TextView) findViewById(R.id.tv_total_time_screen);
		bottomSeekBar = (SeekBar) findViewById(R.id.sb_control_screen);
		moreButton = (ImageView) findViewById(R.id.iv_play_view_more);

		pausePanel.setOnClickListener(this);
		bottomSeekBar.setOnSeekBarChangeListener(this);
		bottomTopPlayButton.setOnClickListener(this);
		bottomPauseButton.setOnClickListener(this);
		fullScreenButton.setOnClickListener(this);
		moreButton.setOnClickListener(this);

		surfaceView = (SurfaceView) findViewById(R.id.sv_play_view);
	}

	/**
	 * The overlay play buttons and the bar buttons share logic: stopped (2) posts a start from 0
	 * once the network is up or a downloaded copy exists, paused (7) posts message 4. Only the bar
	 * buttons also pause from playing or buffering by posting message 2.
	 */
	@Override
	public void onClick(View v) {
		if (v == topPlayButton || v == bottomTopPlayButton) {
			// ensureReady may move state 0 to 2, or start loading Vitamio and return false, in
			// which case the tap is dropped.
			if (!ensureReady()) {
				return;
			}

			if (playState == 2) {
				// videoDetail's URL wins over videoUrl; the local-path lookup lets a downloaded
				// copy play with no network.
				String url = videoDetail != null ?
						videoDetail.getVideoUrl() : videoUrl != null ? videoUrl : null;
				String offlineUrl = DownloadManager.getInstance(context).getLocalPath(url);
				if (!NetworkUtils.isNetworkAvailable(context) && offlineUrl == null) {
					CustomToast.showText(context, "网络未连接，请检查网络设置", 2000);
					return;
				}

				Message message = handler.obtainMessage();
				message.what = 1;
				// obj carries the start position, here 0.
				message.obj = 0;
				handler.sendMessage(message);
			} else if (playState == 7) {
				handler.sendEmptyMessage(4);
			}
		} else if (v == bottomPlayButton || v == bottomPauseButton) {
			if (!ensureReady()) {
				return;
			}

			if (playState == 2) {
				String url = videoDetail != null ?
						videoDetail.getVideoUrl() : videoUrl != null ? videoUrl : null;
				String offlineUrl = DownloadManager.getInstance(context).getLocalPath(url);
				if (!NetworkUtils.isNetworkAvailable(context) && offlineUrl == null) {
					CustomToast.showText(context, "网络未连接，请检查网络设置", 2000);
					return;
				}

				Message message = handler.obtainMessage();
				message.what = 1;
				message.obj = 0;
				handler.sendMessage(message);
			} else if (playState == 4 || playState == 5) {
				handler.sendEmptyMessage(2);
			} else if (playState == 7) {
				handler.sendEmptyMessage(4);
			}
		} else if (v == smallScreenButton) {
			if (controlListener != null) {
				controlListener.onControlClick(0);
			}
		} else if (v == fullScreenButton) {
			if (controlListener != null) {
				controlListener.onControlClick(1);
			}
		} else if (v == playPanel || v == pausePanel) {
			// Tapping the video area toggles both bars together; showing them while playing
			// restarts the 5-second message 7. The early return skips the shared timer reset
			// below.
			if (topControls.getVisibility() == View.VISIBLE) {
				topControls.setVisibility(View.GONE);
				bottomControls.setVisibility(View.GONE);
			} else {
				topControls.setVisibility(View.VISIBLE);
				bottomControls.setVisibility(View.VISIBLE);

				handler.removeMessages(7);
				if (playState == 4) {
					handler.sendEmptyMessageDelayed(7, 5000);
				}
			}
			return;
		} else if (v == moreButton) {
			if (fullscreenListener != null) {
				fullscreenListener.onMoreClick();
			}
		}

		// Every other tap restarts the 5-second message 7 while playing, and leaves it cancelled
		// in any other state.
		handler.removeMessages(7);
		if (playState == 4) {
			handler.sendEmptyMessageDelayed(7, 5000);
		}
	}

	@Override
	public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
		// Runs for drags and for programmatic setProgress calls alike, so updateProgress and
		// showStoppedUi also refresh both time labels through here.
		if (seekBar == progressBar) {
			bottomSeekBar.setProgress(progress);
		} else if (seekBar == bottomSeekBar) {
			progressBar.setProgress(progress);
		}

		currentTimeText.setText(TimeFormatter.format(progress));
		bottomCurrentTimeText.setText(TimeFormatter.format(progress));
	}

	@Override
	public void onStartTrackingTouch(SeekBar seekBar) {
		// Cancels the pending message 7 for the drag; it is not re-posted when the drag ends.
		tracking = true;
		handler.removeMessages(7);
	}

	@Override
	public void onStopTrackingTouch(SeekBar seekBar) {
		// Seeks on release. With no network and no downloaded copy, both bars snap back to 0 and
		// nothing plays. From stopped (2) a drag to progress 30000 posts message 1 with obj 30000;
		// in other states it sets state 5 and seeks the running player, so onInfo's buffering end
		// can post message 4.
		Logger.debug(TAG);
		tracking = false;

		if (ensureReady()) {
			String onlineUrl = videoDetail != null
					? videoDetail.getVideoUrl() : videoUrl != null ? videoUrl : null;
			String offlineUrl = DownloadManager.getInstance(context).getLocalPath(onlineUrl);
			if (!NetworkUtils.isNetworkAvailable(context) && offlineUrl == null) {
				CustomToast.showText(context, "网络未连接，请检查网络设置", 2000);
				progressBar.setProgress(0);
				bottomSeekBar.setProgress(0);
			} else {
				if (playState == 2) {
					int length = seekBar.getProgress();
					Message message = handler.obtainMessage();
					message.what = 1;
					message.obj = length;
					handler.sendMessage(message);
				} else {
					playState = 5;
					player.seekTo(seekBar.getProgress());
				}

				handler.removeMessages(7);
			}
		}
	}

	/**
	 * Only state 0 is checked: if Vitamio is initialized the view moves to 2 and returns true;
	 * otherwise it shows a loading toast, asks VideoLoader to load with this view as
	 * PlayStateListener, posts message 9 and returns false so callers skip the start. Any other
	 * state returns true.
	 */
	private boolean ensureReady() {
		boolean ret = true;
		if (playState == 0) {
			if (Vitamio.isInitialized(context)) {
				playState = 2;
			} else {
				CustomToast.showText(context, "正在加载...", 2000);

				VideoLoader.getInstance(context).load(true, this);
				handler.sendEmptyMessage(9);
				ret = false;
			}
		}
		return ret;
	}

	@Override
	public boolean onInfo(MediaPlayer mp, int what, int extra) {
		switch (what) {
			case MediaPlayer.MEDIA_INFO_BUFFERING_START:
				Logger.debug(TAG);
				handler.sendEmptyMessage(3);
				break;
			case MediaPlayer.MEDIA_INFO_BUFFERING_END:
				Logger.debug(TAG);
				if (playState == 5) {
					handler.sendEmptyMessage(4);
				}
				break;
			default:
				break;
		}
		return true;
	}

	@Override
	public final void seekTo(long msec) {
		Message message = handler.obtainMessage();
		message.what = 5;
		message.obj = msec;
		handler.sendMessage(message);
	}

	@Override
	public boolean onError(MediaPlayer mp, int what, int extra) {
		Logger.debug(TAG);
		player.release();
		playState = 1;
		handler.sendEmptyMessage(0);
		return false;
	}

	@Override
	public final void onDurationReady(int duration) {
		Logger.debug(TAG);
		handler.post(new VideoLengthTask(this, duration));
	}

	@Override
	public final void onLoadFailed() {
		CustomToast.showText(context, "加载失败，请重试", 2000);
		handler.sendEmptyMessage(10);
	}

	@Override
	public final void onRetry() {
		Message message = handler.obtainMessage();
		message.what = 1;
		message.obj = 0;
		handler.sendMessage(message);
	}

	/**
	 * INVISIBLE keeps the full-screen button's layout space while the more button is shown.
	 */
	public final void hideFullScreenButton() {
		fullScreenButton.setVisibility(View.INVISIBLE);
		moreButton.setVisibility(View.VISIBLE);
	}

	/**
	 * Host resume posts message 0, the same message onError posts.
	 */
	public final void onResume() {
		Logger.debug(TAG);
		handler.sendEmptyMessage(0);
	}

	/**
	 * Host pause posts message 2, the same message a bar-button pause posts.
	 */
	public final void onPause() {
		Logger.debug(TAG);
		handler.sendEmptyMessage(2);
	}

	public final void onHostHidden() {
		Logger.debug(TAG);
		// Cleared before message 8 is posted, so resetPlayback sees the host as hidden.
		visibleToUser = false;
		handler.sendEmptyMessage(8);
	}

	/**
	 * Only states 6 and 3 act: 6 posts message 4 to resume, 3 posts a start from 0; other states
	 * leave playback as it is.
	 */
	public final void onHostShown() {
		Logger.debug(TAG);
		visibleToUser = true;
		if (playState == 6) {
			handler.sendEmptyMessage(4);
		} else if (playState == 3) {
			Message message = handler.obtainMessage();
			message.what = 1;
			message.obj = 0;
			handler.sendMessage(message);
		}
	}

	/**
	 * 0 shows only the pause panel, 1 only the play panel; any other value leaves both as they
	 * were.
	 */
	public final void setControlMode(int mode) {
		if (mode == 0) {
			playPanel.setVisibility(View.GONE);
			pausePanel.setVisibility(View.VISIBLE);
		} else if (mode == 1) {
			pausePanel.setVisibility(View.GONE);
			playPanel.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * Shows the details without starting playback; the fullscreen flag goes to the handler as
	 * message 6 with a Boolean.
	 */
	public final void setVideoDetail(BaseVideoDetailInfo videoDetail, boolean fullscreen) {
		this.videoDetail = videoDetail;
		refreshDetails();

		Message message = handler.obtainMessage();
		message.what = 6;
		message.obj = fullscreen;
		handler.sendMessage(message);
	}

	/**
	 * Unlike the two-argument form, this one starts playing from 0 when ensureReady allows.
	 */
	public final void setVideoDetail(BaseVideoDetailInfo videoDetail) {
		this.videoDetail = videoDetail;
		refreshDetails();

		if (ensureReady()) {
			Message message = handler.obtainMessage();
			message.what = 1;
			message.obj = 0;
			handler.sendMessage(message);
		}
	}

	/**
	 * refreshDetails has no length for a bare URL, so seeking is disabled; if videoDetail was set
	 * earlier, its URL still wins on play.
	 */
	public final void setVideoUrl(String videoUrl) {
		this.videoUrl = videoUrl;
		refreshDetails();

		if (ensureReady()) {
			Message message = handler.obtainMessage();
			message.what = 1;
			message.obj = 0;
			handler.sendMessage(message);
		}
	}

	/**
	 * With details, both bars get the video length as max and both thumbnails load the same image;
	 * a bare URL instead zeroes and disables both bars. The title bar is shown in every case, even
	 * when both are null.
	 */
	private void refreshDetails() {
		if (videoDetail != null) {
			String duration = TimeFormatter.format(videoDetail.getLength());
			ImageLoader.getInstance().displayImage(videoDetail.getThumbnailUrl(), thumbnail);
			durationText.setText(duration);
			progressBar.setMax(videoDetail.getLength());

			ImageLoader.getInstance().displayImage(videoDetail.getThumbnailUrl(), bottomThumbnail);
			bottomDurationText.setText(duration);
			bottomSeekBar.setMax(videoDetail.getLength());
		} else if (videoUrl != null) {
			progressBar.setProgress(0);
			progressBar.setEnabled(false);

			bottomSeekBar.setProgress(0);
			bottomSeekBar.setEnabled(false);
		}
		titleBar.setVisibility(View.VISIBLE);
	}

	public final void setControlListener(ControlClickListener controlListener) {
		this.controlListener = controlListener;
	}

	public final void setCompletionListener(OnCompletionListener completionListener) {
		this.completionListener = completionListener;
	}

	/** A lone player's screen: told when the video ends; its small-screen button closes it. */
	public final void setPlayListener(final VideoPlayListener playListener) {
		// A null playListener clears both the control listener and the completion listener.
		setControlListener(playListener);
		setCompletionListener(playListener == null ? null : new OnCompletionListener() {
			@Override
			public void onCompletion(MediaPlayer mp) {
				playListener.onCompletion(mp);
			}
		});
	}

	public final void setFullscreenListener(FullscreenListener fullscreenListener) {
		this.fullscreenListener = fullscreenListener;
	}

	/**
	 * State 4 is set before play is called, and the listeners are attached before play so the
	 * player's first callbacks reach this view.
	 */
	private void startPlayback(long startPosition) {
		playState = 4;

		String videoUrl = null;
		if (videoDetail != null) {
			videoUrl = videoDetail.getVideoUrl();
		} else if (this.videoUrl != null) {
			videoUrl = this.videoUrl;
		}

		// A downloaded copy, if there is one, is played instead of the URL.
		String videoPath = DownloadManager.getInstance(context).getLocalPath(videoUrl);
		player.setOnInfoListener((OnInfoListener) this);
		player.setPlaybackListener((PlaybackListener) this);
		player.setOnCompletionListener(completionListener);
		player.setOnErrorListener((OnErrorListener) this);
		player.setPlayProgressListener((PlayProgressListener) this);
		if (videoPath != null) {
			player.play(videoPath, surfaceView, startPosition);
		} else {
			player.play(videoUrl, surfaceView, startPosition);
		}
		surfaceView.setVisibility(View.VISIBLE);

		topPlayButton.setVisibility(View.GONE);
		thumbnail.setVisibility(View.GONE);
		bottomPlayButton.setImageResource(R.drawable.video_player_controller_bar_stoppause);
		bottomTopPlayButton.setVisibility(View.GONE);
		bottomThumbnail.setVisibility(View.GONE);
		bottomPauseButton.setImageResource(R.drawable.video_player_controller_bar_stoppause1);

		/*** 重设计时器 ***/
		handler.removeMessages(7);
		handler.sendEmptyMessageDelayed(7, 5000);

		/*** 调用上报接口 ***/
		if (videoDetail != null && (videoDetail instanceof VideoDetailInfo)) {
			((VideoDetailInfo) videoDetail).setPlayCount(((VideoDetailInfo) videoDetail).getPlayCount() + 1);

			// Each start from a VideoDetailInfo bumps its local play count and reports the play
			// with the user token, including restarts and starts after a seek from stopped.
			String recordId = videoDetail.getId();
			StudyEngine engine = (StudyEngine) EngineManager.getInstance().getEngine((byte) 1);
			engine.reportPlay(UserInfo.getInstanceToken(), recordId);
		}
	}

	/**
	 * Resets both control sets to the idle look: surface hidden, thumbnails and overlay play
	 * buttons shown, progress 0 with seeking enabled again, which also undoes disableSeeking.
	 */
	final void showStoppedUi() {
		surfaceView.setVisibility(View.GONE);
		topPlayButton.clearAnimation();
		topPlayButton.setImageResource(R.drawable.video_player_controller_bar_placepause);
		topPlayButton.setVisibility(View.VISIBLE);
		thumbnail.setVisibility(View.VISIBLE);
		bottomPlayButton.setImageResource(R.drawable.video_player_controller_bar_playnormal);
		progressBar.setProgress(0);
		progressBar.setEnabled(true);
		currentTimeText.setText("00:00");
		bottomTopPlayButton.clearAnimation();
		bottomTopPlayButton.setImageResource(R.drawable.video_player_controller_bar_placepause);
		bottomTopPlayButton.setVisibility(View.VISIBLE);
		bottomThumbnail.setVisibility(View.VISIBLE);
		bottomPauseButton.setImageResource(R.drawable.video_player_controller_bar_placepause1);
		bottomSeekBar.setProgress(0);
		bottomSeekBar.setEnabled(true);
		bottomCurrentTimeText.setText("00:00");
	}

	/**
	 * Each button gets its own Animation loaded from the same resource; the other UI methods
	 * remove them with clearAnimation.
	 */
	final void showBufferingUi() {
		topPlayButton.setImageResource(R.drawable.video_player_controller_bar_buffer);
		topPlayButton.setVisibility(View.VISIBLE);
		bottomPlayButton.setImageResource(R.drawable.video_player_controller_bar_stoppause);
		bottomTopPlayButton.setImageResource(R.drawable.video_player_controller_bar_bufferloading1);
		bottomTopPlayButton.setVisibility(View.VISIBLE);
		bottomPauseButton.setImageResource(R.drawable.video_player_controller_bar_stoppause);
		Animation animation = AnimationUtils.loadAnimation(this.context,
				R.anim.video_player_buffer);
		animation.setInterpolator(new LinearInterpolator());
		topPlayButton.setAnimation(animation);
		Animation animation2 = AnimationUtils.loadAnimation(this.context, R.anim.video_player_buffer);
		animation2.setInterpolator(new LinearInterpolator());
		bottomTopPlayButton.setAnimation(animation2);
	}

	/**
	 * Unlike showStoppedUi, it keeps the surface, progress and thumbnails as they are, so the
	 * paused frame and position stay on screen.
	 */
	final void showPausedUi() {
		topPlayButton.clearAnimation();
		bottomTopPlayButton.clearAnimation();
		topPlayButton.setImageResource(R.drawable.video_player_controller_bar_placepause);
		topPlayButton.setVisibility(View.VISIBLE);
		bottomPlayButton.setImageResource(R.drawable.video_player_controller_bar_playnormal);
		bottomTopPlayButton.setImageResource(R.drawable.video_player_controller_bar_placepause);
		bottomTopPlayButton.setVisibility(View.VISIBLE);
		bottomPauseButton.setImageResource(R.drawable.video_player_controller_bar_placepause1);
	}

	/**
	 * The screen's orientation: 0 landscape (full screen, the full-screen button hidden, the small
	 * screen button shown), 1 portrait (the other way round).
	 */
	public final void setOrientationMode(int mode) {
		// The null checks let this run before onFinishInflate has found the buttons.
		if (fullScreenButton != null) {
			fullScreenButton.setVisibility(mode == 0 ? View.GONE : View.VISIBLE);
		}
		if (smallScreenButton != null) {
			smallScreenButton.setVisibility(mode == 0 ? View.VISIBLE : View.GONE);
		}
	}
}
