package com.iflytek.elpmobile.smartlearning.videostudy.manager;

public interface VideoDownloadListener {
    void postStateUpdate(String videoUrl);
    void postProgressUpdate(String videoUrl);
    void postListUpdate(String videoUrl);
    void postRemoveUpdate(String videoUrl);
    void postFinishUpdate(String videoUrl);
}
