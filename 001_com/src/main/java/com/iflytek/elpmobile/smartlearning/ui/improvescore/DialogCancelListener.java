package com.iflytek.elpmobile.smartlearning.ui.improvescore;

public class DialogCancelListener {
    public DialogCancelListener(ImproveScoreFragment arg0) {
    }
}
