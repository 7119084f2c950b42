package com.iflytek.elpmobile.smartlearning.ui.shits;

public class KeyboardVisibilityHandler {
    public KeyboardVisibilityHandler(ShitsActivity arg0) {
    }
}
