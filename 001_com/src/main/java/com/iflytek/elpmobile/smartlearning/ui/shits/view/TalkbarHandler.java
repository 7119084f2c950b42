package com.iflytek.elpmobile.smartlearning.ui.shits.view;

import android.os.Handler;

public class TalkbarHandler extends Handler {
    public TalkbarHandler(TalkbarListView arg0) {
    }
}
