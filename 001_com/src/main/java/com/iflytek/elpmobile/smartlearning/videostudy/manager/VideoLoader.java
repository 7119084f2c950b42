package com.iflytek.elpmobile.smartlearning.videostudy.manager;

import com.iflytek.elpmobile.smartlearning.videostudy.view.VideoPlayView;

import android.content.Context;

public class VideoLoader {
    public static VideoLoader getInstance(Context arg0) {
        return null;
    }
    public void load(boolean arg0, VideoPlayView arg1) {
    }
}
