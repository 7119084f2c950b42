/*
 * Plays a short beep from a raw resource as feedback for an Activity. refresh reads the ringer
 * mode to decide whether the beep is on, and lazily builds a prepared MediaPlayer. playFeedback
 * starts that player, and onCompletion rewinds it for the next play. onError either finishes the
 * activity or releases the player and rebuilds it through refresh. The methods that touch player
 * are synchronized on the instance, and close releases the player.
 */
package com.iflytek.elpmobile.correcting.camera;

import android.app.Activity;
import android.content.Context;
import android.content.res.AssetFileDescriptor;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Vibrator;
import android.util.Log;
import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;

import com.iflytek.elpmobile.correcting.R;

import java.io.IOException;

/**
 * 用来播放提示音的Helper类
 */
public final class FeedbackPlayer implements MediaPlayer.OnCompletionListener, MediaPlayer.OnErrorListener {

    private static final String TAG = FeedbackPlayer.class.getSimpleName();
    /**
     * Applied to both the left and right channels in createPlayer.
     */
    private static final float BEEP_VOLUME = 0.10f;
    private static final long VIBRATE_DURATION_MS = 200L;

    private final Activity activity;
    private MediaPlayer player;
    private boolean beepEnabled;
    private boolean vibrateEnabled;

    public FeedbackPlayer(Activity activity) {
        this.activity = activity;
        player = null;
        refresh();
    }

    public synchronized void refresh() {
        beepEnabled = isRingerNormal(activity);
        vibrateEnabled = false;
        // A player is built only when the beep is on and none exists yet. If a later refresh finds
        // the ringer silent, the existing player is kept, but playFeedback will not start it.
        if (beepEnabled && player == null) {
            // The beep plays on the music stream.
            activity.setVolumeControlStream(AudioManager.STREAM_MUSIC);
            player = createPlayer(activity);
        } 
    }

    public synchronized void playFeedback() {
    	// player can be null here when createPlayer failed.
    	if (beepEnabled && player != null) {
            try {
                player.start();
            } catch (Exception e) {
                ThrowableExtension.printStackTrace(e);
            }
    	}
        if (vibrateEnabled) {
            Vibrator vibrator = (Vibrator) activity.getSystemService(Context.VIBRATOR_SERVICE);
            vibrator.vibrate(VIBRATE_DURATION_MS);
        }
    }

    /**
     * When the beep has finished playing, rewind to queue up another one.
     */
    @Override
    public void onCompletion(MediaPlayer player) {
        // Rewinding to zero lets the next start play the whole beep again.
        player.seekTo(0);
    }

    @Override
    public synchronized boolean onError(MediaPlayer mp, int what, int extra) {
        // When the media server has died, the player cannot be rebuilt, so the activity is closed
        // instead.
        if (what == MediaPlayer.MEDIA_ERROR_SERVER_DIED) {
            // the media server died, so finish
            activity.finish();
        } else {
            // possibly media player error, so release and recreate
            mp.release();
            player = null;
            refresh();
        }
        // Returning true marks the error as handled, so MediaPlayer does not also call
        // onCompletion for it.
        return true;
    }

    private static boolean isRingerNormal(Context context) {
        AudioManager audioService = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
        // Only the normal ringer mode counts; silent and vibrate modes both turn the beep off.
        return audioService.getRingerMode() == AudioManager.RINGER_MODE_NORMAL;
    }

    private MediaPlayer createPlayer(Context context) {
        MediaPlayer mediaPlayer = new MediaPlayer();
        mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
        mediaPlayer.setOnCompletionListener(this);
        mediaPlayer.setOnErrorListener(this);
        AssetFileDescriptor file = context.getResources().openRawResourceFd(R.raw.beep);
        try {
            // The offset and length are needed because the raw resource sits inside the package
            // file, not in a file of its own. The descriptor is closed once the data source is
            // set.
            mediaPlayer.setDataSource(file.getFileDescriptor(), file.getStartOffset(), file.getLength());
            file.close();
            mediaPlayer.setVolume(BEEP_VOLUME, BEEP_VOLUME);
            mediaPlayer.prepare();
        } catch (IOException ioe) {
            Log.w(TAG, ioe);
            // On a load or state failure, null is returned, and playFeedback then skips the beep.
            mediaPlayer = null;
        } catch (IllegalStateException ioe) {
            mediaPlayer = null;
        }
        return mediaPlayer;
    }

    public synchronized void close() {
        if (player != null) {
            player.release();
            // Clearing the field means a later refresh, with the beep on, creates a new player.
            player = null;
        }
    }

}
