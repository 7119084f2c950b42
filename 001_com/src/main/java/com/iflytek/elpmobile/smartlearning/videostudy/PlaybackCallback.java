package com.iflytek.elpmobile.smartlearning.videostudy;

public class PlaybackCallback {
    public PlaybackCallback(VideoStudyActivity arg0, int arg1, int arg2, String arg3, boolean arg4, boolean arg5) {
    }
}
