/*
 * Plays a list of audio sources one after another behind a single play/pause button, and shows a
 * spinning loading image while a file downloads or prepares. initData fills the sources. A click
 * runs playOrPauseAudio. For a web URL it looks for a cached copy under the external
 * audio_download directory and checks that copy's MD5 marker file on an io thread. It then either
 * plays through the AudioPlay instance from getInstance or posts MSG_DOWNLOAD_AUDIO. onCompletion
 * advances mPlayIndex through nextPlay until the last source; endPlay then rewinds to the first
 * source and the completion listener is told. mPlayIndex indexes both mSourceDataUrlList and
 * mAudioFilePathList, which initData keeps the same length.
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

import com.iflytek.app_student.R;
import com.iflytek.icola.lib_base.helpers.ToastHelper;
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
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * Desc: 多个语音播放时的播放控制View
 */
public class AudioMultiPlayView extends FrameLayout implements View.OnClickListener,
        AudioPlay.IAudioPlayListener {
    public static final String TAG = AudioMultiPlayView.class.getName();
    /**
     * Message codes handled by mHandler; posting them runs playOrPauseAudio or downloadAudio on a
     * later loop turn instead of inside the current callback.
     */
    private static final int MSG_PLAY_PAUSE = 1;
    private static final int MSG_DOWNLOAD_AUDIO = 2;
    /**
     * Subdirectory of the external files dir that holds downloaded audio and its marker files.
     */
    private static final String DOWNLOAD_AUDIO_DIR_NAME = "audio_download";
    /**
     * 下载到本地音频文件时，生成的本地文件md5文件名后缀
     */
    private static final String DOWNLOAD_FILE_MD5_SUFFIX = "_file_md5";

    private ImageButton mBtnPlayPause;
    private ImageView mIvLoadingAudio;
    private AudioPlay mAudioPlay;
    private Context mContext;
    private AudioPlayCompleteListener mAudioPlayCompleteListener;

    /**
     * Set by playOrPauseAudio and cleared by endPlay. releaseAudio acts only while it is true, so
     * a view that never started playback ignores release requests passed along by the player.
     */
    private boolean mIsCurrentObject=false;
    /**
     * 当前正在播放的第几个音频
     */
    private int mPlayIndex = 0;
    /**
     * 音频播放URL列表
     */
    private List<String> mSourceDataUrlList = new ArrayList<>();

    /**
     * 对应的音频本地文件路径
     */
    private List<String> mAudioFilePathList = new ArrayList<>();

    /**
     * 是否是网络音频
     */
    private boolean mIsOnline = false;

    /**
     * 是否正在下载音频
     */
    private boolean mIsDownLoading = false;

    /**
     * 本地缓存文件校验或标记任务
     */
    private Disposable mCheckFileDisposable;

    /**
     * 用于播放控制，以及下载音频
     */
    private Handler mHandler = new Handler() {
        // The no-argument Handler binds to the looper of the thread that constructs the view.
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
     * Every constructor funnels into initView, so the player and layout are set up whichever
     * inflation path is used.
     */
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

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public AudioMultiPlayView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        initView(context, attrs);
    }

    private void initView(Context context, AttributeSet attrs) {
        mContext = context;
        // playOrPauseAudio later treats this player's registered listener as possibly belonging to
        // another view.
        this.mAudioPlay = AudioPlay.getInstance(context);
        initUI();
    }

    private void initUI(){
        // Inflating with this view as root attaches the layout, so findViewById below searches its
        // children.
        LayoutInflater.from(mContext).inflate(R.layout.audio_multi_view,this);
        mBtnPlayPause = (ImageButton) findViewById(R.id.btn_play);
        mIvLoadingAudio = (ImageView) findViewById(R.id.iv_audio_loading);
        mBtnPlayPause.setOnClickListener(this);
    }

    /**
     * true shows the pause image. false shows the play image and also stops and hides the spinner
     * and re-enables the button that go2DownLoadAudio or startPlayAudio disabled.
     */
    private void playIcon(boolean isPlaying) {
        if (isPlaying) {
            mBtnPlayPause.setImageResource(R.drawable.audio_pause_btn_np_s);
        } else {
            mBtnPlayPause.setImageResource(R.drawable.audio_play_btn_np_s);
            //播放完毕后关闭音频loading
            if (mIvLoadingAudio.getVisibility() == VISIBLE) {
                mIvLoadingAudio.clearAnimation();
                mIvLoadingAudio.setVisibility(GONE);
                mBtnPlayPause.setEnabled(true);
            }
        }

    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_play:
                playOrPauseAudio();
                break;
        }
    }

    /**
     * Requires initData to have supplied at least one source: on empty lists get(mPlayIndex)
     * throws IndexOutOfBoundsException. It takes one of three branches: initialized player, paused
     * player, or playing player.
     */
    public void playOrPauseAudio() {
        mIsOnline = StringUtils.isWebUrlString(mSourceDataUrlList.get(mPlayIndex));
        // 网络不可用
        if (mIsOnline && !NetUtils.isNetworkAvailable(mContext)){
            ToastHelper.showToast(mContext,"音频播放错误，需要连接网络下载");
            return;
        }

        mIsCurrentObject=true;
        // If another listener holds the player, that listener is asked to release first; it stops
        // only if it had marked itself current.
        AudioPlay.IAudioPlayListener audioPlayListener = mAudioPlay.getAudioPlayListener();
        if (audioPlayListener != null && audioPlayListener != this) {
            audioPlayListener.releaseAudio();
        }
        boolean isPlaying = mAudioPlay.isPlaying();
        MyLogUtil.d(TAG,"isPlaying-->" + isPlaying);
        // When the player reports itself initialized, this click releases it and shows the play
        // image instead of starting anything.
        if (mAudioPlay.isInitialized()) { //播放完毕再次点击的情况
            mAudioPlay.release();
            playIcon(false);
        } else if(!isPlaying){ //暂停状态
            //播放或暂停音频
            playIcon(true);
            if (mIsOnline) {
                // The cache path comes from the MD5 of the source URL plus the URL's extension;
                // see getDownLoadAudioFileName.
                final String downloadFilePath = getDownloadFilePath();
                if (!FileUtil.isFileExist(downloadFilePath)) {
                    go2DownLoadAudio();
                } else {
                    // Hashing the cached file reads it completely, so the check runs on
                    // Schedulers.io and its result is handled on the main thread.
                    Observable.create(new ObservableOnSubscribe<Boolean>() {
                        @Override
                        public void subscribe(ObservableEmitter<Boolean> e) throws Exception {
                            // A cached file counts as complete only if a marker named after its
                            // content MD5 exists. A file whose bytes differ from what
                            // downloadAudio stored hashes to another name, so it is downloaded
                            // again.
                            String downloadFileMD5Path = getDownloadFileMD5Path(downloadFilePath);
                            boolean isExist = FileUtil.isFileExist(downloadFileMD5Path);
                            e.onNext(isExist);
                            e.onComplete();
                        }
                    }).subscribeOn(Schedulers.io())
                            .observeOn(AndroidSchedulers.mainThread())
                            .subscribe(new Observer<Boolean>() {
                                @Override
                                public void onSubscribe(Disposable d) {
                                    // Kept so onDetachedFromWindow can dispose it; a later check
                                    // or download overwrites the handle.
                                    mCheckFileDisposable = d;

                                }

                                @Override
                                public void onNext(Boolean fileMD5IsExist) {
                                    if (fileMD5IsExist) {
                                        // Recording the cached path at this index is what
                                        // startPlayAudio reads.
                                        mAudioFilePathList.set(mPlayIndex, downloadFilePath);
                                        startPlayAudio();
                                    } else {
                                        go2DownLoadAudio();
                                    }
                                }

                                @Override
                                public void onError(Throwable e) {
                                    MyLogUtil.e(TAG,"getDownloadFileMD5Path "+downloadFilePath + " exception",e);
                                    // A failure while hashing is treated like a missing marker and
                                    // falls back to downloading.
                                    go2DownLoadAudio();
                                }

                                @Override
                                public void onComplete() {

                                }
                            });
                    // Returns here because the observer above starts playback or a download
                    // itself; reaching startPlayAudio now would find no path set.
                    return;
                }
            } else {
                boolean mIsOnline = StringUtils.isWebUrlString(mSourceDataUrlList.get(mPlayIndex));
                // A non-URL source is a local path; when the file exists it is copied into the
                // playable-path list.
                if (!mIsOnline && FileUtil.isFileExist(mSourceDataUrlList.get(mPlayIndex))) {//本地音频
                    mAudioFilePathList.set(mPlayIndex, mSourceDataUrlList.get(mPlayIndex));
                } else if (mIsOnline && FileUtil.isFileExist(mAudioFilePathList.get(mPlayIndex))) {//远程音频
                    //web URL 若本地文件存在,播放本地文件
                } else {
                    // Any other case gives a toast and resets the icon that was switched to pause
                    // just before.
                    ToastHelper.showToast(mContext, "对不起,未找到相应音频");
                    playIcon(false);
                    return;
                }
            }
            startPlayAudio();
        }else { //正在播放
            // Pauses and shows the play image; the next click finds the player not playing and
            // calls startPlayAudio again.
            playIcon(false);
            mAudioPlay.pause();
        }


    }
    /**
     * Clearing the path first keeps startPlayAudio from playing a stale entry. The spinner and
     * disabled button last until playIcon(false), onPrepared or endPlay hides them.
     */
    private void go2DownLoadAudio() {
        mAudioFilePathList.set(mPlayIndex, null);
        mHandler.sendEmptyMessage(MSG_DOWNLOAD_AUDIO);
        //显示语音加载动画
        mIvLoadingAudio.setVisibility(VISIBLE);
        mIvLoadingAudio.startAnimation(audioLoadingAnim(mContext));
        mBtnPlayPause.setEnabled(false);
    }

    /**
     * 调用Audio播放本地/远程语音
     */
    private void startPlayAudio() {

        // A null or empty path means nothing is ready for this index, and the call does nothing.
        if (!TextUtils.isEmpty(mAudioFilePathList.get(mPlayIndex))) {
            AudioPlay.PLAYER_STATE player_state = mAudioPlay.play(mAudioFilePathList.get(mPlayIndex), this);
            // Any state other than PAUSED or STARTED means the player still has to prepare, so the
            // spinner stays until onPrepared.
            if (player_state != AudioPlay.PLAYER_STATE.PAUSED && player_state != AudioPlay.PLAYER_STATE.STARTED) {
                //显示语音加载动画
                mIvLoadingAudio.setVisibility(VISIBLE);
                mIvLoadingAudio.startAnimation(audioLoadingAnim(mContext));
                mBtnPlayPause.setEnabled(false);
            }

        }
    }

    /**
     * Uses the source at the current mPlayIndex, so callers must set the index before asking.
     */
    private String getDownloadFilePath() {
        File audioDownDir = new File(FileUtil.getExternalFilesDir(mContext, DOWNLOAD_AUDIO_DIR_NAME),
                getDownLoadAudioFileName());
        return audioDownDir.getAbsolutePath();
    }

    private String getDownloadFileMD5Path(@NonNull String filePath) {
        // MD5.getFileMD5 hashes the file's contents, so this must run off the main thread, as both
        // callers do.
        String fileMD5 = MD5.getFileMD5(filePath) + DOWNLOAD_FILE_MD5_SUFFIX;
        File audioDownDir = new File(FileUtil.getExternalFilesDir(mContext, DOWNLOAD_AUDIO_DIR_NAME),
                fileMD5);
        return audioDownDir.getAbsolutePath();
    }

    /**
     * For example, a URL whose path ends in voice.mp3 gives the URL's MD5 followed by ".mp3"; with
     * no detectable extension the name is the hash alone.
     */
    private String getDownLoadAudioFileName() {
        StringBuilder stringBuilder = new StringBuilder();
        stringBuilder.append(MD5.getMD5Code(mSourceDataUrlList.get(mPlayIndex)));

        String extension = MimeTypeMap.getFileExtensionFromUrl(mSourceDataUrlList.get(mPlayIndex));
        if (!TextUtils.isEmpty(extension)) {
            stringBuilder.append(".").append(extension);
        }
        return stringBuilder.toString();
    }

    /**
     * 下载语音文件
     */
    private void downloadAudio() {

        // The flag stops a second download when MSG_DOWNLOAD_AUDIO arrives twice, for example from
        // onError and from a click. Success, failure and detach clear it.
        if (mIsDownLoading) {
            return;
        }
        mIsDownLoading = true;
        final String path = getDownloadFilePath();
        // The destination is fixed at the start, but the callbacks read mPlayIndex when they run.
        DownloadUtil.getInstance().download(mSourceDataUrlList.get(mPlayIndex),
                path, new DownloadUtil.OnDownloadListener() {
                    @Override
                    public void onDownloadSuccess(final String path) {
                        MyLogUtil.d(TAG,"download is success, url-->"+mSourceDataUrlList.get(mPlayIndex) + " filepath-->" + path);
                        Observable.create(new ObservableOnSubscribe<String>() {
                            @Override
                            public void subscribe(ObservableEmitter<String> e) throws Exception {
                                // Writes the marker named after the downloaded file's MD5; that is
                                // the proof playOrPauseAudio and nextPlay look for.
                                String filePath = getDownloadFileMD5Path(path);
                                if (FileUtil.createFile(new File(filePath))) {
                                    e.onNext(filePath);
                                    e.onComplete();
                                } else {
                                    // Failing to create the marker is reported through
                                    // onDownloadFailed, so the file is not treated as cached.
                                    e.onError(new RuntimeException("create file " + filePath + " failed!"));
                                }
                            }
                        }).subscribeOn(Schedulers.io())
                                .observeOn(AndroidSchedulers.mainThread())
                                .subscribe(new Observer<String>() {
                                    @Override
                                    public void onSubscribe(Disposable d) {
                                        mCheckFileDisposable = d;
                                    }

                                    @Override
                                    public void onNext(String s) {
                                        // After storing the path and clearing the flags,
                                        // MSG_PLAY_PAUSE re-enters playOrPauseAudio, which now
                                        // finds both the file and its marker.
                                        mAudioFilePathList.set(mPlayIndex, path);
                                        mIsOnline = false;
                                        mIsDownLoading = false;
                                        mHandler.sendEmptyMessage(MSG_PLAY_PAUSE);
                                    }

                                    @Override
                                    public void onError(Throwable e) {
                                        // Resolves to the enclosing download listener's
                                        // onDownloadFailed, so marker failures share the toast and
                                        // reset path.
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
                        MyLogUtil.e(TAG,"download is failed, url-->"+mSourceDataUrlList.get(mPlayIndex),e);
                        ToastHelper.showCommonToast(mContext,"音频下载失败，请尝试重新下载!");
                        mIsDownLoading = false;
                        // Hides the spinner and re-enables the button so the user can click to
                        // retry the download.
                        playIcon(false);
                    }



                    @Override
                    public void onDownloadStart() {

                    }

                    @Override
                    public void onDownloadStopped(int result) {

                    }


                });
    }

    /**
     * The cast requires R.anim.loading_audio to be a single rotate animation; the linear
     * interpolator keeps the spin speed constant.
     */
    private RotateAnimation audioLoadingAnim(Context context) {
        RotateAnimation rotateAnimation =
                (RotateAnimation) AnimationUtils.loadAnimation(context, R.anim.loading_audio);
        LinearInterpolator lin = new LinearInterpolator();
        rotateAnimation.setInterpolator(lin);
        return rotateAnimation;
    }
    /**
     * Gives up ownership, releases the player and rewinds mPlayIndex to 0, so the next click
     * starts again from the first source.
     */
    private void endPlay() {
        mIsCurrentObject=false;

        mAudioPlay.release();
        mPlayIndex = 0;
        playIcon(false);
        if (mIvLoadingAudio.getVisibility() == VISIBLE) {
            mIvLoadingAudio.clearAnimation();
            mIvLoadingAudio.setVisibility(GONE);
            mBtnPlayPause.setEnabled(true);
        }
    }

    /**
     * Repeats the paused-branch lookup of playOrPauseAudio without the network check, listener
     * handover or icon change. onCompletion has already advanced mPlayIndex when it calls this.
     */
    private void nextPlay() {

        //切到下一个文件播放
        mIsOnline = StringUtils.isWebUrlString(mSourceDataUrlList.get(mPlayIndex));
        if (mIsOnline) {
            final String downloadFilePath = getDownloadFilePath();
            if (!FileUtil.isFileExist(downloadFilePath)) {
                    go2DownLoadAudio();
            } else {
                Observable.create(new ObservableOnSubscribe<Boolean>() {
                    @Override
                    public void subscribe(ObservableEmitter<Boolean> e) throws Exception {
                        String downloadFileMD5Path = getDownloadFileMD5Path(downloadFilePath);
                        boolean isExist = FileUtil.isFileExist(downloadFileMD5Path);
                        e.onNext(isExist);
                        e.onComplete();
                    }
                }).subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new Observer<Boolean>() {
                            @Override
                            public void onSubscribe(Disposable d) {
                                mCheckFileDisposable = d;

                            }

                            @Override
                            public void onNext(Boolean fileMD5IsExist) {
                                if (fileMD5IsExist) {
                                    mAudioFilePathList.set(mPlayIndex, downloadFilePath);
                                    startPlayAudio();
                                } else {
                                    go2DownLoadAudio();
                                }
                            }

                            @Override
                            public void onError(Throwable e) {
                                MyLogUtil.e(TAG,"getDownloadFileMD5Path "+downloadFilePath + " exception",e);
                                go2DownLoadAudio();
                            }

                            @Override
                            public void onComplete() {

                            }
                        });
                return;
            }
        } else {
            boolean mIsOnline = StringUtils.isWebUrlString(mSourceDataUrlList.get(mPlayIndex));
            if (!mIsOnline && FileUtil.isFileExist(mSourceDataUrlList.get(mPlayIndex))) {//本地音频
                mAudioFilePathList.set(mPlayIndex, mSourceDataUrlList.get(mPlayIndex));
            } else if (mIsOnline && FileUtil.isFileExist(mAudioFilePathList.get(mPlayIndex))) {//远程音频
                //web URL 若本地文件存在,播放本地文件
            } else {
                ToastHelper.showToast(mContext, "对不起,未找到相应音频");
                playIcon(false);
                return;
            }
        }
        startPlayAudio();
    }


    /**
     * Called by another view taking over the shared player, and on detach; it acts only when this
     * view owns playback.
     */
    @Override
    public void releaseAudio() {
        if(mIsCurrentObject){
            endPlay();
            playIcon(false);
        }

    }

    /**
     * A detached view stops its own playback and cancels the download, file check and pending
     * messages it started, so no callback later updates a view that is off screen.
     */
    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Stops a pending marker check or write so its observer cannot start playback or a
        // download after detach.
        if (mCheckFileDisposable != null && !mCheckFileDisposable.isDisposed()) {
            mCheckFileDisposable.dispose();
        }
        releaseAudio();
        // Drops queued play or download messages for the same reason.
        mHandler.removeCallbacksAndMessages(null);
        if (mIsDownLoading) {
            DownloadUtil.getInstance().stopDownLoad();
            mIsDownLoading = false;
        }
    }

    @Override
    public void onBufferingUpdate(MediaPlayer mp, int percent) {

    }

    /**
     * With three sources, completions move the index 0→1 and 1→2. At index 2, which equals size−1,
     * endPlay runs and the listener fires once.
     */
    @Override
    public void onCompletion(MediaPlayer mp) {
        //播放结束
        MyLogUtil.d(TAG,"onCompletion"+mPlayIndex);
        if (mPlayIndex < mSourceDataUrlList.size() - 1) { //多个语音文件时，播放尚未完毕的情况
            mPlayIndex++;
            nextPlay();
        } else {
            endPlay();
            if(mAudioPlayCompleteListener!=null){
                mAudioPlayCompleteListener.audioPlayComplete();
            }
        }
    }

    @Override
    public boolean onError(MediaPlayer mp, int what, int extra) {
        MyLogUtil.e(TAG,"onError what is "+what + ";extra is "+extra);
        // A web source retries by downloading again. After a successful download mIsOnline is
        // false, so an error on that file takes the toast-and-end path instead.
        if(mIsOnline){
            mHandler.sendEmptyMessage(MSG_DOWNLOAD_AUDIO);
        }else{
            ToastHelper.showToast(mContext,"音频播放错误");
            endPlay();
        }

        return true;
    }

    /**
     * Preparation finished, so the spinner is stopped and hidden and the button re-enabled; the
     * duration is only logged.
     */
    @Override
    public void onPrepared(MediaPlayer mp) {
        int duration = mp.getDuration();
        if (mIvLoadingAudio.getVisibility() == VISIBLE) {
            mIvLoadingAudio.clearAnimation();
            mIvLoadingAudio.setVisibility(GONE);
            mBtnPlayPause.setEnabled(true);
        }
        MyLogUtil.d(TAG,"audio duration is " + duration);
    }

    /**
     * 设置音频播放的URL，
     * @param audioUrls 多个音频播放时URL，URL地址以","分割
     */
    public void initData(@NonNull String audioUrls){
        if(StringUtils.isEmpty(audioUrls)){
            return ;
        }
        String[] urlArray = audioUrls.split(",");

        // Both lists are rebuilt in step, with a null placeholder per source, so set(mPlayIndex,
        // …) later never goes out of range.
        mSourceDataUrlList.clear();
        mAudioFilePathList.clear();
        for(int index=0;index<urlArray.length;index++){
            mSourceDataUrlList.add(urlArray[index]);
            mAudioFilePathList.add(null);
        }

        // The size check matters: String.split drops trailing empty strings, so an input of ","
        // yields zero sources and leaves index and online state untouched.
        if(mSourceDataUrlList.size()>0){
            mIsOnline = StringUtils.isWebUrlString(mSourceDataUrlList.get(0));
            mPlayIndex=0;
        }

    }
    /**
     * 设置音频播放的URL，通常多个音频播放时使用
     * @param audioUrls 音频播放URL列表
     */
    public void initData(@NonNull List<String> audioUrls){
        if(CommonUtils.isEmpty(audioUrls)){
            return ;
        }

        mSourceDataUrlList.clear();
        mAudioFilePathList.clear();
        for(int index=0;index<audioUrls.size();index++){
            mSourceDataUrlList.add(audioUrls.get(index));
            mAudioFilePathList.add(null);
        }

        if(mSourceDataUrlList.size()>0){
            mIsOnline = StringUtils.isWebUrlString(mSourceDataUrlList.get(0));
            mPlayIndex=0;
        }

    }

    /**
     * Fired from onCompletion after the last source finishes, following endPlay.
     */
    public interface AudioPlayCompleteListener{
         void audioPlayComplete();
    }
    /**
     * Only one listener is held; passing null stops the notifications.
     */
    public void setAudioPlayCompleteListner(AudioPlayCompleteListener audioPlayCompleteListener){
        mAudioPlayCompleteListener=audioPlayCompleteListener;
    }
}
