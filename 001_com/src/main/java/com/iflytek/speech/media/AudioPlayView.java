/*
 * A FrameLayout widget that plays one audio clip through the shared AudioPlay player and shows a
 * play/pause button, a seek bar, elapsed and total time and a loading spinner. initData sets the
 * source. A web URL is downloaded into an app directory under a name derived from the URL, and a
 * cached copy is reused only if a companion marker file exists; otherwise downloadAudio runs and,
 * on success, posts MSG_PLAY_PAUSE to play the local file. Because the player is shared,
 * playOrPauseAudio first makes any other listener release it, and mIsCurrentObject gates this
 * view's progress updates. Progress is driven by a runnable that reposts every 500 ms and by a
 * Timer that advances the elapsed label once a second.
 */
package com.iflytek.speech.media;

import android.annotation.TargetApi;
import android.content.Context;
import android.media.MediaPlayer;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.webkit.MimeTypeMap;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import com.iflytek.app_student.R;
import com.iflytek.icola.lib_base.helpers.ToastHelper;
import com.iflytek.icola.lib_base.net.NetUtils;
import com.iflytek.icola.lib_utils.DownloadUtil;
import com.iflytek.icola.lib_utils.FileUtil;
import com.iflytek.icola.lib_utils.MD5;
import com.iflytek.icola.lib_utils.MyLogUtil;
import com.iflytek.icola.lib_utils.StringUtils;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.TimeUnit;

public class AudioPlayView extends FrameLayout implements View.OnClickListener,
    AudioPlay.IAudioPlayListener {
  /**
   * Subdirectory of the app's external files directory that holds both downloaded clips and their
   * marker files.
   */
  private static final String DOWNLOAD_AUDIO_DIR_NAME = "audio_download";

  /**
   * Appended to a marker file's name; a marker next to a download is what marks that download as
   * complete and reusable.
   */
  private static final String DOWNLOAD_FILE_MD5_SUFFIX = "_file_md5";

  /**
   * mHandler code that reruns playOrPauseAudio; a successful download sends it so the new local
   * file starts playing.
   */
  private static final int MSG_PLAY_PAUSE = 1;

  /**
   * mHandler code that runs downloadAudio; sent by go2DownLoadAudio and by onError while the
   * source is still online.
   */
  private static final int MSG_DOWNLOAD_AUDIO = 2;

  public static final String TAG = AudioPlayView.class.getName();

  /**
   * Value passed to initData: either a web URL or a local file path.
   */
  private String mSourceDataUrl;

  /**
   * Clip length in ms, taken first from initData and replaced by the player's value in onPrepared;
   * it converts seek positions to time and bounds the elapsed-time timer.
   */
  private long mDuration;

  /**
   * True while this view owns the shared player: set by playOrPauseAudio and initData, cleared by
   * endPlay; the refresh runnable and releaseAudio do nothing while it is false.
   */
  private boolean mIsCurrentObject = false;

  /**
   * True while the source is a web URL with no local copy yet; a successful download sets it false
   * so later taps take the local-file branch.
   */
  private boolean mIsOnline = false;

  /**
   * Mirrors the icon state last set by playIcon; the refresh loop stops once it is false.
   */
  private boolean mIsSimulateView = true;

  /**
   * Keeps a second tap or error from starting another download while one is running; cleared on
   * success, failure and detach.
   */
  private boolean mIsDownLoading = false;

  private CompositeDisposable mDisposables = new CompositeDisposable();

  /**
   * Elapsed ms shown in mTvAudioStart: advanced by the timer, set while dragging the seek bar,
   * reset to 0 by stopTimer.
   */
  private long mPlayedTime;

  /**
   * Local file handed to the player; startPlayAudio does nothing while it is empty or null.
   */
  private String mAudioFilePath;

  private Context mContext;

  private Timer mTimerStart;

  private SeekBar mSeekBarAudio;

  private ImageButton mBtnPlayPause;

  private TextView mTvAudioDuration;

  private ImageView mIvLoadingAudio;

  private TextView mTvAudioStart;

  private ImageView mIvDeleteAudioPlayView;

  /**
   * Shared instance from AudioPlay.getInstance, so other views drive the same player and ownership
   * passes through its listener.
   */
  private AudioPlay mAudioPlay;

  private IDeleteAudioPlayViewClickListener mDeleteAudioPlayViewClickListener;

  private AudioPlayCompleteListner mAudioPlayCompleteListner;

  /**
   * Created with the no-argument constructor, so messages run on the looper of the thread that
   * builds the view.
   */
  private Handler mHandler = new Handler() {
    @Override
    public void handleMessage(Message msg) {
      switch (msg.what) {
        case MSG_PLAY_PAUSE:
          playOrPauseAudio();
          break;
        case MSG_DOWNLOAD_AUDIO:
          downloadAudio();
          break;
        default:
          break;
      }
    }
  };

  /**
   * While this view owns the player and it is playing, copies getCurrentProgress into the bar and
   * reposts itself every 500 ms; once playback stops it simply stops reposting. A pressed bar or a
   * paused icon resets the bar to 0 and stops the timer, which also resets the label.
   */
  Runnable mRefreshSeekBarProgress = new Runnable() {
    @Override
    public void run() {
      if (!mIsCurrentObject) {
        MyLogUtil.d(TAG, "isCurrentObject is false");
        return;
      }
      if (mAudioPlay.isPlaying()) {
        if (mSeekBarAudio.isPressed() || !mIsSimulateView) {
          mSeekBarAudio.setProgress(0);
          stopTimer();
        } else {
          int progress = mAudioPlay.getCurrentProgress();
          MyLogUtil.d(TAG, "is playing progress is " + progress);
          mSeekBarAudio.setProgress(progress);
          mHandler.postDelayed(this, 500);
        }
      }
    }
  };

  private SeekBar.OnSeekBarChangeListener mOnSeekBarChangeListener =
      new SeekBar.OnSeekBarChangeListener() {
        // Whether playback was running when the drag began; onProgressChanged pauses playback
        // during the drag, so onStopTrackingTouch needs this to decide whether to resume.
        private boolean isPlayingTracked;

        @Override
        public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
          if (fromUser) {
            // Maps bar position to time, e.g. progress 300 of max 1200 with mDuration 60000 gives
            // 15000 ms.
            mPlayedTime = (long) ((progress / (double) seekBar.getMax()) * mDuration);
            mTvAudioStart.setText(StringUtils.getFormatTime(mPlayedTime, "mm:ss"));
            // Pausing and cancelling the timer during the drag keeps the label at the dragged time
            // instead of ticking on.
            if (mAudioPlay.isPlaying()) {
              mAudioPlay.pause();
              if (mTimerStart != null) {
                mTimerStart.cancel();
                mTimerStart = null;
              }
            }
          }
        }

        @Override
        public void onStartTrackingTouch(SeekBar seekBar) {
          isPlayingTracked = mAudioPlay.isPlaying();
        }

        @Override
        public void onStopTrackingTouch(SeekBar seekBar) {
          int progress = seekBar.getProgress();
          if (mIsCurrentObject) {
            // Resumes with seekTo if audio was playing before the drag; for a paused player
            // pauseSeekTo only moves the position. Bar units are ms once onPrepared has set the
            // max to the duration.
            if (mAudioPlay.isPlaying() || isPlayingTracked) {
              mAudioPlay.seekTo(progress);
              startSeekBarProgress(seekBar.getMax());
            } else if (mAudioPlay.isPaused()) {
              mAudioPlay.pauseSeekTo(progress);
            }
            mPlayedTime = (long) ((progress / (double) seekBar.getMax()) * mDuration);
            mTvAudioStart.setText(StringUtils.getFormatTime(mPlayedTime, "mm:ss"));
          } else {
            // When this view does not own the player, only the refresh loop and timer restart with
            // the current max; the player is untouched.
            startSeekBarProgress(seekBar.getMax());
          }
        }
      };

  public AudioPlayView(@NonNull Context context) {
    super(context);
    initView(context, null);
  }

  public AudioPlayView(@NonNull Context context, @Nullable AttributeSet attrs) {
    super(context, attrs);
    initView(context, attrs);
  }

  public AudioPlayView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
    super(context, attrs, defStyleAttr);
    initView(context, attrs);
  }

  @TargetApi(Build.VERSION_CODES.LOLLIPOP)
  public AudioPlayView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr,
      int defStyleRes) {
    super(context, attrs, defStyleAttr, defStyleRes);
    initView(context, attrs);
  }

  private void initView(Context context, AttributeSet attrs) {
    mContext = context;
    // The shared player is fetched before inflating so the listeners set up in initUI can use it.
    mAudioPlay = AudioPlay.getInstance(context);
    initUI();
  }

  private void initUI() {
    LayoutInflater.from(mContext).inflate(R.layout.audio_single_view, this);
    mIvDeleteAudioPlayView = findViewById(R.id.iv_delete_audio_play_view);
    // Brought to the front so the delete icon draws above the other inflated children.
    mIvDeleteAudioPlayView.bringToFront();
    mIvDeleteAudioPlayView.setOnClickListener(this);
    mBtnPlayPause = findViewById(R.id.btn_play);
    mSeekBarAudio = findViewById(R.id.seekbar_audio);
    mTvAudioDuration = findViewById(R.id.tv_audio_duration);
    mIvLoadingAudio = findViewById(R.id.iv_audio_loading);
    mTvAudioStart = findViewById(R.id.tv_audio_start);
    mBtnPlayPause.setOnClickListener(this);
    // Disabled until playOrPauseAudio enables it; endPlay disables it again.
    mSeekBarAudio.setEnabled(false);
    mSeekBarAudio.setOnSeekBarChangeListener(mOnSeekBarChangeListener);
  }

  public void setDeleteAudioPlayViewVisible(boolean isVisible) {
    if (isVisible) {
      mIvDeleteAudioPlayView.setVisibility(VISIBLE);
      // Re-raised when shown so it still draws above its siblings.
      mIvDeleteAudioPlayView.bringToFront();
    } else {
      mIvDeleteAudioPlayView.setVisibility(GONE);
    }
  }

  public void setDeleteAudioPlayViewClickListener(
      IDeleteAudioPlayViewClickListener deleteAudioPlayViewClickListener) {
    mDeleteAudioPlayViewClickListener = deleteAudioPlayViewClickListener;
  }

  /**
   * Removing any pending refresh before posting keeps a single 500 ms loop running; the elapsed
   * timer is restarted as well.
   */
  private void startSeekBarProgress(int max) {
    mSeekBarAudio.setMax(max);
    mHandler.removeCallbacks(mRefreshSeekBarProgress);
    mHandler.postDelayed(mRefreshSeekBarProgress, 500);
    startTimer();
  }

  /**
   * Passing the same value twice means hours appear only when the clip itself is at least an hour
   * long.
   */
  private void setDuration(long millisecond) {
    mTvAudioDuration.setText(formatTime(millisecond, millisecond));
  }

  /**
   * e.g. curTime 3725000 gives hour 1, minute 62 % 60 = 02, second 3725 % 60 = 05: "1:02:05" when
   * totalTime reaches an hour, otherwise "02:05" with the hour dropped.
   */
  private String formatTime(long curTime, long totalTime) {
    String hour = String.valueOf(TimeUnit.MILLISECONDS.toHours(curTime));
    String minute = String.format("%02d", TimeUnit.MILLISECONDS.toMinutes(curTime) % 60);
    String second = String.format("%02d", TimeUnit.MILLISECONDS.toSeconds(curTime) % 60);

    if (TimeUnit.MILLISECONDS.toHours(totalTime) == 0) {
      return minute + ":" + second;
    } else {
      return hour + ":" + minute + ":" + second;
    }
  }

  /**
   * Besides swapping the icon, a false value hides the spinner and re-enables the button, ending
   * any loading state.
   */
  private void playIcon(boolean playing) {
    mIsSimulateView = playing;
    if (playing) {
      mBtnPlayPause.setImageResource(R.drawable.audio_pause_btn_np_s);
    } else {
      mBtnPlayPause.setImageResource(R.drawable.audio_play_btn_np_s);
      if (mIvLoadingAudio.getVisibility() == VISIBLE) {
        mIvLoadingAudio.clearAnimation();
        mIvLoadingAudio.setVisibility(GONE);
        mBtnPlayPause.setEnabled(true);
      }
    }
  }

  @Override
  public void onClick(View v) {
    int id = v.getId();
    if (id == R.id.btn_play) {
      playOrPauseAudio();
    } else if (id == R.id.iv_delete_audio_play_view) {
      setVisibility(GONE);
      if (mDeleteAudioPlayViewClickListener != null) {
        mDeleteAudioPlayViewClickListener.onDeleteAudioPlayViewClicked(v, this);
      }
    }
  }

  public void playOrPauseAudio() {
    // Returns before claiming the player when a still-online source cannot be downloaded.
    if (mIsOnline && !NetUtils.isNetworkAvailable(mContext)) {
      ToastHelper.showToast(mContext, "音频播放错误，需要连接网络下载");
      return;
    }
    mIsCurrentObject = true;
    // Tells whichever view last used the shared player to give it up, so only one view shows
    // progress.
    AudioPlay.IAudioPlayListener listener = mAudioPlay.getAudioPlayListener();
    if (listener != null && listener != this) {
      listener.releaseAudio();
    }
    boolean isPlaying = mAudioPlay.isPlaying();
    MyLogUtil.d(TAG, "isPlaying-->" + isPlaying);
    mSeekBarAudio.setEnabled(true);
    // When mAudioPlay.isInitialized() reports true, a tap releases the player and resets the icon
    // and label instead of starting playback.
    if (mAudioPlay.isInitialized()) {
      mAudioPlay.release();
      playIcon(false);
      stopTimer();
    } else {
      if (!isPlaying) {
        playIcon(true);
        if (mIsOnline) {
          final String downloadFilePath = getDownloadFilePath();
          // With no cached file, download first; playback then starts from the MSG_PLAY_PAUSE sent
          // after the download.
          if (!FileUtil.isFileExist(downloadFilePath)) {
            go2DownLoadAudio();
          } else {
            mAudioFilePath = null;
            // The marker check hashes the cached file, so it runs on the io scheduler and the
            // result comes back on the main thread; a cached file without a marker is downloaded
            // again.
            Observable
                .create(new ObservableOnSubscribe<Boolean>() {
                  @Override
                  public void subscribe(ObservableEmitter<Boolean> emitter) throws Exception {
                    emitter.onNext(
                        FileUtil.isFileExist(getDownloadFileMD5Path(downloadFilePath)));
                    emitter.onComplete();
                  }
                })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<Boolean>() {
                  @Override
                  public void onSubscribe(Disposable d) {
                    mDisposables.add(d);
                  }

                  @Override
                  public void onNext(Boolean aBoolean) {
                    if (aBoolean) {
                      mAudioFilePath = downloadFilePath;
                      startPlayAudio();
                    } else {
                      go2DownLoadAudio();
                    }
                  }

                  @Override
                  public void onError(Throwable e) {
                    MyLogUtil
                        .e(TAG, "getDownloadFileMD5Path " + downloadFilePath + " exception",
                            e);
                    go2DownLoadAudio();
                  }

                  @Override
                  public void onComplete() {

                  }
                });
          }
        } else {
          // A local source must exist on disk; a web source is playable here only after a download
          // has set mAudioFilePath and cleared mIsOnline.
          boolean webUrlString = StringUtils.isWebUrlString(mSourceDataUrl);
          if (!webUrlString && FileUtil.isFileExist(mSourceDataUrl)) {
            mAudioFilePath = mSourceDataUrl;
          } else if (webUrlString && FileUtil.isFileExist(mAudioFilePath)) {
          } else {
            ToastHelper.showToast(mContext, "对不起,未找到相应音频");
            return;
          }
        }
        // When the file was missing or is still being checked, mAudioFilePath has been cleared, so
        // this call returns without playing.
        startPlayAudio();
      } else {
        // Pausing cancels the timer directly rather than via stopTimer, so the elapsed label keeps
        // its value.
        playIcon(false);
        mAudioPlay.pause();
        if (mTimerStart != null) {
          mTimerStart.cancel();
          mTimerStart = null;
        }
      }
    }
  }

  /**
   * Clears the path so the caller's startPlayAudio does nothing, queues downloadAudio on mHandler,
   * and shows the spinner with the button disabled until playIcon(false) or onPrepared clears
   * them.
   */
  private void go2DownLoadAudio() {
    mAudioFilePath = null;
    mHandler.sendEmptyMessage(MSG_DOWNLOAD_AUDIO);
    mIvLoadingAudio.setVisibility(VISIBLE);
    mIvLoadingAudio.startAnimation(audioLoadingAnim(mContext));
    mBtnPlayPause.setEnabled(false);
  }

  private void startPlayAudio() {
    if (!TextUtils.isEmpty(mAudioFilePath)) {
      AudioPlay.PLAYER_STATE playerState = mAudioPlay.play(mAudioFilePath, this);
      // Any state other than PAUSED or STARTED shows the spinner and disables the button until
      // onPrepared, onError or a failure clears it.
      if (playerState == AudioPlay.PLAYER_STATE.PAUSED || playerState == AudioPlay.PLAYER_STATE.STARTED) {

      } else {
        mIvLoadingAudio.setVisibility(VISIBLE);
        mIvLoadingAudio.startAnimation(audioLoadingAnim(mContext));
        mBtnPlayPause.setEnabled(false);
      }
      // Only an immediate start begins the refresh loop and timer here; otherwise onPrepared
      // starts them.
      if (playerState == AudioPlay.PLAYER_STATE.STARTED) {
        mHandler.removeCallbacks(mRefreshSeekBarProgress);
        mHandler.postDelayed(mRefreshSeekBarProgress, 500);
        startTimer();
      }
    }
  }

  /**
   * The same source always yields the same path, so any view given that URL finds the earlier
   * download.
   */
  private String getDownloadFilePath() {
    File downloadFilePath = new File(
        FileUtil.getExternalFilesDir(mContext, DOWNLOAD_AUDIO_DIR_NAME),
        getDownLoadAudioFileName());
    return downloadFilePath.getAbsolutePath();
  }

  /**
   * The marker's name comes from MD5.getFileMD5 of the downloaded file plus the suffix, in the
   * same directory; this reads the file, and both callers run it on the io scheduler.
   */
  private String getDownloadFileMD5Path(String downloadFilePath) {
    String fileMD5 = MD5.getFileMD5(downloadFilePath);
    fileMD5 += DOWNLOAD_FILE_MD5_SUFFIX;
    File downloadFilePathMD5 = new File(
        FileUtil.getExternalFilesDir(mContext, DOWNLOAD_AUDIO_DIR_NAME),
        fileMD5);
    return downloadFilePathMD5.getAbsolutePath();
  }

  /**
   * MD5.getMD5Code of the source, plus the extension MimeTypeMap finds in the URL when it finds
   * one.
   */
  private String getDownLoadAudioFileName() {
    StringBuilder sb = new StringBuilder();
    sb.append(MD5.getMD5Code(mSourceDataUrl));
    String fileExtensionFromUrl = MimeTypeMap.getFileExtensionFromUrl(mSourceDataUrl);
    if (!TextUtils.isEmpty(fileExtensionFromUrl)) {
      sb.append(".").append(fileExtensionFromUrl);
    }
    String fileName = sb.toString();
    return fileName;
  }

  private void downloadAudio() {
    // A running download is not restarted; its result will still trigger playback.
    if (mIsDownLoading) {
      return;
    }
    mIsDownLoading = true;
    final String filePath = getDownloadFilePath();
    DownloadUtil.getInstance().download(mSourceDataUrl, filePath, new DownloadUtil.OnDownloadListener() {
      @Override
      public void onDownloadSuccess(final String path) {
        MyLogUtil.d(TAG, "download is success, url-->" + mSourceDataUrl + " filepath-->" + path);
        Observable
            .create(new ObservableOnSubscribe<String>() {
              @Override
              public void subscribe(ObservableEmitter<String> emitter) throws Exception {
                // The marker is written only after the download succeeds; if creating it fails,
                // the error reaches onError and the file stays unmarked, so the next tap downloads
                // again.
                String downloadFileMD5Path = getDownloadFileMD5Path(path);
                if (FileUtil.createFile(new File(downloadFileMD5Path))) {
                  emitter.onNext(downloadFileMD5Path);
                  emitter.onComplete();
                } else {
                  emitter.onError(new RuntimeException("create file " + downloadFileMD5Path + " failed!"));
                }
              }
            })
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(new Observer<String>() {
              @Override
              public void onSubscribe(Disposable d) {
                mDisposables.add(d);
              }

              @Override
              public void onNext(String s) {
                // Switches the view to the local file, then replays through playOrPauseAudio,
                // which now takes the local-file branch.
                mAudioFilePath = path;
                mIsOnline = false;
                mIsDownLoading = false;
                mHandler.sendEmptyMessage(MSG_PLAY_PAUSE);
              }

              @Override
              public void onError(Throwable e) {
                onDownloadFailed(e);
              }

              @Override
              public void onComplete() {

              }
            });
      }

      @Override
      public void onDownloading(int progress) {

      }

      @Override
      public void onDownloadFailed(Throwable e) {
        MyLogUtil.e(TAG, "download is failed, url-->" + mSourceDataUrl, e);
        ToastHelper.showCommonToast(mContext, "音频下载失败，请尝试重新下载!");
        mIsDownLoading = false;
        playIcon(false);
      }

      @Override
      public void onDownloadStopped(int bytesWritten) {
      }

      @Override
      public void onDownloadStart() {
      }
    });
  }

  /**
   * A linear interpolator gives the spinner a steady rotation speed.
   */
  private RotateAnimation audioLoadingAnim(Context context) {
    RotateAnimation rotateAnimation = (RotateAnimation) AnimationUtils.loadAnimation(context,
        R.anim.loading_audio);
    LinearInterpolator lin = new LinearInterpolator();
    rotateAnimation.setInterpolator(lin);
    return rotateAnimation;
  }

  /**
   * Cancels any earlier timer so only one ticks; the first tick comes after 1 s, then one every
   * second.
   */
  private void startTimer() {
    if (mTimerStart != null) {
      mTimerStart.cancel();
      mTimerStart = null;
    }
    mTimerStart = new Timer();
    mTimerStart.schedule(new TimerTaskImp(), 1000, 1000);
  }

  /**
   * Also resets the elapsed time to 0, so it marks a full stop; pause paths cancel the timer
   * directly to keep the label.
   */
  private void stopTimer() {
    if (mTimerStart != null) {
      mTimerStart.cancel();
      mTimerStart = null;
    }
    mPlayedTime = 0L;
    mTvAudioStart.setText("00:00");
  }

  /**
   * Gives up ownership, releases the shared player and returns the bar, icon, label and spinner to
   * their idle state.
   */
  private void endPlay() {
    mIsCurrentObject = false;
    mSeekBarAudio.setEnabled(false);
    mSeekBarAudio.setProgress(0);
    mAudioPlay.release();
    playIcon(false);
    stopTimer();
    if (mIvLoadingAudio.getVisibility() == VISIBLE) {
      mIvLoadingAudio.clearAnimation();
      mIvLoadingAudio.setVisibility(GONE);
      mBtnPlayPause.setEnabled(true);
    }
  }

  @Override
  public void releaseAudio() {
    if (mIsCurrentObject) {
      endPlay();
      playIcon(false);
    }
  }

  @Override
  protected void onDetachedFromWindow() {
    super.onDetachedFromWindow();
    releaseAudio();
    // A detached view cancels its own pending messages, file checks and download.
    mHandler.removeCallbacksAndMessages(null);
    mDisposables.clear();
    if (mIsDownLoading) {
      DownloadUtil.getInstance().stopDownLoad();
      mIsDownLoading = false;
    }
  }

  @Override
  public void onBufferingUpdate(MediaPlayer mp, int percent) {
    // percent runs 0 to 100 and is scaled to the bar max, e.g. 25 with max 240000 gives 60000;
    // widening to long first keeps percent times a large max from overflowing int.
    mSeekBarAudio.setSecondaryProgress((int) ((long) percent * mSeekBarAudio.getMax() / 100));
  }

  @Override
  public void onCompletion(MediaPlayer mp) {
    MyLogUtil.d(TAG, "onCompletion");
    // Resets the view before notifying the completion listener.
    endPlay();
    if(mAudioPlayCompleteListner != null){
      mAudioPlayCompleteListner.audioPlayComplete();
    }
  }

  @Override
  public boolean onError(MediaPlayer mp, int what, int extra) {
    MyLogUtil.e(TAG, "onError what is " + what + ";extra is " + extra);
    // While the source is still online, a playback error triggers a download; otherwise it shows a
    // toast and resets the view.
    if (mIsOnline) {
      mHandler.sendEmptyMessage(MSG_DOWNLOAD_AUDIO);
    } else {
      ToastHelper.showToast(mContext, "音频播放错误");
      endPlay();
    }
    return true;
  }

  @Override
  public void onPrepared(MediaPlayer mp) {
    int duration = mp.getDuration();
    // The player's duration replaces the one from initData; setting it as the bar max makes bar
    // progress, seekTo and the drag mapping all ms.
    mDuration = duration;
    startSeekBarProgress(duration);
    if (mIvLoadingAudio.getVisibility() == VISIBLE) {
      mIvLoadingAudio.clearAnimation();
      mIvLoadingAudio.setVisibility(GONE);
      mBtnPlayPause.setEnabled(true);
    }
    MyLogUtil.d(TAG, "audio duration is " + duration);
    setDuration(duration);
  }

  /**
   * Sets the source and shown duration; if the shared player is already playing a path equal to
   * this source, the view reclaims ownership, restarts its loops and shows the pause icon.
   */
  public void initData(long audioDuration, @NonNull String sourceDataUrl) {
    mDuration = audioDuration;
    setDuration(audioDuration);
    mSourceDataUrl = sourceDataUrl;
    mIsOnline = StringUtils.isWebUrlString(mSourceDataUrl);
    if (TextUtils.equals(mSourceDataUrl, mAudioPlay.getAudioFilePath())
        && mAudioPlay.isPlaying()) {
      mIsCurrentObject = true;
      startSeekBarProgress(mSeekBarAudio.getMax());
      playIcon(true);
    }
  }

  public void setAudioPlayCompleteListner(AudioPlayCompleteListner mAudioPlayCompleteListner) {
    this.mAudioPlayCompleteListner = mAudioPlayCompleteListner;
  }

  public interface IDeleteAudioPlayViewClickListener {
    /**
     * Called after the view has already hidden itself.
     */
    void onDeleteAudioPlayViewClicked(View v, AudioPlayView audioPlayView);
  }

  public interface AudioPlayCompleteListner{
    /**
     * Called after endPlay has reset the view at the end of playback.
     */
    void audioPlayComplete();
  }
  
  /**
   * Runs on the Timer's thread; myHandler is built with the task inside startTimer, so the label
   * update runs on that thread's looper instead.
   */
  class TimerTaskImp extends TimerTask {

    public static final int MSG_UPDATE_PLAYED_TIME = 1;

    @Override
    public void run() {
      // Advances the elapsed-time label one second per tick and stops short of the duration. For
      // example, with mDuration 5300 the label shows 1000 to 5000 ms. The next tick stops the
      // timer, which resets the label to 00:00.
      this.myHandler.sendEmptyMessage(MSG_UPDATE_PLAYED_TIME);
    }

    Handler myHandler = new Handler() {
      public void handleMessage(Message msg) {
        switch (msg.what) {
          case MSG_UPDATE_PLAYED_TIME:
            if (mPlayedTime + 1000 < mDuration) {
              mPlayedTime += 1000;
              mTvAudioStart.setText(StringUtils.getFormatTime(mPlayedTime, "mm:ss"));
            } else {
              stopTimer();
            }
            break;
        }
      }
    };
  }
}
