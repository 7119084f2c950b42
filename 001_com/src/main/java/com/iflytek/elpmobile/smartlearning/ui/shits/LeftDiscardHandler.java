package com.iflytek.elpmobile.smartlearning.ui.shits;

public class LeftDiscardHandler {
    public LeftDiscardHandler(ShitsActivity arg0) {
    }
}
