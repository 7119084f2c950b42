/*
 * Plays one audio file path at a time through a single shared MediaPlayer held by a process-wide
 * singleton, and keeps its own state enum in step with the player. play either resumes a paused
 * track or tears down the current player, builds a new one in init, sets the data source and
 * prepares asynchronously. The internal prepared listener then starts playback, unless pause was
 * called while still preparing. Buffering, completion and error callbacks go straight to the
 * caller's IAudioPlayListener, which must be non-null before init runs. release drops the player
 * and returns the state to IDLE.
 */
package com.iflytek.speech.media;

import android.content.Context;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.text.TextUtils;

import com.iflytek.icola.lib_utils.MyLogUtil;

import java.io.IOException;

public class AudioPlay {
    public static final String TAG = AudioPlay.class.getName();
    private Context mContext;
    private MediaPlayer mMediaPlayer;
    private AudioManager mAudioManager;
    private String mAudioFilePath;
    /**
     * Stays -1 until the first onPrepared stores the player's duration; release does not reset it,
     * so it keeps the last track's value.
     */
    private int mDuration = -1;
    private IAudioPlayListener mAudioPlayListener;
    
    private static volatile AudioPlay sInstance = null;
    
    /**
     * Checked before player calls that are only valid in some states, such as isPlaying and
     * getCurrentPosition.
     */
    private PLAYER_STATE mPlayerState = PLAYER_STATE.IDLE;
    
    /**
     * Set only by pause while the state is INITIALIZED, so onPrepared parks in PAUSED instead of
     * starting; start and init clear it.
     */
    private boolean mPauseRequested = false;
    
    public enum PLAYER_STATE {IDLE, INITIALIZED, PREPARED, STARTED, PAUSED, STOPPED, END}
    
    /**
     * Double-checked locking on a volatile field; only the context passed on the first call is
     * used, and later contexts are ignored.
     */
    public static AudioPlay getInstance(Context context) {
        if (sInstance == null) {
            synchronized (AudioPlay.class) {
                if (sInstance == null) {
                    sInstance = new AudioPlay(context);
                }
            }
        }
        return sInstance;
    }
    
    /**
     * Clears the reference without releasing the player, so the next getInstance builds a fresh
     * instance.
     */
    public static void removeInstance() {
        sInstance = null;
    }
    
    private AudioPlay(Context context) {
        // Holding the application context keeps the long-lived singleton from retaining an
        // Activity.
        this.mContext = context.getApplicationContext();
    }
    
    public PLAYER_STATE play(final String filePath, final IAudioPlayListener audioPlayListener) {
        // A paused player is resumed even when filePath names a different file.
        if (this.mPlayerState == PLAYER_STATE.PAUSED) {
            start();
        } else {
            // Stopping releases the old player before the listener is replaced.
            if (isPlaying()) {
                stop();
            }
            this.mAudioPlayListener = audioPlayListener;
            
            if (TextUtils.isEmpty(filePath)) {
                // An empty path reports an error with whatever player is current, which may be
                // null.
                this.mAudioPlayListener.onError(this.mMediaPlayer, 0, 0);
                return this.mPlayerState;
            }
            this.mAudioManager = (AudioManager) this.mContext.getSystemService(Context.AUDIO_SERVICE);
            init(filePath);
        }
        return this.mPlayerState;
    }
    
    
    private void init(String filePath) {
        this.mAudioFilePath = filePath;
        try {
            // Listeners are cleared before the old player is torn down so it cannot call back into
            // the new session; failures here are ignored.
            if (mMediaPlayer != null) {
                mMediaPlayer.setOnCompletionListener(null);
                mMediaPlayer.setOnPreparedListener(null);
                mMediaPlayer.reset();
                mMediaPlayer.release();
                mMediaPlayer = null;
            }
        } catch (Exception e) {
            //ignore
        }
        //new and init mediaplayer
        this.mMediaPlayer = new MediaPlayer();
        this.mMediaPlayer.reset();
        mPlayerState = PLAYER_STATE.IDLE;
        mPauseRequested = false;
        this.mMediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
        this.mMediaPlayer.setOnBufferingUpdateListener(this.mAudioPlayListener);
        this.mMediaPlayer.setOnCompletionListener(this.mAudioPlayListener);
        this.mMediaPlayer.setOnErrorListener(this.mAudioPlayListener);
        this.mMediaPlayer.setOnPreparedListener(this.mOnPreparedListener);
        // The state stays INITIALIZED from here through prepareAsync until onPrepared runs.
        mPlayerState = PLAYER_STATE.INITIALIZED;
        
        try {
            this.mMediaPlayer.setDataSource(this.mAudioFilePath);
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
            MyLogUtil.e(TAG, "init error");
            this.mAudioPlayListener.onError(mMediaPlayer, 0, 0);
            // Each failure reports the error, then release nulls the player and resets the state
            // to IDLE.
            release();
            return;
        } catch (SecurityException e) {
            e.printStackTrace();
            MyLogUtil.e(TAG, "init error");
            this.mAudioPlayListener.onError(mMediaPlayer, 0, 0);
            release();
            return;
        } catch (IllegalStateException e) {
            e.printStackTrace();
            MyLogUtil.e(TAG, "init error");
            this.mAudioPlayListener.onError(mMediaPlayer, 0, 0);
            release();
            return;
        } catch (IOException e) {
            e.printStackTrace();
            MyLogUtil.e(TAG, "init error");
            this.mAudioPlayListener.onError(mMediaPlayer, 0, 0);
            release();
            return;
        }
        this.mMediaPlayer.prepareAsync();
    }
    
    private MediaPlayer.OnPreparedListener mOnPreparedListener = new MediaPlayer.OnPreparedListener() {
        @Override
        public void onPrepared(MediaPlayer mediaPlayer) {
            // The caller is notified before the state changes, so getPlayerState inside its
            // onPrepared still reads INITIALIZED.
            mAudioPlayListener.onPrepared(mediaPlayer);
            mPlayerState = PLAYER_STATE.PREPARED;
            mDuration = mMediaPlayer.getDuration();
            if (mPauseRequested) {
                mPauseRequested = false;
                mPlayerState = PLAYER_STATE.PAUSED;
                return;
            }
            mMediaPlayer.start();
            mPlayerState = PLAYER_STATE.STARTED;
        }
    };
    
    public void start() {
        mPauseRequested = false;
        if (mMediaPlayer != null && mPlayerState == PLAYER_STATE.PAUSED) {
            mMediaPlayer.start();
            mPlayerState = PLAYER_STATE.STARTED;
        }
        
    }
    
    /**
     * release runs right after stop, so the state ends as IDLE, not STOPPED, and the track cannot
     * be restarted.
     */
    public void stop() {
        if (mMediaPlayer != null) {
            mMediaPlayer.stop();
            mPlayerState = PLAYER_STATE.STOPPED;
        }
        release();
    }
    
    public void pause() {
        if (mMediaPlayer != null) {
            if (isPlaying()) {
                mMediaPlayer.pause();
                mPlayerState = PLAYER_STATE.PAUSED;
            } else if (mPlayerState == PLAYER_STATE.INITIALIZED) {
                mPauseRequested = true;
            }
        }
    }
    
    public void seekTo(int progress) {
        // start resumes only when the state is PAUSED, so seeking a playing or already paused
        // track leaves it playing afterwards.
        pause();
        mMediaPlayer.seekTo(progress);
        start();
    }
    
    /**
     * Seeks without resuming, and only while paused.
     */
    public void pauseSeekTo(int pro) {
        if (mPlayerState == PLAYER_STATE.PAUSED)
            mMediaPlayer.seekTo(pro);
    }
    
    public void release() {
        if (this.mMediaPlayer != null) {
            mMediaPlayer.release();
        }
        mMediaPlayer = null;
        mPlayerState = PLAYER_STATE.IDLE;
    }
    
    public boolean isPlaying() {
        // IDLE and INITIALIZED are excluded so isPlaying is never queried on an unprepared player.
        if (mMediaPlayer != null && mPlayerState != PLAYER_STATE.IDLE && mPlayerState != PLAYER_STATE.INITIALIZED) {
            return mMediaPlayer.isPlaying();
        } else {
            return false;
        }
    }
    
    public boolean isPaused() {
        return mPlayerState == PLAYER_STATE.PAUSED;
    }
    
    public boolean isInitialized() {
        return mPlayerState == PLAYER_STATE.INITIALIZED;
        
    }
    
    public int getDuration() {
        return mDuration;
    }
    
    public int getCurrentProgress() {
        // Returns 0 when there is no player or the state is IDLE.
        if (mMediaPlayer != null && mPlayerState != PLAYER_STATE.IDLE && mPlayerState != PLAYER_STATE.END) {
            return mMediaPlayer.getCurrentPosition();
        }
        return 0;
    }
    
    public IAudioPlayListener getAudioPlayListener() {
        return this.mAudioPlayListener;
    }
    
    public PLAYER_STATE getPlayerState() {
        return mPlayerState;
    }
    
    public String getAudioFilePath() {
        return mAudioFilePath;
    }
    
    
    /**
     * A single object receives all four player callbacks; releaseAudio is not called anywhere in
     * this class.
     */
    public interface IAudioPlayListener extends MediaPlayer.OnPreparedListener,
            MediaPlayer.OnBufferingUpdateListener, MediaPlayer.OnCompletionListener,
            MediaPlayer.OnErrorListener {
        public void releaseAudio();
    }
    
}
