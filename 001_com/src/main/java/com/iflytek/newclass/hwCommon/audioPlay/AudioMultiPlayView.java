/*
 * Shows one play/pause button that plays a list of audio sources one after another through the
 * AudioPlay object from AudioPlay.getInstance, registering itself as that player's listener.
 * initData fills the source list. A local path is played where it lies, while a web URL is first
 * downloaded into an app external files folder and played from there. A download counts as
 * finished only when a marker file named after the downloaded file's MD5 exists beside it. File
 * checks and marker creation run on the RxJava io scheduler, with results delivered on the Android
 * main thread, and Handler messages re-enter play or download; detaching the view stops playback,
 * messages, subscriptions and any running download.
 */
package com.iflytek.newclass.hwCommon.audioPlay;
import com.iflytek.speech.media.AudioPlay;

import android.annotation.TargetApi;
import android.content.Context;
import android.media.MediaPlayer;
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

import com.iflytek.newclass.hwCommon.R;
import com.iflytek.newclass.hwCommon.icola.lib_base.helpers.ToastHelper;
import com.iflytek.icola.lib_base.net.NetUtils;
import com.iflytek.icola.lib_utils.CommonUtils;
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
import java.util.ArrayList;
import java.util.List;

public class AudioMultiPlayView extends FrameLayout implements View.OnClickListener, AudioPlay.IAudioPlayListener {
    public static final String TAG = AudioMultiPlayView.class.getName();
    private static final String DOWNLOAD_AUDIO_DIR_NAME = "audio_download";
    private static final String DOWNLOAD_FILE_MD5_SUFFIX = "_file_md5";
    private ImageButton mBtnPlayPause;
    private ImageView mIvLoadingAudio;
    private Context mContext;
    private AudioPlay mAudioPlay;
    /**
     * Set when this view starts handling play and cleared by endPlay; releaseAudio only acts while
     * it is true, so a view that never played ignores release requests.
     */
    private boolean mIsCurrentObject = false;
    /**
     * Index shared by both lists below; it advances in onCompletion and returns to 0 in endPlay
     * and initData.
     */
    private int mPlayIndex = 0;
    /**
     * Sources as given to initData, either web URLs or local file paths.
     */
    private List<String> mSourceDataUrlList = new ArrayList<>();
    /**
     * Kept the same size as the source list; an entry stays null until a playable local path is
     * known for that index, and go2DownLoadAudio sets it back to null.
     */
    private List<String> mAudioFilePathList = new ArrayList<>();
    /**
     * Whether the source at mPlayIndex is a web URL; recomputed on each play, and onError uses it
     * to choose between downloading again and ending playback.
     */
    private boolean mIsOnline = false;
    /**
     * Set while a download runs and cleared on success or failure; downloadAudio returns at once
     * while it is set, so repeated download messages start only one download.
     */
    private boolean mIsDownLoading = false;
    /**
     * Holds every io subscription so onDetachedFromWindow can drop results that arrive after the
     * view is gone.
     */
    private CompositeDisposable mDisposables = new CompositeDisposable();

    private static final int MSG_PLAY_PAUSE = 0x01;
    private static final int MSG_DOWNLOAD_AUDIO = 0x02;

    private AudioPlayCompleteListener mAudioPlayCompleteListener;

    /**
     * Posting work here instead of calling it directly lets download and error callbacks run
     * playOrPauseAudio or downloadAudio after the current callback has returned.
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

    public AudioMultiPlayView(@NonNull Context context) {
        super(context);
        initView(context, null);
    }

    public AudioMultiPlayView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initView(context, attrs);
    }

    public AudioMultiPlayView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context, attrs);
    }

    @TargetApi(21)
    public AudioMultiPlayView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        initView(context, attrs);
    }

    private void initView(Context context, AttributeSet attrs) {

        mContext = context;
        mAudioPlay = AudioPlay.getInstance(context);

        initUI();
    }

    private void initUI() {
        LayoutInflater.from(mContext).inflate(R.layout.hw_plugin_audio_multi_view, this);
        mBtnPlayPause = (ImageButton) findViewById(R.id.btn_play);
        mIvLoadingAudio = (ImageView) findViewById(R.id.iv_audio_loading);

        mBtnPlayPause.setOnClickListener(this);
    }

    /**
     * true shows the pause icon; false shows the play icon and, if the loading spinner is visible,
     * stops it, hides it and enables the button again.
     */
    private void playIcon(boolean isPlaying) {
        if (isPlaying) {
            mBtnPlayPause.setImageResource(R.drawable.hw_plugin_audio_pause_btn_np_s);
        } else {
            mBtnPlayPause.setImageResource(R.drawable.hw_plugin_audio_play_btn_np_s);

            if (mIvLoadingAudio.getVisibility() == VISIBLE) {
                mIvLoadingAudio.clearAnimation();
                mIvLoadingAudio.setVisibility(View.GONE);
                mBtnPlayPause.setEnabled(true);
            }
        }
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.btn_play) {
            playOrPauseAudio();
        }
    }

    /**
     * Needs initData to have given at least one source, or get(mPlayIndex) throws. The player
     * state picks one of three paths in this order: an initialized player is released and the play
     * icon shown; a player that is not playing starts the current source; otherwise playback is
     * paused.
     */
    public void playOrPauseAudio() {
        mIsOnline = StringUtils.isWebUrlString(mSourceDataUrlList.get(mPlayIndex));
        // An online source with no network only shows a toast, before any state or listener
        // changes.
        if (mIsOnline && !NetUtils.isNetworkAvailable(mContext)) {
            ToastHelper.showToast(mContext, "音频播放错误，需要连接网络下载");
            return;
        }

        mIsCurrentObject = true;

        // Asks the view currently registered with the player to release its audio first, so it
        // resets its own icon and index; that view's releaseAudio does nothing unless it had
        // started playback itself.
        AudioPlay.IAudioPlayListener audioPlayListener = mAudioPlay.getAudioPlayListener();
        if (audioPlayListener != null && audioPlayListener != this) {
            audioPlayListener.releaseAudio();
        }

        boolean isPlaying = mAudioPlay.isPlaying();
        MyLogUtil.d(TAG, "isPlaying-->" + isPlaying);
        if (mAudioPlay.isInitialized()) {
            mAudioPlay.release();
            // 改变UI
            playIcon(false);
        } else if (!isPlaying) {

            //UI改变
            playIcon(true);
            // 播放
            if (mIsOnline) {
                final String downloadFilePath = getDownloadFilePath();
                // With no downloaded file yet the source is downloaded, and the spinner shows
                // until the file plays or the download fails.
                if (!FileUtil.isFileExist(downloadFilePath)) {
                    go2DownLoadAudio();
                } else {
                    // The marker check hashes the whole file, so it runs on the io scheduler; a
                    // partly written file hashes differently from the finished one, finds no
                    // marker and is downloaded again.
                    Observable.create(new ObservableOnSubscribe<Boolean>() {
                        @Override
                        public void subscribe(ObservableEmitter<Boolean> e) throws Exception {
                            e.onNext(FileUtil.isFileExist(getDownloadFileMD5Path(downloadFilePath)));
                            e.onComplete();
                        }
                    }).subscribeOn(Schedulers.io())
                            .observeOn(AndroidSchedulers.mainThread())
                            .subscribe(new Observer<Boolean>() {
                                @Override
                                public void onSubscribe(Disposable d) {
                                    mDisposables.add(d);
                                }

                                @Override
                                public void onNext(Boolean aBoolean) {
                                    if (aBoolean) {// 该音频已下载完成
                                        mAudioFilePathList.set(mPlayIndex, downloadFilePath);
                                        startPlayAudio();
                                    } else {
                                        go2DownLoadAudio();
                                    }
                                }

                                @Override
                                public void onError(Throwable e) {
                                    MyLogUtil.e(TAG, "getDownloadFileMD5Path " + downloadFilePath + " exception", e);
                                    go2DownLoadAudio();
                                }

                                @Override
                                public void onComplete() {
                                }
                            });
                    // Playback, if any, starts later in onNext, so the startPlayAudio call below
                    // must not run here.
                    return;
                }
            } else {
                // mIsOnline is false in this branch, so this is false too: an existing local file
                // becomes its own play path, and any other local source reaches the not-found
                // toast below.
                boolean isSourceAudioOnline = StringUtils.isWebUrlString(mSourceDataUrlList.get(mPlayIndex));

                //本地数据源，且本地file存在
                if (!isSourceAudioOnline && FileUtil.isFileExist(mSourceDataUrlList.get(mPlayIndex))) {
                    mAudioFilePathList.set(mPlayIndex, mSourceDataUrlList.get(mPlayIndex));
                }
//                本地urlPath下载filePath，但filePath不存在
                else if (!isSourceAudioOnline || !FileUtil.isFileExist(mAudioFilePathList.get(mPlayIndex))) {
                    ToastHelper.showToast(mContext, "对不起,未找到相应音频");
                    playIcon(false);
                    return;
                }
            }

            startPlayAudio();

        } else {
            // Reached when isInitialized is false and isPlaying is true; the icon flips back to
            // play before the pause.
            playIcon(false);
            mAudioPlay.pause();
        }
    }

    /**
     * Clearing the path keeps startPlayAudio from playing an older path for this index while the
     * download runs. The button stays disabled until onPrepared, onDownloadFailed or
     * playIcon(false) enables it again.
     */
    private void go2DownLoadAudio() {
        mAudioFilePathList.set(mPlayIndex, null);
        mHandler.sendEmptyMessage(MSG_DOWNLOAD_AUDIO);
        mIvLoadingAudio.setVisibility(View.VISIBLE);
        mIvLoadingAudio.startAnimation(audioLoadingAnim(mContext));
        // 播放按钮不可重点击
        mBtnPlayPause.setEnabled(false);
    }

    /**
     * Does nothing when no path is known for the current index. AudioPlay.play returns a state,
     * and for any state other than PAUSED or STARTED the spinner is shown and the button disabled
     * until onPrepared hides it.
     */
    private void startPlayAudio() {
        // 开始播放音频

        if (TextUtils.isEmpty(mAudioFilePathList.get(mPlayIndex))) {
            return;
        }

        AudioPlay.PLAYER_STATE playerPlayerState = mAudioPlay.play(mAudioFilePathList.get(mPlayIndex), this);
        if (playerPlayerState != AudioPlay.PLAYER_STATE.PAUSED && playerPlayerState != AudioPlay.PLAYER_STATE.STARTED) {

            // 加载动画
            mIvLoadingAudio.setVisibility(View.VISIBLE);
            mIvLoadingAudio.startAnimation(audioLoadingAnim(mContext));
            // 播放按钮不可重点击
            mBtnPlayPause.setEnabled(false);
        }
    }

    /**
     * Path inside the audio_download folder, named by getDownLoadAudioFileName, so each URL always
     * maps to the same file and a later play reuses it.
     */
    private String getDownloadFilePath() {
        return new File(FileUtil.getExternalFilesDir(mContext, DOWNLOAD_AUDIO_DIR_NAME), getDownLoadAudioFileName()).getAbsolutePath();
    }

    /**
     * Marker path in the same folder, named after the hash of the file's content plus _file_md5.
     * It reads the whole file, which is why both callers run it on the io scheduler.
     */
    private String getDownloadFileMD5Path(String fullFilePath) {
        String md5 = MD5.getFileMD5(fullFilePath);
        String md5FileName = md5 + DOWNLOAD_FILE_MD5_SUFFIX;
        return new File(FileUtil.getExternalFilesDir(mContext, DOWNLOAD_AUDIO_DIR_NAME),
                md5FileName)
                .getAbsolutePath();
    }

    /**
     * The name is the MD5 of the current source URL plus its extension as found by MimeTypeMap: a
     * URL whose path ends in a.mp3 gives "<hash>.mp3", and a URL with no extension gives the bare
     * hash.
     */
    private String getDownLoadAudioFileName() {
        StringBuilder downLoadFileNameBuilder = new StringBuilder();
        downLoadFileNameBuilder.append(MD5.getMD5Code(mSourceDataUrlList.get(mPlayIndex)));
        String fileExt = MimeTypeMap.getFileExtensionFromUrl(mSourceDataUrlList.get(mPlayIndex));
        if (!TextUtils.isEmpty(fileExt)) {
            downLoadFileNameBuilder.append(".").append(fileExt);
        }

        return downLoadFileNameBuilder.toString();
    }

    /**
     * Downloads the source at mPlayIndex to its fixed path. On success a marker file is created on
     * the io scheduler, then the path is recorded and MSG_PLAY_PAUSE posted, so playback goes
     * through playOrPauseAudio again, which checks the file and its marker before playing.
     */
    private void downloadAudio() {
        if (mIsDownLoading) {
            return;
        }

        mIsDownLoading = true;
        final String downloadFilePath = getDownloadFilePath();
        DownloadUtil.getInstance().download(mSourceDataUrlList.get(mPlayIndex), downloadFilePath, new DownloadUtil.OnDownloadListener() {
            @Override
            public void onDownloadStart() {
            }

            @Override
            public void onDownloading(int progress) {
            }

            @Override
            public void onDownloadSuccess(final String path) {
                MyLogUtil.d(TAG, "download is success, url-->" + mSourceDataUrlList.get(mPlayIndex) + " filepath-->" + path);

                Observable.create(new ObservableOnSubscribe<String>() {
                    @Override
                    public void subscribe(ObservableEmitter<String> e) throws Exception {
                        String fileMD5Path = getDownloadFileMD5Path(path);
                        boolean isCreated = FileUtil.createFile(new File(fileMD5Path));
                        if (isCreated) {
                            e.onNext(fileMD5Path);
                            e.onComplete();
                        } else {
                            // If the marker cannot be made, the file stays without one, so the
                            // next play downloads it again.
                            e.onError(new RuntimeException("create file " + fileMD5Path + " failed!"));
                        }

                    }
                }).subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new Observer<String>() {
                            @Override
                            public void onSubscribe(Disposable d) {
                                mDisposables.add(d);
                            }

                            @Override
                            public void onNext(String s) {
                                mAudioFilePathList.set(mPlayIndex, path);
                                mIsOnline = false;
                                mIsDownLoading = false;
                                mHandler.sendEmptyMessage(MSG_PLAY_PAUSE);
                            }

                            @Override
                            public void onError(Throwable e) {
                                // This calls the download listener's onDownloadFailed, giving both
                                // kinds of failure the same toast and reset.
                                onDownloadFailed(e);
                            }

                            @Override
                            public void onComplete() {
                            }
                        });

            }

            @Override
            public void onDownloadFailed(Throwable e) {
                MyLogUtil.e(TAG, "download is failed, url-->" + mSourceDataUrlList.get(mPlayIndex), e);
                ToastHelper.showCommonToast(mContext, "音频下载失败，请尝试重新下载!");
                // Clearing the flag lets a later press start a new download; playIcon(false) also
                // hides the spinner and enables the button.
                mIsDownLoading = false;
                playIcon(false);
            }

            @Override
            public void onDownloadStopped(int progress) {
            }
        });
    }

    /**
     * The cast needs the anim resource to load as a RotateAnimation; the linear interpolator keeps
     * the spin at a steady speed.
     */
    private RotateAnimation audioLoadingAnim(Context context) {
        RotateAnimation animation = (RotateAnimation) AnimationUtils.loadAnimation(context, R.anim.hw_plugin_loading_audio);
        LinearInterpolator lin = new LinearInterpolator();
        animation.setInterpolator(lin);
        return animation;
    }

    /**
     * Releases the player and resets the index to 0, so the next press starts again from the first
     * source.
     */
    private void endPlay() {
        mIsCurrentObject = false;
        mAudioPlay.release();
        mPlayIndex = 0;
        playIcon(false);
        // 加载动画
        if (mIvLoadingAudio.getVisibility() == VISIBLE) {
            mIvLoadingAudio.clearAnimation();
            mIvLoadingAudio.setVisibility(View.GONE);
            mBtnPlayPause.setEnabled(true);
        }
    }

    /**
     * Runs the same play steps as playOrPauseAudio for the already advanced mPlayIndex. It skips
     * the network check, the release of other listeners and the icon change, since it runs from
     * onCompletion of this view's own playback.
     */
    private void nextPlay() {
        mIsOnline = StringUtils.isWebUrlString(mSourceDataUrlList.get(mPlayIndex));
        if (mIsOnline) {
            final String downloadFilePath = getDownloadFilePath();
            if (!FileUtil.isFileExist(downloadFilePath)) {
                go2DownLoadAudio();
            } else {
                Observable.create(new ObservableOnSubscribe<Boolean>() {
                    @Override
                    public void subscribe(ObservableEmitter<Boolean> e) throws Exception {
                        e.onNext(FileUtil.isFileExist(getDownloadFileMD5Path(downloadFilePath)));
                        e.onComplete();
                    }
                }).subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new Observer<Boolean>() {
                            @Override
                            public void onSubscribe(Disposable d) {
                                mDisposables.add(d);
                            }

                            @Override
                            public void onNext(Boolean aBoolean) {
                                if (aBoolean) {// 该音频已下载完成
                                    mAudioFilePathList.set(mPlayIndex, downloadFilePath);
                                    startPlayAudio();
                                } else {
                                    go2DownLoadAudio();
                                }
                            }

                            @Override
                            public void onError(Throwable e) {
                                MyLogUtil.e(TAG, "getDownloadFileMD5Path " + downloadFilePath + " exception", e);
                                go2DownLoadAudio();
                            }

                            @Override
                            public void onComplete() {
                            }
                        });
                return;
            }
        } else {
            boolean isSourceAudioOnline = StringUtils.isWebUrlString(mSourceDataUrlList.get(mPlayIndex));

            //本地数据源，且本地file存在
            if (!isSourceAudioOnline && FileUtil.isFileExist(mSourceDataUrlList.get(mPlayIndex))) {
                mAudioFilePathList.set(mPlayIndex, mSourceDataUrlList.get(mPlayIndex));
            }
//                本地urlPath下载filePath，但filePath不存在
            else if (!isSourceAudioOnline || !FileUtil.isFileExist(mAudioFilePathList.get(mPlayIndex))) {
                ToastHelper.showToast(mContext, "对不起,未找到相应音频");
                playIcon(false);
                return;
            }
        }

        startPlayAudio();
    }

    @Override
    public void onBufferingUpdate(MediaPlayer mp, int percent) {
    }

    /**
     * Moves on while a source remains. With three sources, completion at index 0 and 1 plays index
     * 1 and 2; at index 2, 2 < 2 fails, so endPlay resets to index 0 and the listener, if set, is
     * told once.
     */
    @Override
    public void onCompletion(MediaPlayer mp) {
        MyLogUtil.d(TAG, "onCompletion" + mPlayIndex);
        // 如果有则继续播放
        if (mPlayIndex < (mSourceDataUrlList.size() - 1)) {
            ++mPlayIndex;
            nextPlay();
        } else {
            endPlay();

            if (mAudioPlayCompleteListener != null) {
                mAudioPlayCompleteListener.audioPlayComplete();
            }
        }
    }

    /**
     * For an online source the file is downloaded again to the same path through the handler; a
     * local source gets a toast and endPlay. Returning true reports the error as handled.
     */
    @Override
    public boolean onError(MediaPlayer mp, int what, int extra) {
        MyLogUtil.e(TAG, "onError what is " + what + ";extra is " + extra);

        if (mIsOnline) {
            mHandler.sendEmptyMessage(MSG_DOWNLOAD_AUDIO);
        } else {
            ToastHelper.showToast(mContext, "音频播放错误");
            endPlay();
        }

        return true;
    }

    /**
     * The player is ready, so the spinner shown by startPlayAudio or go2DownLoadAudio is stopped
     * and the button enabled again; the duration is only logged.
     */
    @Override
    public void onPrepared(final MediaPlayer mp) {
        int duration = mp.getDuration();

        // 停止加载动画
        if (mIvLoadingAudio.getVisibility() == VISIBLE) {
            mIvLoadingAudio.clearAnimation();
            mIvLoadingAudio.setVisibility(View.GONE);
            mBtnPlayPause.setEnabled(true);
        }

        MyLogUtil.d(TAG, "audio duration is " + duration);
    }

    /**
     * 以逗号分隔的音频url
     */
    public void initData(@NonNull String audioDataUrl) {
        // Empty input returns here and keeps the previous lists and index.
        if (StringUtils.isEmpty(audioDataUrl)) {
            return;
        }

        // String.split drops trailing empty strings: "a.mp3,b.mp3," gives two sources, while
        // "a.mp3,,b.mp3" gives three, with an empty middle entry.
        String[] audioUrlArray = audioDataUrl.split(",");

        mSourceDataUrlList.clear();
        mAudioFilePathList.clear();
        for (int i = 0; i < audioUrlArray.length; i++) {
            mSourceDataUrlList.add(audioUrlArray[i]);
            mAudioFilePathList.add(null);
        }

        // The check matters: "," splits to an empty array, leaving both lists empty with nothing
        // to play while mPlayIndex keeps its old value.
        if (mSourceDataUrlList.size() > 0) {
            mIsOnline = StringUtils.isWebUrlString(mSourceDataUrlList.get(0));
            mPlayIndex = 0;
        }
    }

    /**
     * Same as the string form: it replaces both lists with one null path per source and resets the
     * index, while an empty list keeps the old data.
     */
    public void initData(@NonNull List<String> audioDataUrlList) {
        if (CommonUtils.isEmpty(audioDataUrlList)) {
            return;
        }

        mSourceDataUrlList.clear();
        mAudioFilePathList.clear();
        for (int i = 0; i < audioDataUrlList.size(); i++) {
            mSourceDataUrlList.add(audioDataUrlList.get(i));
            mAudioFilePathList.add(null);
        }

        if (mSourceDataUrlList.size() > 0) {
            mIsOnline = StringUtils.isWebUrlString(mSourceDataUrlList.get(0));
            mPlayIndex = 0;
        }

    }

    /**
     * Called by another view through the player's listener before that view plays; only a view
     * that had started playback ends it.
     */
    @Override
    public void releaseAudio() {
        if (mIsCurrentObject) {// 当前主动外部暂停
            endPlay();
            // UI修改
            playIcon(false);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        releaseAudio();
        // Playback, pending work and any running download are stopped when the view leaves the window.
        mHandler.removeCallbacksAndMessages(null);
        // clear disposes the pending subscriptions but, unlike dispose, leaves the container
        // usable if the view is attached again.
        mDisposables.clear();
        if (mIsDownLoading) {
            DownloadUtil.getInstance().stopDownLoad();
            mIsDownLoading = false;
        }
    }

    /**
     * The listener runs after endPlay when the last source completes; passing null turns it off.
     */
    public void setAudioPlayCompleteListner(AudioPlayCompleteListener audioPlayCompleteListener) {
        mAudioPlayCompleteListener = audioPlayCompleteListener;
    }

    public interface AudioPlayCompleteListener {
        void audioPlayComplete();
    }
}
