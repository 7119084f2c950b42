package com.iflytek.elpmobile.study.assignment.videostudy;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Handler;
import android.os.Looper;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import com.iflytek.elpmobile.framework.utils.logger.Logger;

import io.vov.vitamio.MediaPlayer;

/**
 * The one video player of the study screens. It plays a url (or a local file) into a SurfaceView
 * from a start position, reports the length once known and the position twice a second while
 * playing, tracks buffering, and, when a streamed video failed and the network comes back, asks
 * its view to request playback again.
 */
public final class VideoPlayerController implements MediaPlayer.OnPreparedListener, MediaPlayer.OnInfoListener,
        MediaPlayer.OnErrorListener, MediaPlayer.OnCompletionListener, SurfaceHolder.Callback {

    private static final String TAG = "VideoPlayerController";
    private static final long PROGRESS_INTERVAL_MS = 500;

    /** Position reports while playing. */
    public interface PlayerProgressListener {
        void onProgress(long progress);
    }

    /** Length known; network back after a failed stream. */
    public interface PlayerStateListener {
        void onVideoLength(int length);

        void onNetworkConfirmed();
    }

    /** Position reports while playing; network back after a failed stream. */
    public interface PlayerEventListener {
        void onPlayProgress(long progress);

        void onPlayRequested();
    }

    public interface VideoLengthListener {
        void onVideoLengthReady(int length);
    }

    private static VideoPlayerController instance;

    private final Context context;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private MediaPlayer player;
    private SurfaceView surfaceView;
    private String source;
    private long startPosition;
    private boolean prepared;
    private boolean buffering;
    private boolean waitingForNetwork;
    private boolean receiverRegistered;

    private MediaPlayer.OnInfoListener infoListener;
    private MediaPlayer.OnErrorListener errorListener;
    private MediaPlayer.OnCompletionListener completionListener;
    private PlayerProgressListener progressListener;
    private PlayerStateListener stateListener;
    private PlayerEventListener eventListener;
    private VideoLengthListener lengthListener;

    private final Runnable progressTicker = new Runnable() {
        @Override
        public void run() {
            if (player != null && prepared && player.isPlaying()) {
                long position = player.getCurrentPosition();
                if (progressListener != null) {
                    progressListener.onProgress(position);
                }
                if (eventListener != null) {
                    eventListener.onPlayProgress(position);
                }
            }
            handler.postDelayed(this, PROGRESS_INTERVAL_MS);
        }
    };

    private final BroadcastReceiver networkReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (waitingForNetwork && isNetworkConnected()) {
                waitingForNetwork = false;
                if (stateListener != null) {
                    stateListener.onNetworkConfirmed();
                }
                if (eventListener != null) {
                    eventListener.onPlayRequested();
                }
            }
        }
    };

    private VideoPlayerController(Context context) {
        this.context = context.getApplicationContext();
    }

    public static synchronized VideoPlayerController getInstance(Context context) {
        if (instance == null) {
            instance = new VideoPlayerController(context);
        }
        return instance;
    }

    public void setOnInfoListener(MediaPlayer.OnInfoListener listener) {
        infoListener = listener;
    }

    public void setOnErrorListener(MediaPlayer.OnErrorListener listener) {
        errorListener = listener;
    }

    public void setOnCompletionListener(MediaPlayer.OnCompletionListener listener) {
        completionListener = listener;
    }

    public void setProgressListener(PlayerProgressListener listener) {
        progressListener = listener;
    }

    public void setStateListener(PlayerStateListener listener) {
        stateListener = listener;
    }

    public void setPlayerEventListener(PlayerEventListener listener) {
        eventListener = listener;
    }

    public void setVideoLengthListener(VideoLengthListener listener) {
        lengthListener = listener;
    }

    /**
     * Starts playing source (a url or a file path) in surfaceView from position (ms). A video
     * playing before is stopped.
     */
    public void play(String source, SurfaceView surfaceView, long position) {
        Logger.d(TAG, "play " + source + " from " + position);
        stopPlayer();
        this.source = source;
        this.startPosition = position;
        this.waitingForNetwork = false;
        if (player == null) {
            player = new MediaPlayer(context);
            player.setOnPreparedListener(this);
            player.setOnInfoListener(this);
            player.setOnErrorListener(this);
            player.setOnCompletionListener(this);
        }
        registerNetworkReceiver();
        if (this.surfaceView != surfaceView) {
            if (this.surfaceView != null) {
                this.surfaceView.getHolder().removeCallback(this);
            }
            this.surfaceView = surfaceView;
            surfaceView.getHolder().addCallback(this);
        }
        try {
            player.setDataSource(source);
            if (surfaceView.getHolder().getSurface() != null && surfaceView.getHolder().getSurface().isValid()) {
                player.setDisplay(surfaceView.getHolder());
            }
            buffering = true;
            player.prepareAsync();
        } catch (Exception e) {
            Logger.e(TAG, "play failed: " + e);
            onError(player, 1, 0);
        }
    }

    public void pause() {
        if (player != null && prepared && player.isPlaying()) {
            player.pause();
        }
    }

    public void resume() {
        if (player != null && prepared && !player.isPlaying()) {
            player.start();
        }
    }

    public void seekTo(int position) {
        if (player != null && prepared) {
            player.seekTo(position);
        }
    }

    /** Whether the player is filling its buffer (also while preparing). */
    public boolean isBuffering() {
        return buffering;
    }

    public void stop() {
        stopPlayer();
    }

    /** Stops and forgets the video, keeping the player for the next one. */
    public void reset() {
        stopPlayer();
        source = null;
        waitingForNetwork = false;
    }

    /** Frees the player; the next play creates a new one. */
    public void release() {
        reset();
        unregisterNetworkReceiver();
        if (surfaceView != null) {
            surfaceView.getHolder().removeCallback(this);
            surfaceView = null;
        }
        if (player != null) {
            player.release();
            player = null;
        }
    }

    private void stopPlayer() {
        handler.removeCallbacks(progressTicker);
        buffering = false;
        if (player != null) {
            if (prepared) {
                player.stop();
            }
            player.reset();
        }
        prepared = false;
    }

    @Override
    public void onPrepared(MediaPlayer mp) {
        prepared = true;
        buffering = false;
        int length = (int) mp.getDuration();
        if (stateListener != null) {
            stateListener.onVideoLength(length);
        }
        if (lengthListener != null) {
            lengthListener.onVideoLengthReady(length);
        }
        if (startPosition > 0) {
            mp.seekTo(startPosition);
        }
        mp.start();
        handler.removeCallbacks(progressTicker);
        handler.post(progressTicker);
    }

    @Override
    public boolean onInfo(MediaPlayer mp, int what, int extra) {
        if (what == MediaPlayer.MEDIA_INFO_BUFFERING_START) {
            buffering = true;
        } else if (what == MediaPlayer.MEDIA_INFO_BUFFERING_END) {
            buffering = false;
        }
        return infoListener != null && infoListener.onInfo(mp, what, extra);
    }

    @Override
    public boolean onError(MediaPlayer mp, int what, int extra) {
        Logger.e(TAG, "error " + what + "/" + extra + " playing " + source);
        handler.removeCallbacks(progressTicker);
        buffering = false;
        prepared = false;
        // A streamed video that failed while offline is asked for again once the network is back.
        waitingForNetwork = source != null && source.startsWith("http") && !isNetworkConnected();
        return errorListener != null && errorListener.onError(mp, what, extra);
    }

    @Override
    public void onCompletion(MediaPlayer mp) {
        handler.removeCallbacks(progressTicker);
        if (completionListener != null) {
            completionListener.onCompletion(mp);
        }
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        if (player != null) {
            player.setDisplay(holder);
        }
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        pause();
        if (player != null) {
            player.setDisplay(null);
        }
    }

    private boolean isNetworkConnected() {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = manager == null ? null : manager.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }

    private void registerNetworkReceiver() {
        if (!receiverRegistered) {
            context.registerReceiver(networkReceiver, new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
            receiverRegistered = true;
        }
    }

    private void unregisterNetworkReceiver() {
        if (receiverRegistered) {
            context.unregisterReceiver(networkReceiver);
            receiverRegistered = false;
        }
    }
}
