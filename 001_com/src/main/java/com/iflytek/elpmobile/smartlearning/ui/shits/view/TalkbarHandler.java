package com.iflytek.elpmobile.smartlearning.ui.shits.view;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

/** Tells the list's talk bar listener that scrolling started (1001) or ended (1002). */
public class TalkbarHandler extends Handler {

    static final int MSG_SCROLL_START = 1001;
    static final int MSG_SCROLL_END = 1002;

    private final TalkbarListView listView;

    public TalkbarHandler(TalkbarListView listView) {
        super(Looper.getMainLooper());
        this.listView = listView;
    }

    @Override
    public void handleMessage(Message msg) {
        if (listView.listener == null) {
            return;
        }
        if (msg.what == MSG_SCROLL_START) {
            listView.listener.onScrollStart();
        } else if (msg.what == MSG_SCROLL_END) {
            listView.listener.onScrollEnd();
        }
    }
}
