package com.iflytek.app_student.modules.speech_homework.service;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.IBinder;

import com.iflytek.app_student.modules.speech_homework.event.MediaServiceEvent;
import com.iflytek.app_student.modules.speech_homework.event.SpeechActionEvent;
import com.iflytek.icola.lib_utils.MyLogUtil;

import org.greenrobot.eventbus.EventBus;

import java.util.ArrayList;

/**
 * 依次播放一篇文章的多段音频；全部播完（或出错）时发 SpeechActionEvent(3, tag)，
 * 开始时发 1，被停止时发 2
 */
public class ChapterMediaService extends Service {

    private static final String TAG = "ChapterMediaService";
    private static final String EXTRA_CMD = "cmd";
    private static final String EXTRA_PATHS = "paths";
    private static final String EXTRA_TAG = "tag";
    private static final String EXTRA_PLAIN_EVENT = "plain_event";
    private static final int CMD_PLAY = 1;
    private static final int CMD_STOP = 2;

    private MediaPlayer mPlayer;
    private ArrayList<String> mPaths;
    private int mIndex;
    private String mTag = "";
    private boolean mPlainEvent;

    public static void start(Context context, ArrayList<String> paths, String tag) {
        start(context, paths, tag, false);
    }

    /**
     * 与 start 相同，但状态以 MediaServiceEvent(状态, tag) 发出
     */
    public static void play(Context context, ArrayList<String> paths, String tag) {
        start(context, paths, tag, true);
    }

    private static void start(Context context, ArrayList<String> paths, String tag, boolean plainEvent) {
        Intent intent = new Intent(context, ChapterMediaService.class);
        intent.putExtra(EXTRA_PLAIN_EVENT, plainEvent);
        intent.putExtra(EXTRA_CMD, CMD_PLAY);
        intent.putStringArrayListExtra(EXTRA_PATHS, paths);
        intent.putExtra(EXTRA_TAG, tag == null ? "" : tag);
        context.startService(intent);
    }

    public static void stop(Context context) {
        Intent intent = new Intent(context, ChapterMediaService.class);
        intent.putExtra(EXTRA_CMD, CMD_STOP);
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
                if (releasePlayer()) {
                    post(2);
                }
                mPaths = intent.getStringArrayListExtra(EXTRA_PATHS);
                mTag = intent.getStringExtra(EXTRA_TAG);
                mPlainEvent = intent.getBooleanExtra(EXTRA_PLAIN_EVENT, false);
                mIndex = 0;
                post(1);
                playCurrent();
            } else if (cmd == CMD_STOP) {
                if (releasePlayer()) {
                    post(2);
                }
            }
        }
        return START_NOT_STICKY;
    }

    private void playCurrent() {
        if (mPaths == null || mIndex >= mPaths.size()) {
            releasePlayer();
            post(3);
            return;
        }
        final MediaPlayer player = new MediaPlayer();
        mPlayer = player;
        try {
            player.setAudioStreamType(AudioManager.STREAM_MUSIC);
            player.setDataSource(mPaths.get(mIndex));
            player.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                @Override
                public void onPrepared(MediaPlayer mp) {
                    if (mp == mPlayer) {
                        mp.start();
                    }
                }
            });
            player.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer mp) {
                    if (mp == mPlayer) {
                        releasePlayer();
                        mIndex++;
                        playCurrent();
                    }
                }
            });
            player.setOnErrorListener(new MediaPlayer.OnErrorListener() {
                @Override
                public boolean onError(MediaPlayer mp, int what, int extra) {
                    if (mp == mPlayer) {
                        releasePlayer();
                        post(3);
                    }
                    return true;
                }
            });
            player.prepareAsync();
        } catch (Exception e) {
            MyLogUtil.e(TAG, "play failed", e);
            releasePlayer();
            post(3);
        }
    }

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

    private void post(int action) {
        if (mPlainEvent) {
            EventBus.getDefault().post(new MediaServiceEvent(action, mTag));
        } else {
            EventBus.getDefault().post(new SpeechActionEvent(action, mTag));
        }
    }

    @Override
    public void onDestroy() {
        releasePlayer();
        super.onDestroy();
    }
}
