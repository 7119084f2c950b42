/*
 * Singleton relay for IM account status. It implements TICIMStatusListener and repeats its two
 * callbacks, forced offline and signature expired, to every observer added through addObserver.
 * Each observer is called once per event, in the order it was added.
 */
package com.iflytek.elpmobile.pocketplayer.observer;

import com.tencent.ticsdk.core.TICManager;

import java.util.LinkedList;

public class KDKTUserStatusObservable implements TICManager.TICIMStatusListener {
    private static KDKTUserStatusObservable instance;

    public static KDKTUserStatusObservable getInstance() {
        if (instance == null) {
            synchronized (KDKTUserStatusObservable.class) {
                if (instance == null) {
                    instance = new KDKTUserStatusObservable();
                }
            }
        }
        return instance;
    }

    private LinkedList<TICManager.TICIMStatusListener> listObservers;

    public KDKTUserStatusObservable() {
        listObservers = new LinkedList<>();
    }

    /**
     * Observers that are equal are kept only once, so a repeated add does not double the
     * callbacks.
     */
    public void addObserver(TICManager.TICIMStatusListener observer) {
        if (!listObservers.contains(observer))
            listObservers.add(observer);
    }

    public void deleteObserver(TICManager.TICIMStatusListener observer) {
        listObservers.remove(observer);
    }

    @Override
    public void onTICForceOffline() {
        // The copy means an observer may remove itself inside this callback without breaking the
        // loop for the others.
        LinkedList<TICManager.TICIMStatusListener> localList = new LinkedList<>(listObservers);
        for (TICManager.TICIMStatusListener listener : localList) {
            listener.onTICForceOffline();
        }

    }

    @Override
    public void onTICUserSigExpired() {
        // Neither event carries data; observers learn only that it happened.
        LinkedList<TICManager.TICIMStatusListener> localList = new LinkedList<>(listObservers);
        for (TICManager.TICIMStatusListener listener : localList) {
            listener.onTICUserSigExpired();
        }
    }
}
