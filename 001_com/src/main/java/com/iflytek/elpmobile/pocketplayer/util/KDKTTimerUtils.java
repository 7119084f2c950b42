/*
 * Runs one shared countdown on the main thread and reports each step to registered ITimer
 * observers. schedule or processNew resets the count and posts a message; the handler notifies
 * observers, decrements the count and reposts itself every second until the count reaches zero,
 * when observers get onFinish. cancel stops the chain without notifying anyone, and isEarly
 * records which start method ran last.
 */
package com.iflytek.elpmobile.pocketplayer.util;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import java.util.LinkedList;
import java.util.List;

public class KDKTTimerUtils {

    public static interface ITimer {
        void onTick(long timeRemain);
        void onFinish();
    }

    private static final int MSG_WHAT_TIMER = 0;
    private static final long DELAY_MILLIS = 1000;
    private static KDKTTimerUtils sInstance;

    private LinkedList<ITimer> mObservers;
    private Handler mHandler;

    private long mCountDownTime;
    private boolean isEarly;

    public static KDKTTimerUtils getInstance() {
        if(sInstance == null) {
            synchronized (KDKTTimerUtils.class) {
                if(sInstance == null) {
                    sInstance = new KDKTTimerUtils();
                }
            }
        }
        return sInstance;
    }

    public static boolean isEarly() {
        return getInstance().isEarly;
    }

    public KDKTTimerUtils() {
        mObservers = new LinkedList<ITimer>();

        // Bound to the main looper, so callbacks run on the UI thread whichever thread starts the
        // timer.
        mHandler = new Handler(Looper.getMainLooper()) {

            @Override
            public void handleMessage(Message msg) {
                updateTime();
                if(mCountDownTime > 0) {
                    mCountDownTime--;
                    mHandler.sendEmptyMessageDelayed(MSG_WHAT_TIMER, DELAY_MILLIS);
                }
            }
        };
    }

    public void addObserver(ITimer observer) {
        if(!mObservers.contains(observer)) {
            mObservers.add(observer);
        }
    }

    public void deleteObserver(ITimer observer) {
        mObservers.remove(observer);
    }

    public void schedule(long countDownTime) {
        isEarly = false;
        mHandler.removeMessages(MSG_WHAT_TIMER);
        mCountDownTime = countDownTime;
        // Notifies once before the first message, and that message notifies again with the same
        // value, so schedule(2) gives onTick(2), onTick(2), onTick(1) a second later, then
        // onFinish after another second.
        updateTime();
        mHandler.sendEmptyMessage(MSG_WHAT_TIMER);
    }

    public long getCountDownTime() {
        return mCountDownTime;
    }

    public void processNew(long countDownTime) {
        isEarly = true;
        mHandler.removeMessages(MSG_WHAT_TIMER);
        mCountDownTime = countDownTime;
        // Unlike schedule, there is no immediate notification; the first onTick or onFinish comes
        // from this message.
        mHandler.sendEmptyMessage(MSG_WHAT_TIMER);
    }

    public void cancel() {
        mCountDownTime = -1;
        mHandler.removeMessages(MSG_WHAT_TIMER);
    }

    private void updateTime() {
        // Iterates over a copy so an observer may add or remove observers inside its callback.
        List<ITimer> observers = new LinkedList<ITimer>(mObservers);
        for(ITimer observer : observers) {
            if(mCountDownTime <= 0) {
                observer.onFinish();
            } else {
                observer.onTick(mCountDownTime);
            }
        }
    }

    public static String ms2min(long ms) {
        return DateTimeUtils.getTimeLength((int)ms);
    }
}
