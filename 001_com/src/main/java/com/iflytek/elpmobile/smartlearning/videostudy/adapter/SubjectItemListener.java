package com.iflytek.elpmobile.smartlearning.videostudy.adapter;

import com.iflytek.elpmobile.smartlearning.videostudy.data.VideoDownloadItem;

public interface SubjectItemListener {
    void updateSelectButtons();
    void onDownloadStatusClick(VideoDownloadItem videoDownloadItem);
}
