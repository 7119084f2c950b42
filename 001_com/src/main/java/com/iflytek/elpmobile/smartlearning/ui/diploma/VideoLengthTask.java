package com.iflytek.elpmobile.smartlearning.ui.diploma;

public class VideoLengthTask {
    public VideoLengthTask(DiplomaActivity arg0) {
    }

    public void notifyDataSetChanged() {
    }
}
