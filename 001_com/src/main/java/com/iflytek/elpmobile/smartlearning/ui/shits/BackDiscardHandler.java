package com.iflytek.elpmobile.smartlearning.ui.shits;

public class BackDiscardHandler {
    public BackDiscardHandler(ShitsActivity arg0) {
    }
}
