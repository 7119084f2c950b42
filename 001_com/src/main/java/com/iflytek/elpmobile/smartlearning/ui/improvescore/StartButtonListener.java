package com.iflytek.elpmobile.smartlearning.ui.improvescore;

public class StartButtonListener {
    public StartButtonListener(TagCloudActivity arg0) {
    }
}
