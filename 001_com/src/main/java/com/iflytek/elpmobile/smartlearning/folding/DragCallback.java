package com.iflytek.elpmobile.smartlearning.folding;

import android.os.Message;

import android.os.Handler;

public class DragCallback implements Handler.Callback {
    public DragCallback(FoldingViewLayout arg0, byte arg1) {
    }

    @Override
    public boolean handleMessage(Message msg) {
        return false;
    }
}
