/*
 * Process-wide registry of live presenters, created once through double-checked locking.
 * Presenters are added and removed by callers. Messages go either to every registered presenter or
 * only to those whose runtime class equals a given class. Lookups and broadcasts walk the list
 * from newest to oldest.
 */
package com.iflytek.elpmobile.framework.mvp;

import android.os.Message;

import java.util.ArrayList;
import java.util.List;

public final class PresenterManager {
    private final List<Presenter> presenters;
    /**
     * volatile makes the double-checked locking in getInstance publish a fully built instance to
     * other threads.
     */
    private static volatile PresenterManager instance;

    private PresenterManager() {
        presenters = new ArrayList<>();
    }

    public static PresenterManager getInstance() {
        if (instance == null) {
            synchronized (PresenterManager.class) {
                if (instance == null) {
                    instance = new PresenterManager();
                }
            }
        }
        return instance;
    }

    /**
     * Matches the exact runtime class, not subclasses, and returns the most recently added match,
     * or null when none is registered.
     */
    public Presenter findPresenter(Class<?> clazz) {
        if (presenters != null && !presenters.isEmpty()) {
            for (int i = presenters.size() - 1; i >= 0; i--) {
                Presenter presenter = presenters.get(i);
                if (presenter.getClass() == clazz) {
                    return presenter;
                }
            }
        }
        return null;
    }

    public void addPresenter(Presenter presenter) {
        presenters.add(presenter);
    }

    public void removePresenter(Presenter presenter) {
        // Removes the first equal entry only, so a presenter added twice stays registered once.
        presenters.remove(presenter);
    }

    public void sendMessage(int what) {
        // One pooled Message is shared by every recipient, so a presenter that changes it affects
        // those called after it.
        Message msg = Message.obtain();
        msg.what = what;
        // Walking from the end lets a presenter remove itself inside onMessage without the loop
        // skipping the next one.
        for (int i = presenters.size() - 1; i >= 0; i--) {
            presenters.get(i).onMessage(msg);
        }
    }

    public void sendMessage(Message msg) {
        for (int i = presenters.size() - 1; i >= 0; i--) {
            presenters.get(i).onMessage(msg);
        }
    }

    /**
     * Delivers only to presenters whose class is exactly clazz; a subclass instance is not
     * reached.
     */
    public void sendMessageTo(int what, Class<?> clazz) {
        Message msg = Message.obtain();
        msg.what = what;
        for (int i = presenters.size() - 1; i >= 0; i--) {
            Presenter presenter = presenters.get(i);
            if (presenter.getClass() == clazz) {
                presenter.onMessage(msg);
            }
        }
    }

    public void sendMessageTo(Message msg, Class<?> clazz) {
        for (int i = presenters.size() - 1; i >= 0; i--) {
            Presenter presenter = presenters.get(i);
            if (presenter.getClass() == clazz) {
                presenter.onMessage(msg);
            }
        }
    }
}
