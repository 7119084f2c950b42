/*
 * Fans out classroom events from the TIC SDK to any number of registered listeners. A single
 * shared instance is itself a TICEventListener. Each callback it receives is replayed, in
 * registration order, on every observer in listObservers, with the same arguments. Observers join
 * with addObserver and leave with deleteObserver.
 */
package com.iflytek.elpmobile.pocketplayer.observer;

import com.tencent.ticsdk.core.TICManager;

import java.util.LinkedList;
import java.util.List;

public class KDKTClassEventObservable implements TICManager.TICEventListener {
    private static KDKTClassEventObservable instance;
    /**
     * Kept in insertion order, which is the order in which callbacks reach observers.
     */
    private LinkedList<TICManager.TICEventListener> listObservers;

    public static KDKTClassEventObservable getInstance() {
        if (instance == null) {
            synchronized (KDKTClassEventObservable.class) {
                if (instance == null) {
                    instance = new KDKTClassEventObservable();
                }
            }
        }
        return instance;
    }

    public KDKTClassEventObservable() {
        listObservers = new LinkedList<>();
    }

    /**
     * Duplicates are detected with equals, so an observer added twice still gets each event once.
     */
    public void addObserver(TICManager.TICEventListener observer) {
        if (!listObservers.contains(observer))
            listObservers.add(observer);
    }

    /**
     * Removing an observer that was never added does nothing.
     */
    public void deleteObserver(TICManager.TICEventListener observer) {
        listObservers.remove(observer);
    }

    @Override
    public void onFirstVideoFrame(String userId, int width, int height) {
        // Dispatch works on a copy, so an observer that adds or removes observers (itself
        // included) inside the callback changes only the live list. This keeps the loop free of
        // ConcurrentModificationException, and such changes take effect from the next event.
        LinkedList<TICManager.TICEventListener> localList = new LinkedList<>(listObservers);
        for (TICManager.TICEventListener listener : localList) {
            listener.onFirstVideoFrame(userId, width, height);
        }
    }

    @Override
    public void onTICUserVideoAvailable(String userId, boolean isVideoAvailable) {
        LinkedList<TICManager.TICEventListener> localList = new LinkedList<>(listObservers);
        for (TICManager.TICEventListener listener : localList) {
            listener.onTICUserVideoAvailable(userId, isVideoAvailable);
        }
    }

    @Override
    public void onTICUserSubStreamAvailable(String userId, boolean isVideoAvailable) {
        LinkedList<TICManager.TICEventListener> localList = new LinkedList<>(listObservers);
        for (TICManager.TICEventListener listener : localList) {
            listener.onTICUserSubStreamAvailable(userId, isVideoAvailable);
        }
    }

    @Override
    public void onTICUserAudioAvailable(String userId, boolean isAudioAvailable) {
        LinkedList<TICManager.TICEventListener> localList = new LinkedList<>(listObservers);
        for (TICManager.TICEventListener listener : localList) {
            listener.onTICUserAudioAvailable(userId, isAudioAvailable);
        }
    }

    @Override
    public void onTICMemberJoin(List<String> userList) {
        // The same userList object goes to every observer, so any change one observer makes to it
        // is seen by those called after it.
        LinkedList<TICManager.TICEventListener> localList = new LinkedList<>(listObservers);
        for (TICManager.TICEventListener listener : localList) {
            listener.onTICMemberJoin(userList);
        }
    }

    @Override
    public void onTICMemberQuit(List<String> userList) {
        LinkedList<TICManager.TICEventListener> localList = new LinkedList<>(listObservers);
        for (TICManager.TICEventListener listener : localList) {
            listener.onTICMemberQuit(userList);
        }
    }

    @Override
    public void onTICVideoDisconnect(int errCode, String errMsg) {
        // errCode and errMsg are forwarded exactly as received, with no handling here.
        LinkedList<TICManager.TICEventListener> localList = new LinkedList<>(listObservers);
        for (TICManager.TICEventListener listener : localList) {
            listener.onTICVideoDisconnect(errCode, errMsg);
        }
    }

    @Override
    public void onTICClassroomDestroy() {
        // Observers are not removed when the classroom is destroyed; each must call deleteObserver
        // itself.
        LinkedList<TICManager.TICEventListener> localList = new LinkedList<>(listObservers);
        for (TICManager.TICEventListener listener : localList) {
            listener.onTICClassroomDestroy();
        }
    }
}
