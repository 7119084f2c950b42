package com.iflytek.elpmobile.framework.utils;

import android.content.Context;
import android.os.CountDownTimer;

/**
 * Counts down a homework's remaining time on the main thread and tells its listener the seconds
 * left at each tick and when the time is up.
 */
public class CountDownHelper {

    private final CountDownTimer timer;

    public CountDownHelper(Context context, long millisInFuture, long countDownInterval, final CountDownListener listener) {
        timer = new CountDownTimer(millisInFuture, countDownInterval) {
            @Override
            public void onTick(long millisUntilFinished) {
                if (listener != null) {
                    listener.onTick((int) (millisUntilFinished / 1000L));
                }
            }

            @Override
            public void onFinish() {
                if (listener != null) {
                    listener.onFinish();
                }
            }
        };
    }

    /**
     * The two homework pages name the callbacks differently (onFinish/onTick and
     * onTimeOver/onTimeLeftTip); each overrides its own pair.
     */
    public interface CountDownListener {
        /** The time is up. */
        default void onTimeOver() {
        }

        /** Seconds left, as the count goes down. */
        default void onTimeLeftTip(int second) {
        }

        default void onFinish() {
            onTimeOver();
        }

        default void onTick(int second) {
            onTimeLeftTip(second);
        }
    }

    public void start() {
        timer.start();
    }

    public void cancel() {
        timer.cancel();
    }
}
