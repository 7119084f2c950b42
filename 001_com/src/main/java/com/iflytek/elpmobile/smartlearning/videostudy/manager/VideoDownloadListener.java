package com.iflytek.elpmobile.smartlearning.videostudy.manager;

public interface VideoDownloadListener {
}
