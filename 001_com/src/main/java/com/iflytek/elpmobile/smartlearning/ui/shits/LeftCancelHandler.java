package com.iflytek.elpmobile.smartlearning.ui.shits;

public class LeftCancelHandler {
    public LeftCancelHandler(ShitsActivity arg0) {
    }
}
