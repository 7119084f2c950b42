package com.iflytek.elpmobile.smartlearning.ui.shits;

public class ToolbarSendListener {
    public ToolbarSendListener(MessageActivity arg0) {
    }
}
