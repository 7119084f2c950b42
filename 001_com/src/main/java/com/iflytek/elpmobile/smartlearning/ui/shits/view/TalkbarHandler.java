package com.iflytek.elpmobile.smartlearning.ui.shits.view;

public class TalkbarHandler {
    public TalkbarHandler(TalkbarListView arg0) {
    }
}
