package com.iflytek.elpmobile.smartlearning.videostudy.download;

import com.iflytek.elpmobile.framework.download.services.Downloader;

import com.iflytek.elpmobile.smartlearning.videostudy.data.VideoDownloadState;

import android.content.Context;
import com.iflytek.elpmobile.smartlearning.videostudy.data.StudyInfo;
import com.iflytek.elpmobile.smartlearning.videostudy.data.StudyUnit;
import com.iflytek.elpmobile.smartlearning.videostudy.data.VideoDetailInfo;

public class DownloadManager extends Downloader{
    public static DownloadManager getInstance(Context arg0) {
        return null;
    }

    public void addDownload(StudyInfo arg0, StudyUnit arg1, String arg2, String arg3, VideoDetailInfo arg4) {
    }
    public VideoDownloadState getDownloadState(Object arg0) {
        return null;
    }

    public void resumeDownload(Object arg0) {
    }
}
