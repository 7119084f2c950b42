package com.iflytek.elpmobile.smartlearning.ui.shits.view;

public class TalkbarScrollListener {
    public TalkbarScrollListener(TalkbarListView arg0) {
    }
}
