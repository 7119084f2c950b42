package com.iflytek.elpmobile.smartlearning.ui.improvescore;

public class DialogConfirmListener {
    public DialogConfirmListener(ImproveScoreFragment arg0) {
    }
}
