/*
 * Plays one video inside a layout that carries two parallel control sets, a small inline one and a
 * big one, and keeps both in step. Click, seek-bar and player callbacks mostly post messages to
 * PlayHandler. The handler checks playState and calls the private methods that drive the
 * PlayerManager and update the controls, so state changes run in queue order on the handler's
 * thread. The video comes from prepareVideo, setVideoInfo or setVideoUrl, and getPlayUrl prefers
 * the info object's URL. startPlaying plays a local downloaded copy when one exists and otherwise
 * streams when the network is up, while hosts receive fullscreen, return, completion and 80%
 * progress events through the listener setters.
 */
package com.iflytek.elpmobile.assignment.ui.component;

import android.content.Context;
import android.media.MediaPlayer;
import android.os.Handler;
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

import com.iflytek.app.zxcorelib.dialog.MessageBox;
import com.iflytek.elpmobile.assignment.R;
import com.iflytek.elpmobile.assignment.engine.AppEngine;
import com.iflytek.elpmobile.assignment.net.NetworkManager;
import com.iflytek.elpmobile.assignment.ui.listener.IntValueListener;
import com.iflytek.elpmobile.assignment.videodownload.VideoDownloadManager;
import com.iflytek.elpmobile.framework.media.PlayerManager;
import com.iflytek.elpmobile.framework.entities.user.UserManager;
import com.iflytek.elpmobile.framework.model.BaseVideoDetailInfo;
import com.iflytek.elpmobile.framework.model.VideoDetailInfo;
import com.iflytek.elpmobile.framework.ui.widget.CustomToast;
import com.iflytek.elpmobile.framework.utils.DateTimeUtils;
import com.iflytek.elpmobile.framework.utils.NetworkUtils;
import com.iflytek.elpmobile.framework.utils.logger.Logger;
import com.iflytek.icola.lib_utils.StringUtils;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.lang.ref.WeakReference;
import java.net.URLEncoder;

/**
 * Implements the player and seek-bar callbacks itself; startPlaying is the only place it registers
 * them on the player, so this view receives player events only after one of its own plays has
 * started.
 */
public class VideoPlayView extends RelativeLayout implements MediaPlayer.OnErrorListener, MediaPlayer.OnInfoListener,
		View.OnClickListener, SeekBar.OnSeekBarChangeListener, PlayerManager.ProgressListener,
		PlayerManager.LengthListener {

	private static String TAG = "VideoPlayView";

	/**
	 * Controls auto-hide this many ms after playback starts or after a tap, but hideControls only
	 * acts while playState is STATE_PLAYING.
	 */
	private static final int HIDE_DELAY_MS = 5000;

	// views
	private RelativeLayout playLayout;
	private RelativeLayout controlLayout;
	private RelativeLayout bottomLayout;
	private ImageView thumbnail; // thumbnailUrl
	private ImageView centerStartButton; // ic_center_play
	private ImageView playPauseButton; // ic_play | ic_pause
	private TextView currentTime; // 00:00
	private ImageView fullscreenButton;
	private TextView totalTime; // 00:00
	private SeekBar seekBar;
	private TextView loadingText;

	private RelativeLayout bigControlLayout;
	private RelativeLayout bigBottomLayout;
	private ImageView bigThumbnail; // thumbnailUrl
	private ImageView bigCenterStartButton; // ic_center_play
	private ImageView bigPlayPauseButton; // ic_play_big | ic_pause_big
	private TextView bigCurrentTime; // 00:00
	private ImageView bigFullscreenButton;
	private TextView bigTotalTime; // 00:00
	private SeekBar bigSeekBar;
	private ImageView bigReturnButton;
	private TextView bigLoadingText;

	private SurfaceView surfaceView;

	// parameters
	private Context context;
	/**
	 * Every state transition passes through this handler. It is created in the constructor, so it
	 * binds to the looper of the thread that builds the view.
	 */
	private PlayHandler handler;
	/**
	 * resetToIdle pauses this player rather than stopping it, and startPlaying re-registers this
	 * view's listeners on it before every play.
	 */
	private PlayerManager player;
	private String videoUrl;
	/**
	 * When set, its URL wins over videoUrl. It must be non-null when isNearlyComplete is called,
	 * or when progress changes while a progressListener is set, because both read its length.
	 */
	private BaseVideoDetailInfo videoInfo;
	/**
	 * Holds one of the STATE_ constants. PlayHandler compares them numerically, so their order
	 * matters; for example, MSG_PAUSE_BY_USER acts only from STATE_PLAYING upward, excluding
	 * STATE_FINISHED.
	 */
	private int playState = STATE_IDLE;
	private MediaPlayer.OnCompletionListener completionListener;
	private IntValueListener fullscreenListener;
	private ReturnListener returnListener;
	private ProgressThresholdListener progressListener = null;
	/**
	 * True while a seek bar is being dragged; it suppresses MSG_UPDATE_PROGRESS so player ticks do
	 * not move the thumb under the finger.
	 */
	private boolean seeking = false;
	/**
	 * Cleared by suspend and set by resume; handlePlayRequest reads it to defer an automatic start
	 * while the view is inactive.
	 */
	private boolean active = true;

	public interface ReturnListener {
		public void onReturnClick();
	}

	// PlayState
	private static final int STATE_ERROR = 1;
	private static final int STATE_IDLE = 2;
	private static final int STATE_PREPARING = 3;
	private static final int STATE_PLAYING = 4;
	private static final int STATE_BUFFERING = 5;
	private static final int STATE_PAUSED = 6;
	private static final int STATE_FINISHED = 7;

	public VideoPlayView(Context context) {
		this(context, null);
	}

	/**
	 * Child views are not looked up until onFinishInflate, so this view only works when inflated
	 * from a layout that contains every id used in initViews.
	 */
	public VideoPlayView(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
		this.handler = new PlayHandler(this);
		// The player is fetched with the application context rather than this view's own context.
		this.player = PlayerManager.getInstance(this.context.getApplicationContext());
	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		initViews();
	}

	/**
	 * Wires both control sets to this view as listener. Each small control has a big twin, and the
	 * shared callbacks tell them apart by identity.
	 */
	private void initViews() {
		playLayout = (RelativeLayout) findViewById(R.id.video_play_layout);
		controlLayout = (RelativeLayout) findViewById(R.id.video_play_control_layout);
		bottomLayout = (RelativeLayout) findViewById(R.id.video_play_blow_layout);
		thumbnail = (ImageView) findViewById(R.id.video_play_thumbnail);
		centerStartButton = (ImageView) findViewById(R.id.video_play_center_start);
		playPauseButton = (ImageView) findViewById(R.id.video_play_start_and_pause);
		fullscreenButton = (ImageView) findViewById(R.id.video_play_fullscreen);
		currentTime = (TextView) findViewById(R.id.video_play_current_time);
		totalTime = (TextView) findViewById(R.id.video_play_total_time);
		seekBar = (SeekBar) findViewById(R.id.video_play_seekbar);
		loadingText = (TextView) findViewById(R.id.txt_loading);

		controlLayout.setOnClickListener(this);
		seekBar.setOnSeekBarChangeListener(this);
		centerStartButton.setOnClickListener(this);
		playPauseButton.setOnClickListener(this);
		fullscreenButton.setOnClickListener(this);

		bigControlLayout = (RelativeLayout) findViewById(R.id.video_play_control_layout_big);
		bigBottomLayout = (RelativeLayout) findViewById(R.id.video_play_blow_layout_big);
		bigThumbnail = (ImageView) findViewById(R.id.video_play_thumbnail_big);
		bigCenterStartButton = (ImageView) findViewById(R.id.video_play_center_start_big);
		bigPlayPauseButton = (ImageView) findViewById(R.id.video_play_start_and_pause_big);
		bigFullscreenButton = (ImageView) findViewById(R.id.video_play_fullscreen_big);
		bigCurrentTime = (TextView) findViewById(R.id.video_play_current_time_big);
		bigTotalTime = (TextView) findViewById(R.id.video_play_total_time_big);
		bigSeekBar = (SeekBar) findViewById(R.id.video_play_seekbar_big);
		bigReturnButton = (ImageView) findViewById(R.id.video_play_return_big);
		bigLoadingText = (TextView) findViewById(R.id.txt_loading_big);

		bigControlLayout.setOnClickListener(this);
		bigSeekBar.setOnSeekBarChangeListener(this);
		bigCenterStartButton.setOnClickListener(this);
		bigPlayPauseButton.setOnClickListener(this);
		bigFullscreenButton.setOnClickListener(this);
		bigReturnButton.setOnClickListener(this);

		surfaceView = (SurfaceView) findViewById(R.id.video_play_surface);
	}

	@Override
	public void onClick(View view) {
		// From STATE_IDLE this starts at 0 after a connectivity check. From STATE_FINISHED, which
		// pauseByUser sets, it resumes instead.
		if (view == centerStartButton || view == bigCenterStartButton) {
			if (playState == STATE_IDLE) {
				String path = VideoDownloadManager.getInstance(context).getLocalUrl(getPlayUrl());
				// Playback needs either a network connection or a downloaded copy. Without both, a
				// toast is shown, and the return skips the hide-timer code below.
				if (NetworkUtils.isNetworkAvailable(context) || path != null) {
					// Any non-wifi case, including being offline with a local copy, asks for
					// confirmation first. The positive command starts at 0 and the negative one
					// does nothing.
					if (!NetworkUtils.isWifi(context)) {
						MessageBox.createDialog(context, "", "", "",
								context.getResources().getString(R.string.str_nowifi_tip), new MessageBox.Command() {
									@Override
									public void commandHandler() {
										playAt(0);
									}
								}, new MessageBox.Command() {
									@Override
									public void commandHandler() {
									}
								}, false);
					} else {
						playAt(0);
					}
				} else {
					showToast();
					return;
				}
			} else if (playState == STATE_FINISHED) {
				handler.sendEmptyMessage(VideoPlayView.PlayHandler.MSG_RESUME);
			}
		} else if (view == playPauseButton || view == bigPlayPauseButton) {
			if (playState == STATE_IDLE) {
				if (NetworkUtils.isNetworkAvailable(context) || VideoDownloadManager.getInstance(context).getLocalUrl(getPlayUrl()) != null) {
					if (NetworkUtils.isWifi(context)) {
						playAt(0);
					} else {
						MessageBox.createDialog(context, "", "", "",
								context.getResources().getString(R.string.str_nowifi_tip), new MessageBox.Command() {
									@Override
									public void commandHandler() {
										playAt(0);
									}
								}, new MessageBox.Command() {
									@Override
									public void commandHandler() {
									}
								}, false);
					}
				} else {
					showToast();
					return;
				}
			} else if (playState == STATE_PLAYING || playState == STATE_BUFFERING) {
				handler.sendEmptyMessage(PlayHandler.MSG_PAUSE);
			} else if (playState == STATE_FINISHED) {
				handler.sendEmptyMessage(PlayHandler.MSG_RESUME);
			}
		} else if (view == fullscreenButton) {
			if (fullscreenListener != null) {
				fullscreenListener.onValueChanged(0);
			}
		} else if (view == bigFullscreenButton) {
			if (fullscreenListener != null) {
				fullscreenListener.onValueChanged(1);
			}
		} else if (view == controlLayout || view == bigControlLayout) {
			if (bottomLayout.getVisibility() == VISIBLE) {
				bottomLayout.setVisibility(GONE);
				bigBottomLayout.setVisibility(GONE);
				return;
			}

			bottomLayout.setVisibility(VISIBLE);
			bigBottomLayout.setVisibility(VISIBLE);
			handler.removeMessages(PlayHandler.MSG_HIDE_CONTROLS);
			if (playState == STATE_PLAYING) {
				handler.sendEmptyMessageDelayed(PlayHandler.MSG_HIDE_CONTROLS, HIDE_DELAY_MS);
			}
			return;
		} else if (view == bigReturnButton) {
			if (returnListener != null) {
				returnListener.onReturnClick();
			}
		}

		// Any other click restarts the auto-hide countdown, but only while playing, so the
		// controls stay visible when paused or idle.
		handler.removeMessages(PlayHandler.MSG_HIDE_CONTROLS);
		if (playState == STATE_PLAYING) {
			handler.sendEmptyMessageDelayed(PlayHandler.MSG_HIDE_CONTROLS, HIDE_DELAY_MS);
		}
	}

	@Override
	public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
		// Copies the value to the twin bar so both control sets show the same position.
		if (seekBar == this.seekBar) {
			bigSeekBar.setProgress(progress);
		} else if (seekBar == bigSeekBar) {
			this.seekBar.setProgress(progress);
		}

		// Progress is in the same units as the length from refreshInfo or onLengthChanged, and is
		// formatted directly for both time labels.
		this.currentTime.setText(DateTimeUtils.formatDuration(progress));
		this.bigCurrentTime.setText(DateTimeUtils.formatDuration(progress));

		if (progressListener != null) {
			// Fires when either bar reaches 80% of the length, e.g. 240000 of 300000, and fires
			// again on each later change past that point. startPlaying sends false to re-arm the
			// host.
			if (this.seekBar.getProgress() >= this.videoInfo.getLength() * 0.8
					|| this.bigSeekBar.getProgress() >= this.videoInfo.getLength() * 0.8) {
				this.progressListener.onProgressReached(true);
			}
		}
	}

	@Override
	public void onStartTrackingTouch(SeekBar seekBar) {
		// Blocks progress updates and the auto-hide while the user drags.
		this.seeking = true;
		handler.removeMessages(PlayHandler.MSG_HIDE_CONTROLS);
	}

	@Override
	public void onStopTrackingTouch(SeekBar seekBar) {
		Logger.debug(TAG, "onStopTrackingTouch:" + seekBar.getProgress());

		this.seeking = false;

		String url = getPlayUrl();
		String path = VideoDownloadManager.getInstance(context).getLocalUrl(url);

		// From idle, releasing the thumb starts playback at that position. Otherwise the player
		// seeks and the state becomes STATE_BUFFERING, which MEDIA_INFO_BUFFERING_END later turns
		// back into playing through MSG_RESUME.
		if (NetworkUtils.isNetworkAvailable(context) || path != null) {
			if (playState == STATE_IDLE) {
				playAt(seekBar.getProgress());
			} else {
				playState = STATE_BUFFERING;
				this.player.seekTo(seekBar.getProgress());
			}

			handler.removeMessages(PlayHandler.MSG_HIDE_CONTROLS);
		} else {
			// With no network and no local copy the seek is refused and both bars snap back to 0.
			showToast();
			this.seekBar.setProgress(0);
			this.bigSeekBar.setProgress(0);
		}
	}

	private void showToast() {
		// This single toast is shown for every refusal to play for lack of a network or a local
		// copy.
		CustomToast.showToast(context, "", 2000);
	}

	@Override
	public boolean onInfo(MediaPlayer mp, int what, int extra) {
		// Buffering start pauses the player and shows the loading text through MSG_BUFFERING.
		// Buffering end resumes only if the state is still STATE_BUFFERING, so a user pause made
		// during buffering is not overridden. Returning true marks the info as handled.
		switch (what) {
		case MediaPlayer.MEDIA_INFO_BUFFERING_START:
			Logger.debug(TAG, "");
			handler.sendEmptyMessage(PlayHandler.MSG_BUFFERING);
			break;
		case MediaPlayer.MEDIA_INFO_BUFFERING_END:
			Logger.debug(TAG, "");
			if (playState == STATE_BUFFERING) {
				handler.sendEmptyMessage(PlayHandler.MSG_RESUME);
			}
			break;
		default:
			break;
		}
		return true;
	}

	@Override
	public void onProgressUpdate(long progress) {
		// Wraps the position as a Long in msg.obj. The handler unboxes it and applies it only
		// while playing and not seeking.
		Message msg = handler.obtainMessage();
		msg.what = PlayHandler.MSG_UPDATE_PROGRESS;
		msg.obj = progress;
		handler.sendMessage(msg);
	}

	@Override
	public boolean onError(MediaPlayer mp, int what, int extra) {
		Logger.debug(TAG, "onError");
		// Stops the player and marks the error; MSG_PLAY then resets the view to STATE_IDLE so the
		// start buttons work again.
		player.stop();
		playState = STATE_ERROR;
		handler.sendEmptyMessage(PlayHandler.MSG_PLAY);
		return false;
	}

	@Override
	public void onLengthChanged(final int length) {
		Logger.debug(TAG, "VideoLength:" + length);
		// Posted so the labels and bars update on the handler's thread. The new length overwrites
		// the one stored in videoInfo, so the 80% checks use the player's value.
		handler.post(new Runnable() {
			@Override
			public void run() {
				if (videoInfo != null) {
					videoInfo.setLength(length);
				}
				// Labels and bar maxima change here only when videoUrl is non-null; with only
				// videoInfo they keep the values refreshInfo set.
				if (videoUrl != null) {
					String lengthText = DateTimeUtils.formatDuration(length);
					totalTime.setText(lengthText);
					seekBar.setMax(length);
					bigTotalTime.setText(lengthText);
					bigSeekBar.setMax(length);
				}
				// Re-enables the bars that refreshInfo or showLoading disabled.
				seekBar.setEnabled(true);
				bigSeekBar.setEnabled(true);
			}
		});
	}

	/**
	 * true shows the big fullscreen button and hides the return button. false hides the fullscreen
	 * button but keeps its space (INVISIBLE) and shows the return button.
	 */
	public void setFullscreenMode(boolean fullscreen) {
		if (fullscreen) {
			bigFullscreenButton.setVisibility(VISIBLE);
			bigReturnButton.setVisibility(GONE);
		} else {
			bigFullscreenButton.setVisibility(INVISIBLE);
			bigReturnButton.setVisibility(VISIBLE);
		}
	}

	public void play() {
		Logger.debug(TAG, "status:" + playState);
		handler.sendEmptyMessage(PlayHandler.MSG_PLAY);
	}

	public void pause() {
		Logger.debug(TAG, "status:" + playState);
		handler.sendEmptyMessage(PlayHandler.MSG_PAUSE);
	}

	/**
	 * Marks the view inactive and pauses only the states from STATE_PLAYING upward other than
	 * STATE_FINISHED, leaving them in STATE_PAUSED.
	 */
	public void suspend() {
		Logger.debug(TAG, "status:" + playState);
		active = false;
		handler.sendEmptyMessage(PlayHandler.MSG_PAUSE_BY_USER);
	}

	/**
	 * Paused or finished playback resumes. STATE_PREPARING, which handlePlayRequest sets while the
	 * view is inactive, starts from 0, and any other state is left alone.
	 */
	public void resume() {
		Logger.debug(TAG, "status:" + playState);
		active = true;
		if (playState == STATE_PAUSED || playState == STATE_FINISHED) {
			handler.sendEmptyMessage(PlayHandler.MSG_RESUME);
		} else if (playState == STATE_PREPARING) {
			playAt(0);
		}
	}

	/**
	 * 0 shows only the big control layer and 1 only the small one; any other value changes
	 * nothing.
	 */
	public void setControlBarMode(int mode) {
		if (mode == 0) {
			controlLayout.setVisibility(GONE);
			bigControlLayout.setVisibility(VISIBLE);
		} else if (mode == 1) {
			bigControlLayout.setVisibility(GONE);
			controlLayout.setVisibility(VISIBLE);
		}
	}

	/**
	 * Refreshes the controls at once but queues the play decision; auto chooses between just
	 * resetting and starting playback, as handled in handlePlayRequest.
	 */
	public void prepareVideo(BaseVideoDetailInfo videoInfo, boolean auto) {
		this.videoInfo = videoInfo;

		refreshInfo();

		Message msg = handler.obtainMessage();
		msg.what = PlayHandler.MSG_PREPARE;
		msg.obj = auto;
		handler.sendMessage(msg);
	}

	/**
	 * Unlike prepareVideo, this always queues a start from 0.
	 */
	public void setVideoInfo(BaseVideoDetailInfo videoInfo) {
		this.videoInfo = videoInfo;

		refreshInfo();

		playAt(0);
	}

	/**
	 * videoInfo is not cleared here, so if it was set earlier, getPlayUrl still returns its URL
	 * instead of this one.
	 */
	public void setVideoUrl(String videoUrl) {
		this.videoUrl = videoUrl;

		refreshInfo();

		playAt(0);
	}

	/**
	 * With videoInfo, its length sets the labels and bar maxima. With only a URL, both bars are
	 * zeroed and disabled until onLengthChanged supplies a length, and in either case the play
	 * layout is made visible.
	 */
	private void refreshInfo() {
		if (videoInfo != null) {
			String lengthText = DateTimeUtils.formatDuration(videoInfo.getLength());

			ImageLoader.getInstance().displayImage(videoInfo.getThumbnailUrl(), thumbnail);
			totalTime.setText(lengthText);
			seekBar.setMax(videoInfo.getLength());

			ImageLoader.getInstance().displayImage(videoInfo.getThumbnailUrl(), bigThumbnail);
			bigTotalTime.setText(lengthText);
			bigSeekBar.setMax(videoInfo.getLength());
		} else if (videoUrl != null) {
			seekBar.setProgress(0);
			seekBar.setEnabled(false);
			bigSeekBar.setProgress(0);
			bigSeekBar.setEnabled(false);
		}

		playLayout.setVisibility(VISIBLE);
	}

	public void setFullscreenListener(IntValueListener fullscreenListener) {
		this.fullscreenListener = fullscreenListener;
	}

	public void setCompletionListener(MediaPlayer.OnCompletionListener listener) {
		this.completionListener = listener;
	}

	public void setReturnListener(ReturnListener listener) {
		this.returnListener = listener;
	}

	public void setProgressListener(ProgressThresholdListener listener) {
		this.progressListener = listener;
	}

	/**
	 * Boxes msec as an Integer. The handler must unbox it as int before widening to long, because
	 * casting the object straight to long would fail.
	 */
	private void playAt(int msec) {
		Message msg = handler.obtainMessage();
		msg.what = PlayHandler.MSG_SEEK;
		msg.obj = msec;
		handler.sendMessage(msg);
	}

	/**
	 * Returns null when neither videoInfo nor videoUrl is set.
	 */
	private String getPlayUrl() {
		String res = null;
		if (videoInfo != null) {
			res = videoInfo.getVideoUrl();
		} else if (videoUrl != null) {
			res = videoUrl;
		}
		return res;
	}

	/**
	 * Handler的处理类
	 */
	static class PlayHandler extends Handler {
		public static final int MSG_PLAY = 0; // 停止并重置为初始状态
		public static final int MSG_SEEK = 1; // 跳转至某一秒开始播放
		public static final int MSG_PAUSE = 2; // 暂停
		public static final int MSG_BUFFERING = 3; // 播放造成的视频缓冲
		public static final int MSG_RESUME = 4; // 缓冲后播放
		public static final int MSG_UPDATE_PROGRESS = 5; // 更新进度
		public static final int MSG_PREPARE = 6; // 初始化播放数据
		public static final int MSG_HIDE_CONTROLS = 7; // 立刻隐藏控制条
		public static final int MSG_PAUSE_BY_USER = 8; // 切到后台暂停
		public static final int MSG_SHOW_LOADING = 9; // 展示缓冲状态
		public static final int MSG_RESET = 10; // 重置控件显示

		/**
		 * A weak reference, so queued messages do not keep the view alive; once the view is
		 * collected, messages are dropped.
		 */
		private WeakReference<VideoPlayView> viewRef;

		public PlayHandler(VideoPlayView view) {
			this.viewRef = new WeakReference<VideoPlayView>(view);
		}

		@Override
		public void handleMessage(Message msg) {
			VideoPlayView view = viewRef.get();
			if (view != null) {
				switch (msg.what) {
				case MSG_PLAY: {
					// STATE_ERROR is the lowest state, so this guard passes for every state and
					// MSG_PLAY always resets to idle.
					if (view.playState >= STATE_ERROR) {
						view.resetToIdle();
					}
				} break;
				case MSG_SEEK: {
					// Starts at the Integer that playAt stored in msg.obj, or at 0 when it is
					// absent; ignored only in STATE_ERROR.
					if (view.playState >= STATE_IDLE) {
						view.startPlaying(msg.obj != null ? (long) (int) msg.obj : 0L);
					}
				} break;
				case MSG_PAUSE: {
					// Ignored only in STATE_ERROR; pauseByUser leaves the view in STATE_FINISHED.
					if (view.playState >= STATE_IDLE) {
						view.pauseByUser();
					}
				} break;
				case MSG_SHOW_LOADING: {
					view.showLoading();
				} break;
				case MSG_BUFFERING: {
					if (view.playState == STATE_PLAYING || view.playState == STATE_BUFFERING) {
						view.showBuffering();
					}
				} break;
				// Only these three states can resume, and togglePlayback falls back to buffering
				// if the player still is.
				case MSG_RESUME: {
					if (view.playState == STATE_FINISHED || view.playState == STATE_PAUSED
							|| view.playState == STATE_BUFFERING) {
						view.togglePlayback();
					}
				} break;
				case MSG_UPDATE_PROGRESS: {
					if (view.playState == STATE_PLAYING && !view.seeking && msg.obj != null) {
						view.updateProgress((long) msg.obj);
					}
				} break;
				// A missing flag counts as false, which means reset without playing.
				case MSG_PREPARE: {
					view.handlePlayRequest(msg.obj != null ? (boolean) msg.obj : false);
				} break;
				case MSG_HIDE_CONTROLS: {
					view.hideControls();
				} break;
				case MSG_PAUSE_BY_USER: {
					// Only active playback states are paused here; STATE_FINISHED, which
					// pauseByUser also sets, is left as it is.
					if (view.playState >= STATE_PLAYING && view.playState != STATE_FINISHED) {
						view.resetPaused();
					}
				} break;
				case MSG_RESET: {
					view.pausePlayback();
				} break;
				}
			}
		}
	}

	/**
	 * Shows the loading text and disables both bars at 0, as before a length is known.
	 */
	private void showLoading() {
		showLoadingState();

		seekBar.setProgress(0);
		seekBar.setEnabled(false);
		bigSeekBar.setProgress(0);
		bigSeekBar.setEnabled(false);
	}

	private void pausePlayback() {
		resetControls();
	}

	/**
	 * Pauses rather than stops the player, then restores the thumbnail, the start buttons and the
	 * zeroed bars.
	 */
	private void resetToIdle() {
		playState = STATE_IDLE;
		player.pause();
		resetControls();
	}

	/**
	 * Tells the progress listener the 80% mark is not reached, then picks a source. It tries the
	 * local copy first, then the network URL, and otherwise shows a toast and leaves the state and
	 * controls unchanged.
	 */
	private void startPlaying(long msec) {
		if (progressListener != null) {
			progressListener.onProgressReached(false);
		}

		String playUrl = getPlayUrl();
		// 对链接中的文件名部分进行URL编码
		if (!StringUtils.isEmpty(playUrl)) {
			// Only the part after the last slash is encoded, e.g. .../v/a b.mp4 becomes
			// .../v/a+b.mp4. The encoded URL is also the key used for the local-copy lookup.
			int index = playUrl.lastIndexOf("/");
			if (index > -1) {
				playUrl = playUrl.substring(0, index + 1) + URLEncoder.encode(playUrl.substring(index + 1));
			}
		}
		String path = VideoDownloadManager.getInstance(context).getLocalUrl(playUrl);

		// Listeners are set before every play; the completion listener is the host's own, passed
		// through as it is.
		player.setOnInfoListener((MediaPlayer.OnInfoListener) this);
		player.setLengthListener((PlayerManager.LengthListener) this);
		player.setOnCompletionListener(completionListener);
		player.setOnErrorListener((MediaPlayer.OnErrorListener) this);
		player.setProgressListener((PlayerManager.ProgressListener) this);
		if (path != null) {
			player.play(path, surfaceView, msec);
		} else if (NetworkUtils.isNetworkAvailable(context)) {
			player.play(playUrl, surfaceView, msec);
		} else {
			showToast();
			return;
		}
		// STATE_PLAYING is set as soon as play is requested, before any buffering info arrives.
		playState = STATE_PLAYING;
		this.surfaceView.setVisibility(VISIBLE);
		this.centerStartButton.setVisibility(GONE);
		this.thumbnail.setVisibility(GONE);
		this.playPauseButton.setImageResource(R.drawable.video_study_ic_pause);
		this.bigCenterStartButton.setVisibility(GONE);
		this.bigThumbnail.setVisibility(GONE);
		this.bigPlayPauseButton.setImageResource(R.drawable.video_study_ic_pause_big);

		handler.removeMessages(PlayHandler.MSG_HIDE_CONTROLS);
		handler.sendEmptyMessageDelayed(PlayHandler.MSG_HIDE_CONTROLS, HIDE_DELAY_MS);

		// For a VideoDetailInfo only, this raises the local play count by one and reports the play
		// with the user's token.
		int playCountOld = -1;
		if (videoInfo != null && videoInfo instanceof VideoDetailInfo) {
			playCountOld = ((VideoDetailInfo) videoInfo).getPlayCount();
			((VideoDetailInfo) videoInfo).setPlayCount(playCountOld + 1);
			reportPlayCount(videoInfo.getId());
		}
	}

	/**
	 * A user pause is recorded as STATE_FINISHED. onClick, resume and MSG_RESUME treat that state
	 * as resumable, and isFinished reports true for it.
	 */
	private void pauseByUser() {
		playState = STATE_FINISHED;
		player.pause();
		showPausedState();
	}

	/**
	 * Pauses the player while buffering and shows the loading text with the pause icon, since
	 * playback is meant to continue.
	 */
	private void showBuffering() {
		playState = STATE_BUFFERING;
		this.player.pause();
		showLoadingState();
	}

	/**
	 * This background pause uses STATE_PAUSED, which isPlayingOrBuffering counts, unlike the
	 * STATE_FINISHED that pauseByUser sets.
	 */
	private void resetPaused() {
		playState = STATE_PAUSED;
		this.player.pause();
		showPausedState();
	}

	/**
	 * If the player still reports buffering, the view stays in STATE_BUFFERING and waits for
	 * MEDIA_INFO_BUFFERING_END. Otherwise it starts the player, restarts the hide timer and
	 * switches both control sets to the playing look.
	 */
	private void togglePlayback() {
		if (this.player.isBuffering()) {
			showBuffering();
		} else {
			this.loadingText.setVisibility(GONE);
			this.bigLoadingText.setVisibility(GONE);

			playState = STATE_PLAYING;
			player.start();
			handler.removeMessages(PlayHandler.MSG_HIDE_CONTROLS);
			handler.sendEmptyMessageDelayed(PlayHandler.MSG_HIDE_CONTROLS, HIDE_DELAY_MS);
			this.centerStartButton.clearAnimation();
			this.centerStartButton.setVisibility(GONE);
			this.centerStartButton.setImageResource(R.drawable.video_study_ic_center_play);
			this.playPauseButton.setImageResource(R.drawable.video_study_ic_pause);
			this.thumbnail.setVisibility(GONE);
			this.bigCenterStartButton.clearAnimation();
			this.bigCenterStartButton.setVisibility(GONE);
			this.bigCenterStartButton.setImageResource(R.drawable.video_study_ic_center_play);
			this.bigPlayPauseButton.setImageResource(R.drawable.video_study_ic_pause_big);
			this.bigThumbnail.setVisibility(GONE);
		}
	}

	/**
	 * Progress arrives as a long, but the bars and labels take int, so the cast truncates the
	 * value.
	 */
	private void updateProgress(long progress) {
		String time = DateTimeUtils.formatDuration((int) progress);
		seekBar.setProgress((int) progress);
		currentTime.setText(time);
		bigSeekBar.setProgress((int) progress);
		bigCurrentTime.setText(time);
	}

	/**
	 * With auto, idle or error just resets, and finished while inactive becomes STATE_PREPARING so
	 * that resume starts from 0. Every other state restarts from 0 at once, and without auto the
	 * view always resets to idle.
	 */
	private void handlePlayRequest(boolean auto) {
		if (auto) {
			if (playState == STATE_IDLE || playState == STATE_ERROR) {
				resetToIdle();
			} else if (playState == STATE_FINISHED && !active) {
				playState = STATE_PREPARING;
				resetControls();
			} else {
				resetToIdle();
				startPlaying(0L);
			}
		} else {
			resetToIdle();
		}
	}

	/**
	 * Returns both control sets to the not-started look and leaves playState to the callers.
	 */
	private void resetControls() {
		this.surfaceView.setVisibility(GONE);
		this.centerStartButton.clearAnimation();
		this.centerStartButton.setImageResource(R.drawable.video_study_ic_center_play);
		this.centerStartButton.setVisibility(VISIBLE);
		this.thumbnail.setVisibility(VISIBLE);
		this.playPauseButton.setImageResource(R.drawable.video_study_ic_play);
		this.seekBar.setProgress(0);
		this.seekBar.setEnabled(true);
		this.currentTime.setText("00:00");
		this.bigCenterStartButton.clearAnimation();
		this.bigCenterStartButton.setImageResource(R.drawable.video_study_ic_center_play);
		this.bigCenterStartButton.setVisibility(VISIBLE);
		this.bigThumbnail.setVisibility(VISIBLE);
		this.bigPlayPauseButton.setImageResource(R.drawable.video_study_ic_play_big);
		this.bigSeekBar.setProgress(0);
		this.bigSeekBar.setEnabled(true);
		this.bigCurrentTime.setText("00:00");
	}

	/**
	 * Re-checks the state when the timer fires, so a timer that outlives playback hides nothing.
	 */
	private void hideControls() {
		if (playState == STATE_PLAYING) {
			bottomLayout.setVisibility(GONE);
			bigBottomLayout.setVisibility(GONE);
		}
	}

	/**
	 * Shows the pause icon along with the loading text, because buffering is treated as ongoing
	 * playback.
	 */
	private void showLoadingState() {
		this.loadingText.setVisibility(VISIBLE);
		this.playPauseButton.setImageResource(R.drawable.video_study_ic_pause);
		this.bigLoadingText.setVisibility(VISIBLE);
		this.bigPlayPauseButton.setImageResource(R.drawable.video_study_ic_pause_big);
	}

	private void showPausedState() {
		this.centerStartButton.setImageResource(R.drawable.video_study_ic_center_play);
		this.centerStartButton.setVisibility(VISIBLE);
		this.playPauseButton.setImageResource(R.drawable.video_study_ic_play);
		this.bigCenterStartButton.setImageResource(R.drawable.video_study_ic_center_play);
		this.bigCenterStartButton.setVisibility(VISIBLE);
		this.bigPlayPauseButton.setImageResource(R.drawable.video_study_ic_play_big);
	}

	/**
	 * Loads a separate animation for each button so each holds its own instance, both with a
	 * linear interpolator.
	 */
	private void startAnimations() {
		Animation animation = AnimationUtils.loadAnimation(context, R.anim.image_study_find_problem);
		animation.setInterpolator(new LinearInterpolator());
		this.centerStartButton.setAnimation(animation);
		Animation bigAnimation = AnimationUtils.loadAnimation(context, R.anim.image_study_find_problem);
		bigAnimation.setInterpolator(new LinearInterpolator());
		this.bigCenterStartButton.setAnimation(bigAnimation);
	}

	private void stopAnimations() {
		this.centerStartButton.clearAnimation();
		this.bigCenterStartButton.clearAnimation();
	}

	/**
	 * Reports one play for the given id with the current user's token; the manager is looked up by
	 * key and cast to NetworkManager.
	 */
	private void reportPlayCount(String id) {
		((NetworkManager) AppEngine.getInstance().getManager((byte) 1)).addVideoPlayTimes(
				UserManager.getInstance().getToken(), id, null);
	}

	/**
	 * Uses the same 80% test as onProgressChanged, e.g. true at 240000 of 300000.
	 */
	public boolean isNearlyComplete() {
		if (this.seekBar.getProgress() >= this.videoInfo.getLength() * 0.8
				|| this.bigSeekBar.getProgress() >= this.videoInfo.getLength() * 0.8) {
			return true;
		}
		return false;
	}

	public interface ProgressThresholdListener {
		void onProgressReached(boolean reached);
	}

	/**
	 * Counts the preparing and background-paused states, but not idle, error or STATE_FINISHED,
	 * which also covers a user pause.
	 */
	public boolean isPlayingOrBuffering() {
		return (this.playState == STATE_PREPARING || this.playState == STATE_PLAYING
				|| this.playState == STATE_BUFFERING || this.playState == STATE_PAUSED);
	}

	/**
	 * Also true after a user pause, since pauseByUser sets STATE_FINISHED.
	 */
	public boolean isFinished() {
		return (this.playState == STATE_FINISHED);
	}
}
