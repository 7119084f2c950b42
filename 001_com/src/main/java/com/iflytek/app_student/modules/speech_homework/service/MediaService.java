package com.iflytek.app_student.modules.speech_homework.service;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.IBinder;
import android.text.TextUtils;

import com.iflytek.app_student.modules.speech_homework.event.MediaServiceEvent;
import com.iflytek.app_student.modules.speech_homework.event.SpeechActionEvent;
import com.iflytek.icola.lib_utils.MyLogUtil;

import org.greenrobot.eventbus.EventBus;

/**
 * 播放一段音频（网络地址或本地路径）。播放状态通过 EventBus 发出：
 * startWithUrl / startWithUrlAndTag 发 SpeechActionEvent(动作, tag)，play 发 MediaServiceEvent；
 * 1 开始播放，2 被停止，3 播放结束（出错也按结束处理）
 */
public class MediaService extends Service {

    private static final String TAG = "MediaService";
    private static final String EXTRA_CMD = "cmd";
    private static final String EXTRA_URL = "url";
    private static final String EXTRA_TAG = "tag";
    private static final String EXTRA_PLAIN_EVENT = "plain_event";
    private static final int CMD_PLAY = 1;
    private static final int CMD_STOP = 2;

    private MediaPlayer mPlayer;
    private String mTag = "";
    private boolean mPlainEvent;

    public static void startWithUrl(Context context, String url) {
        startWithUrlAndTag(context, url, "");
    }

    public static void startWithUrlAndTag(Context context, String url, String tag) {
        start(context, url, tag, false);
    }

    /**
     * 与 startWithUrl 相同，但状态以 MediaServiceEvent 发出
     */
    public static void play(Context context, String url) {
        start(context, url, "", true);
    }

    /**
     * 与 play 相同，状态事件 MediaServiceEvent 带上 tag
     */
    public static void play(Context context, String url, String tag) {
        start(context, url, tag, true);
    }

    /** Same as play(context, url). */
    public static void startPlay(Context context, String url) {
        play(context, url);
    }

    /** Same as stop. */
    public static void stopPlay(Context context) {
        stop(context);
    }

    public static void stop(Context context) {
        Intent intent = new Intent(context, MediaService.class);
        intent.putExtra(EXTRA_CMD, CMD_STOP);
        context.startService(intent);
    }

    private static void start(Context context, String url, String tag, boolean plainEvent) {
        Intent intent = new Intent(context, MediaService.class);
        intent.putExtra(EXTRA_CMD, CMD_PLAY);
        intent.putExtra(EXTRA_URL, url);
        intent.putExtra(EXTRA_TAG, tag == null ? "" : tag);
        intent.putExtra(EXTRA_PLAIN_EVENT, plainEvent);
        context.startService(intent);
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        if (intent != null) {
            int cmd = intent.getIntExtra(EXTRA_CMD, 0);
            if (cmd == CMD_PLAY) {
                play(intent.getStringExtra(EXTRA_URL), intent.getStringExtra(EXTRA_TAG),
                        intent.getBooleanExtra(EXTRA_PLAIN_EVENT, false));
            } else if (cmd == CMD_STOP) {
                if (releasePlayer()) {
                    post(2);
                }
            }
        }
        return START_NOT_STICKY;
    }

    private void play(String url, String tag, boolean plainEvent) {
        if (releasePlayer()) {
            post(2);
        }
        mTag = tag;
        mPlainEvent = plainEvent;
        if (TextUtils.isEmpty(url)) {
            post(3);
            return;
        }
        final MediaPlayer player = new MediaPlayer();
        mPlayer = player;
        try {
            player.setAudioStreamType(AudioManager.STREAM_MUSIC);
            player.setDataSource(url);
            player.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                @Override
                public void onPrepared(MediaPlayer mp) {
                    if (mp == mPlayer) {
                        mp.start();
                        post(1);
                    }
                }
            });
            player.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer mp) {
                    if (mp == mPlayer) {
                        releasePlayer();
                        post(3);
                    }
                }
            });
            player.setOnErrorListener(new MediaPlayer.OnErrorListener() {
                @Override
                public boolean onError(MediaPlayer mp, int what, int extra) {
                    MyLogUtil.e(TAG, "play error what=" + what + " extra=" + extra);
                    if (mp == mPlayer) {
                        releasePlayer();
                        post(3);
                    }
                    return true;
                }
            });
            player.prepareAsync();
        } catch (Exception e) {
            MyLogUtil.e(TAG, "play failed: " + url, e);
            releasePlayer();
            post(3);
        }
    }

    /** @return whether a player was running */
    private boolean releasePlayer() {
        if (mPlayer == null) {
            return false;
        }
        try {
            mPlayer.stop();
        } catch (IllegalStateException ignored) {
        }
        mPlayer.release();
        mPlayer = null;
        return true;
    }

    private void post(int state) {
        if (mPlainEvent) {
            EventBus.getDefault().post(new MediaServiceEvent(state, mTag));
        } else {
            EventBus.getDefault().post(new SpeechActionEvent(state, mTag));
        }
    }

    @Override
    public void onDestroy() {
        releasePlayer();
        super.onDestroy();
    }
}
