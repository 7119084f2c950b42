package com.iflytek.elpmobile.smartlearning.videostudy.view;

public class VideoLengthTask {
    public VideoLengthTask(VideoPlayView arg0, int arg1) {
    }
}
