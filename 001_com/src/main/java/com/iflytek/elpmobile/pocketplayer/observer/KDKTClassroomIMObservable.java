/*
 * Singleton that relays TIC classroom messages to every registered TICMessageListener, in the
 * order they were added. Text and custom messages, whether sent to one user or to the group, each
 * arrive on their own callback and are forwarded with the same arguments, and raw TIMMessage
 * objects are forwarded the same way. Registration follows the same rules as the other
 * observables: no duplicates, and removing an unknown observer does nothing.
 */
package com.iflytek.elpmobile.pocketplayer.observer;

import com.tencent.imsdk.TIMMessage;
import com.tencent.ticsdk.core.TICManager;

import java.util.LinkedList;

public class KDKTClassroomIMObservable implements TICManager.TICMessageListener {
    private static KDKTClassroomIMObservable instance;

    public static KDKTClassroomIMObservable getInstance() {
        if (instance == null) {
            synchronized (KDKTClassroomIMObservable.class) {
                if (instance == null) {
                    instance = new KDKTClassroomIMObservable();
                }
            }
        }
        return instance;
    }

    /**
     * Declared after getInstance but filled in the constructor, so it is never null once an
     * instance exists.
     */
    private LinkedList<TICManager.TICMessageListener> listObservers;

    public KDKTClassroomIMObservable() {
        listObservers = new LinkedList<>();
    }

    public void addObserver(TICManager.TICMessageListener observer) {
        if (!listObservers.contains(observer))
            listObservers.add(observer);
    }

    public void deleteObserver(TICManager.TICMessageListener observer) {
        listObservers.remove(observer);
    }

    @Override
    public void onTICRecvTextMessage(String senderId, String textMsg) {
        // Iterating over a snapshot lets a listener unregister itself while handling a message
        // without disturbing delivery to the rest of this round.
        LinkedList<TICManager.TICMessageListener> localList = new LinkedList<>(listObservers);
        for (TICManager.TICMessageListener listener : localList) {
            listener.onTICRecvTextMessage(senderId, textMsg);
        }
    }

    @Override
    public void onTICRecvCustomMessage(String senderId, byte[] bytes) {
        LinkedList<TICManager.TICMessageListener> localList = new LinkedList<>(listObservers);
        for (TICManager.TICMessageListener listener : localList) {
            // The same byte array goes to every listener, so a listener that writes into it
            // changes what later listeners see.
            listener.onTICRecvCustomMessage(senderId, bytes);
        }
    }

    @Override
    public void onTICRecvGroupTextMessage(String senderId, String textMsg) {
        LinkedList<TICManager.TICMessageListener> localList = new LinkedList<>(listObservers);
        for (TICManager.TICMessageListener listener : localList) {
            listener.onTICRecvGroupTextMessage(senderId, textMsg);
        }
    }

    @Override
    public void onTICRecvGroupCustomMessage(String senderId, byte[] bytes) {
        LinkedList<TICManager.TICMessageListener> localList = new LinkedList<>(listObservers);
        for (TICManager.TICMessageListener listener : localList) {
            listener.onTICRecvGroupCustomMessage(senderId, bytes);
        }
    }

    @Override
    public void onTICRecvMessage(TIMMessage timMessage) {
        LinkedList<TICManager.TICMessageListener> localList = new LinkedList<>(listObservers);
        for (TICManager.TICMessageListener listener : localList) {
            // Whole messages are forwarded as they are; this class does not parse or filter them.
            listener.onTICRecvMessage(timMessage);
        }
    }
}
