package com.iflytek.elpmobile.smartlearning.ui.improvescore;

public class ShowButtonTask {
    public ShowButtonTask(TagCloudActivity arg0) {
    }
}
