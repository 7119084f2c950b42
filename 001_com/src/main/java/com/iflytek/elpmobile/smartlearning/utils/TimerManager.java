package com.iflytek.elpmobile.smartlearning.utils;

import android.os.Handler;
import android.os.Looper;

import java.util.Observable;
import java.util.Observer;

/**
 * A one-second clock for the question screens: observers are told each second (with the seconds
 * counted since the first observer came) while any observer is registered.
 */
public class TimerManager extends Observable {

    private static final TimerManager INSTANCE = new TimerManager();

    private final Handler handler = new Handler(Looper.getMainLooper());
    private long seconds;
    private boolean running;

    private final Runnable tick = new Runnable() {
        @Override
        public void run() {
            seconds++;
            setChanged();
            notifyObservers(seconds);
            if (countObservers() > 0) {
                handler.postDelayed(this, 1000);
            } else {
                running = false;
            }
        }
    };

    private TimerManager() {
    }

    public static TimerManager getInstance() {
        return INSTANCE;
    }

    @Override
    public synchronized void addObserver(Observer observer) {
        super.addObserver(observer);
        if (!running) {
            running = true;
            seconds = 0;
            handler.postDelayed(tick, 1000);
        }
    }

    @Override
    public synchronized void deleteObserver(Observer observer) {
        super.deleteObserver(observer);
        if (countObservers() == 0 && running) {
            handler.removeCallbacks(tick);
            running = false;
        }
    }
}
