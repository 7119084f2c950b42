/*
 * Singleton Observable that ticks once a second only while it has observers. Adding the first
 * observer starts a Timer that fires at once and then every 1000 ms, and removing the last
 * observer or clearing them all cancels it. Each tick marks the shared instance changed and
 * notifies observers on the Timer's background thread, not the caller's.
 */
package com.iflytek.elpmobile.framework.utils;

import java.util.Observable;
import java.util.Observer;
import java.util.Timer;
import java.util.TimerTask;

// 有观察者时每秒通知一次
public class TimerObservable extends Observable {
    private Timer timer;
    private TimerTask timerTask;

    public static TimerObservable getInstance() {
        return TimerObservable.SingletonHolder.instance;
    }

    public synchronized void addObserver(Observer o) {
        super.addObserver(o);
        // Observable ignores duplicate observers, so adding the same one twice keeps the count at
        // 1; the null check stops a second timer from starting.
        if(this.countObservers() == 1 && this.timer == null) {
            this.timer = new Timer();
            this.timerTask = new TimerObservable.PeriodicTask();
            this.timer.schedule(this.timerTask, 0L, 1000L);
        }

    }

    public synchronized void deleteObserver(Observer o) {
        super.deleteObserver(o);
        if(this.countObservers() == 0 && this.timer != null) {
            this.timer.cancel();
            this.timer = null;
            this.timerTask = null;
        }

    }

    public synchronized void deleteObservers() {
        super.deleteObservers();
        if(this.timer != null) {
            // A cancelled Timer cannot be scheduled again, so the fields are cleared and the next
            // first observer gets a new one.
            this.timer.cancel();
        }
        this.timer = null;
        this.timerTask = null;
    }

    static class PeriodicTask extends TimerTask {
        PeriodicTask() {
        }

        public void run() {
            if(TimerObservable.SingletonHolder.instance != null) {
                // setChanged must come first; without it notifyObservers does nothing.
                TimerObservable.SingletonHolder.instance.setChanged();
                TimerObservable.SingletonHolder.instance.notifyObservers();
            }

        }
    }

    private interface SingletonHolder {
        /**
         * Interface fields are implicitly static final, and the instance is created when the
         * holder is first touched.
         */
        TimerObservable instance = new TimerObservable();
    }
}
