package com.iflytek.elpmobile.smartlearning.ui.shits;

public class BackKeyHandler {
    public BackKeyHandler(ShitsActivity arg0) {
    }
}
