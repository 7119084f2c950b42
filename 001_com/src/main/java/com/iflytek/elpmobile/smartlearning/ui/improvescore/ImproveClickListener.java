package com.iflytek.elpmobile.smartlearning.ui.improvescore;

public class ImproveClickListener {
    public ImproveClickListener(ImproveScoreFragment arg0, String arg1, String arg2) {
    }
}
