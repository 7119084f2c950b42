package com.iflytek.elpmobile.smartlearning.videostudy.manager;

import java.util.List;
import com.iflytek.elpmobile.smartlearning.videostudy.data.VideoDownloadItem;

import android.content.Context;
import com.iflytek.elpmobile.smartlearning.videostudy.VideoDownloadActivity;

public class DownloadManager {
    public static DownloadManager getInstance(Context arg0) {
        return null;
    }

    public Object getItemMap() {
        return null;
    }

    public void setListener(VideoDownloadActivity arg0) {
    }

    public static DownloadManager getInstance(VideoDownloadActivity arg0) {
        return null;
    }

    public List<VideoDownloadItem> getItems() {
        return null;
    }

    public void unselectAll() {
    }

    public void selectAll() {
    }

    public boolean hasSelected() {
        return false;
    }

    public boolean isAllSelected() {
        return false;
    }

    public Object pause(String arg0) {
        return null;
    }

    public boolean isVideoFileExists(String arg0) {
        return false;
    }

    public void restart(String arg0) {
    }

    public void resume(String arg0) {
    }

    public void setListener(Object arg0) {
    }
    public String getLocalPath(String arg0) {
        return null;
    }
}
