package com.iflytek.elpmobile.framework.player;

import android.content.Context;
import android.media.MediaPlayer;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

/**
 * One video player for the app (android.media.MediaPlayer): plays a url (or local path) into a
 * SurfaceView from a start position, and tells its listeners the length, the position (every
 * half second while playing), buffering, completion and errors. Each screen that plays sets its
 * listeners again, so the last one set hears the events.
 */
public class PlayerManager {

    private static final String TAG = "PlayerManager";
    private static final long PROGRESS_INTERVAL_MS = 500L;

    public interface OnLengthListener {
        void onLength(int length);
    }

    public interface OnProgressListener {
        void onProgress(long time);
    }

    public interface ProgressListener {
        void onProgress(long seconds);
    }

    public interface DurationListener {
        void onDuration(int seconds);
    }

    private static PlayerManager instance;

    private final Handler handler = new Handler(Looper.getMainLooper());
    private MediaPlayer mediaPlayer;
    private boolean prepared;
    private boolean buffering;
    private long startPosition;

    private MediaPlayer.OnInfoListener infoListener;
    private MediaPlayer.OnCompletionListener completionListener;
    private MediaPlayer.OnErrorListener errorListener;
    private OnLengthListener lengthListener;
    private OnProgressListener onProgressListener;
    private ProgressListener progressListener;
    private DurationListener durationListener;

    private final Runnable progressTask = new Runnable() {
        @Override
        public void run() {
            if (mediaPlayer != null && prepared) {
                long position = mediaPlayer.getCurrentPosition() / 1000;
                if (onProgressListener != null) {
                    onProgressListener.onProgress(position);
                }
                if (progressListener != null) {
                    progressListener.onProgress(position);
                }
                if (mediaPlayer.isPlaying()) {
                    handler.postDelayed(this, PROGRESS_INTERVAL_MS);
                }
            }
        }
    };

    private PlayerManager() {
    }

    public static synchronized PlayerManager getInstance(Context context) {
        if (instance == null) {
            instance = new PlayerManager();
        }
        return instance;
    }

    /**
     * Plays url into surfaceView, starting at startPosition. Positions and lengths are in seconds here, as the
     * views that play through this work (MediaPlayer's ms are turned at its calls). A player already playing
     * something else is released first.
     */
    public void play(String url, SurfaceView surfaceView, long startPosition) {
        release();
        this.startPosition = startPosition;
        final MediaPlayer player = new MediaPlayer();
        mediaPlayer = player;
        buffering = true;
        player.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mp) {
                if (mp != mediaPlayer) {
                    return;
                }
                prepared = true;
                buffering = false;
                int length = mp.getDuration() / 1000;
                if (lengthListener != null) {
                    lengthListener.onLength(length);
                }
                if (durationListener != null) {
                    durationListener.onDuration(length);
                }
                if (PlayerManager.this.startPosition > 0) {
                    mp.seekTo((int) PlayerManager.this.startPosition * 1000);
                }
                mp.start();
                handler.post(progressTask);
            }
        });
        player.setOnInfoListener(new MediaPlayer.OnInfoListener() {
            @Override
            public boolean onInfo(MediaPlayer mp, int what, int extra) {
                if (what == MediaPlayer.MEDIA_INFO_BUFFERING_START) {
                    buffering = true;
                } else if (what == MediaPlayer.MEDIA_INFO_BUFFERING_END) {
                    buffering = false;
                }
                return infoListener != null && infoListener.onInfo(mp, what, extra);
            }
        });
        player.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                handler.removeCallbacks(progressTask);
                if (completionListener != null) {
                    completionListener.onCompletion(mp);
                }
            }
        });
        player.setOnErrorListener(new MediaPlayer.OnErrorListener() {
            @Override
            public boolean onError(MediaPlayer mp, int what, int extra) {
                buffering = false;
                handler.removeCallbacks(progressTask);
                return errorListener != null && errorListener.onError(mp, what, extra);
            }
        });
        try {
            player.setDataSource(url);
            if (surfaceView != null) {
                SurfaceHolder holder = surfaceView.getHolder();
                if (holder != null && holder.getSurface() != null && holder.getSurface().isValid()) {
                    player.setDisplay(holder);
                } else if (holder != null) {
                    holder.addCallback(new SurfaceHolder.Callback() {
                        @Override
                        public void surfaceCreated(SurfaceHolder created) {
                            created.removeCallback(this);
                            if (player == mediaPlayer) {
                                player.setDisplay(created);
                            }
                        }

                        @Override
                        public void surfaceChanged(SurfaceHolder changed, int format, int width, int height) {
                        }

                        @Override
                        public void surfaceDestroyed(SurfaceHolder destroyed) {
                        }
                    });
                }
            }
            player.prepareAsync();
        } catch (Exception e) {
            Log.w(TAG, "cannot play " + url, e);
            buffering = false;
            if (errorListener != null) {
                errorListener.onError(player, MediaPlayer.MEDIA_ERROR_UNKNOWN, 0);
            }
        }
    }

    public void pause() {
        if (mediaPlayer != null && prepared && mediaPlayer.isPlaying()) {
            mediaPlayer.pause();
            handler.removeCallbacks(progressTask);
        }
    }

    public void resume() {
        if (mediaPlayer != null && prepared && !mediaPlayer.isPlaying()) {
            mediaPlayer.start();
            handler.removeCallbacks(progressTask);
            handler.post(progressTask);
        }
    }

    public void seekTo(int position) {
        if (mediaPlayer != null && prepared) {
            mediaPlayer.seekTo(position * 1000);
        } else {
            startPosition = position;
        }
    }

    public void release() {
        handler.removeCallbacks(progressTask);
        if (mediaPlayer != null) {
            try {
                mediaPlayer.release();
            } catch (Exception e) {
                Log.w(TAG, "release", e);
            }
            mediaPlayer = null;
        }
        prepared = false;
        buffering = false;
    }

    public boolean isPlaying() {
        return mediaPlayer != null && prepared && mediaPlayer.isPlaying();
    }

    public boolean isBuffering() {
        return buffering;
    }

    // ---- listeners (both names the players use) ----

    public void setOnInfoListener(MediaPlayer.OnInfoListener listener) {
        this.infoListener = listener;
    }

    public void setInfoListener(MediaPlayer.OnInfoListener listener) {
        this.infoListener = listener;
    }

    public void setOnCompletionListener(MediaPlayer.OnCompletionListener listener) {
        this.completionListener = listener;
    }

    public void setCompletionListener(MediaPlayer.OnCompletionListener listener) {
        this.completionListener = listener;
    }

    public void setOnErrorListener(MediaPlayer.OnErrorListener listener) {
        this.errorListener = listener;
    }

    public void setErrorListener(MediaPlayer.OnErrorListener listener) {
        this.errorListener = listener;
    }

    public void setOnLengthListener(OnLengthListener listener) {
        this.lengthListener = listener;
    }

    public void setDurationListener(DurationListener listener) {
        this.durationListener = listener;
    }

    public void setOnProgressListener(OnProgressListener listener) {
        this.onProgressListener = listener;
    }

    public void setProgressListener(ProgressListener listener) {
        this.progressListener = listener;
    }
}
