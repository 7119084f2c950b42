/*
 * Compound view that plays one fixed temporary audio file and lets the user ask to redo the
 * recording. A tap on the play area calls play() or stop() depending on the playing flag. play()
 * builds an AudioPlayer through startPlaying(), and stop() releases it, so a non-null audioPlayer
 * marks an active session. Every indicator change goes through PlayHandler messages that switch
 * between the loading animation, the playing animation and a static volume icon. The redo button
 * opens a confirm dialog whose yes branch stops playback and calls the StopListener.
 */
package com.iflytek.elpmobile.smartlearning.ui.interaction.forum.toolbar.view;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.iflytek.elpmobile.framework.core.AppContext;
import com.iflytek.elpmobile.framework.ui.widget.CustomToast;
import com.iflytek.elpmobile.framework.ui.widget.DialogUtils;
import com.iflytek.elpmobile.framework.utils.FileUtils;
import com.iflytek.elpmobile.smartlearning.R;
import com.iflytek.elpmobile.smartlearning.ui.interaction.utils.media.MediaPlayerHandler;
import com.iflytek.elpmobile.smartlearning.ui.interaction.widget.audioview.AudioPlayer;

import java.io.File;

public class AudioPlay extends LinearLayout implements View.OnClickListener {

	private AudioPlayer audioPlayer = null;
	/**
	 * Set true at the start of play() and false by stop(); the tap handler reads it to choose
	 * between the two.
	 */
	boolean playing = false;
	private String audioPath = null;
	private File audioFile = null;

	/**
	 * The cache path and file name are joined with no separator added here; startPlaying() reads
	 * only this path.
	 */
	public static final String TEMP_AUDIO_PATH = AppContext.getCachePath()
			+ "audio_temp.mp3";

	private TextView durationText;

	private ImageView indicatorView;
	private Context context;

	public AudioPlay(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
		initViews();
	}

	public interface StopListener {
		public void onStop();
	}

	StopListener callback = null;
	Dialog dialog = null;

	public AudioPlay(Context context) {
		this(context, null);
	}

	@SuppressLint("InflateParams")
	private void initViews() {
		View contentView = LayoutInflater.from(context).inflate(
				R.layout.tool_play_voice, null);
		addView(contentView, new LayoutParams(LayoutParams.MATCH_PARENT,
				LayoutParams.MATCH_PARENT));
		durationText = (TextView) contentView.findViewById(R.id.audio_duration);
		indicatorView = (ImageView) contentView
				.findViewById(R.id.audio_indicator);
		findViewById(R.id.tool_repeat_record_btn).setOnClickListener(this);
		findViewById(R.id.tool_play_voice_show_linear).setClickable(true);
		findViewById(R.id.tool_play_voice_show_linear).setOnClickListener(
				new OnClickListener() {
					@Override
					public void onClick(View v) {
						if (playing) {
							stop();
						} else {
							play();
						}
					}
				});
	}

	public void setCallback(StopListener callback) {
		this.callback = callback;
	}

	/**
	 * Shows whole seconds followed by a double-quote mark, so 12 is shown as 12".
	 */
	public void showDuration(int second) {
		durationText.setText(second + "\"");
	}

	/**
	 * Returns false and shows a toast when the temp file fails the FileUtils check. It also
	 * returns false if play() throws, after the catch calls stop().
	 */
	private synchronized boolean startPlaying() {
		boolean ret = true;
		audioPath = TEMP_AUDIO_PATH;
		audioFile = new File(audioPath);
		if (!FileUtils.isFileValid(audioFile)) {
			ret = false;
			CustomToast.showToast(context, R.string.record_file_error_msg,
					2000);
		} else {
			audioPlayer = new AudioPlayer();
			if (audioPlayer == null) {
				ret = false;
				CustomToast.showToast(context, R.string.record_file_error_msg,
						2000);
			} else {
				// On completion stop() releases the player and sends MSG_STOP, so the next tap
				// builds a new player.
				audioPlayer
						.setPlayListener(new AudioPlayer.PlayListener() {

							@Override
							public void playbackComplete() {
								stop();
								playing = false;
							}
						});

				audioPlayer
						.setLoadListener(new AudioPlayer.LoadListener() {

							@Override
							public void load(boolean successed) {
								// Each load report first redraws the loading animation, and only a
								// successful load moves on to the playing animation.
								handler.sendEmptyMessage(PlayHandler.MSG_LOADING);
								if (successed) {
									handler.sendEmptyMessage(PlayHandler.MSG_PLAYING);
								}
							}
						});

				try {
					audioPlayer.play(context,
							MediaPlayerHandler.PlayType.Uri, audioPath);
				} catch (Exception e) {
					// stop() has already released the player here; play() then calls stop() again,
					// which with a null player only resends MSG_STOP.
					ret = false;
					stop();
					e.printStackTrace();
				}
			}
		}
		return ret;
	}

	/**
	 * MSG_LOADING is sent before starting so the indicator changes at once. An existing player is
	 * left alone, so a repeated call does not start a second playback.
	 */
	final synchronized void play() {
		playing = true;
		handler.sendEmptyMessage(PlayHandler.MSG_LOADING);
		if (audioPlayer == null) {
			if (startPlaying()) {
				handler.sendEmptyMessage(PlayHandler.MSG_PLAYING);
			} else {
				stop();
			}
		}
	}

	/**
	 * Works with no player: it still clears the flag and sends MSG_STOP, and releases and nulls
	 * the player only when one exists.
	 */
	public synchronized void stop() {
		playing = false;
		handler.sendEmptyMessage(PlayHandler.MSG_STOP);
		if (audioPlayer != null) {
			audioPlayer.release();
			audioPlayer = null;
		}
	}

	/**
	 * Built with the no-argument Handler constructor while the view is constructed, so indicator
	 * changes run on that thread's Looper whichever thread sends the message.
	 */
	private PlayHandler handler = new PlayHandler();

	class PlayHandler extends Handler {
		public static final int MSG_LOADING = 0;
		public static final int MSG_PLAYING = 1;
		public static final int MSG_STOP = 2;

		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case MSG_LOADING:
				// The drawable is read back right after being set, so the cast relies on this
				// resource being an animation-list; start is posted to run after this message is
				// handled.
				indicatorView.setImageResource(R.anim.talkbar_audio_load_progress);
				final AnimationDrawable loadAnim = (AnimationDrawable) indicatorView
						.getDrawable();
				indicatorView.post(new Runnable() {

					@Override
					public void run() {
						loadAnim.start();
					}
				});
				break;
			case MSG_PLAYING: {
				// Stops the loading animation that MSG_LOADING left in place; the instanceof check
				// skips this when the static icon is showing.
				if (indicatorView.getDrawable() instanceof AnimationDrawable) {
					final AnimationDrawable anim = (AnimationDrawable) indicatorView
							.getDrawable();
					indicatorView.post(new Runnable() {

						@Override
						public void run() {
							anim.stop();
						}
					});
				}
				indicatorView.setImageResource(R.anim.talkbar_audio_play_progress);
				final AnimationDrawable playAnim = (AnimationDrawable) indicatorView
						.getDrawable();
				indicatorView.post(new Runnable() {

					@Override
					public void run() {
						playAnim.start();
					}
				});
				break;
			}
			case MSG_STOP:
				if (indicatorView.getDrawable() instanceof AnimationDrawable) {
					final AnimationDrawable stopAnim = (AnimationDrawable) indicatorView
							.getDrawable();
					indicatorView.post(new Runnable() {

						@Override
						public void run() {
							stopAnim.stop();
						}
					});
				}
				indicatorView.setImageResource(R.drawable.icon_volume_3);
				break;

			default:
				break;
			}
		}
	}

	/**
	 * The dialog is kept in a field so either listener can dismiss it and clear the reference.
	 */
	private void showConfirmDialog() {

		dialog = DialogUtils.showDialog(context, getResources()
				.getString(R.string.dialog_title), getResources().getString(
				R.string.dialog_YES), getResources().getString(
				R.string.dialog_CANCEL), getResources().getString(
				R.string.dialog_voice_content), yesListener, cancelListener);

	}

	private DialogUtils.DialogListener yesListener = new DialogUtils.DialogListener() {
		@Override
		public void onClick(View v) {

			// Playback stops before the callback runs, so the listener is called after the player
			// has been released.
			stop();

			if (callback != null) {
				callback.onStop();
			}

			if (dialog != null) {
				dialog.dismiss();
				dialog = null;
			}
		}
	};

	private DialogUtils.DialogListener cancelListener = new DialogUtils.DialogListener() {
		@Override
		public void onClick(View v) {
			if (dialog != null) {
				dialog.dismiss();
				dialog = null;
			}
		}
	};

	@Override
	public void onClick(View v) {
		switch (v.getId()) {

		case R.id.tool_repeat_record_btn:
			showConfirmDialog();
			break;
		default:
			break;
		}
	}

}
