package com.iflytek.elpmobile.smartlearning.videostudy;

import com.iflytek.elpmobile.smartlearning.videostudy.data.VideoDownloadItem;

public class PlayHandler {
    public PlayHandler(VideoDownloadActivity arg0, VideoDownloadItem arg1, String arg2) {
    }
}
