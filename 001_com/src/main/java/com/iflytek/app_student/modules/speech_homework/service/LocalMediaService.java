package com.iflytek.app_student.modules.speech_homework.service;

import android.content.Context;
import android.media.AudioManager;
import android.media.ToneGenerator;
import android.os.Handler;
import android.os.Looper;

/**
 * 播放本地提示音（录音开始前的提示）
 */
public class LocalMediaService {

    private static final int TONE_DURATION_MS = 200;

    /**
     * @param type 提示音类型，1 为开始录音提示
     */
    /** Same as start. */
    public static void playSound(Context context, int type) {
        start(context, type);
    }

    public static void start(Context context, int type) {
        try {
            final ToneGenerator tone = new ToneGenerator(AudioManager.STREAM_MUSIC, ToneGenerator.MAX_VOLUME);
            tone.startTone(type == 1 ? ToneGenerator.TONE_PROP_BEEP : ToneGenerator.TONE_PROP_ACK, TONE_DURATION_MS);
            new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                @Override
                public void run() {
                    tone.release();
                }
            }, TONE_DURATION_MS * 2);
        } catch (RuntimeException e) {
            // 没有可用的音频输出时不提示
        }
    }
}
