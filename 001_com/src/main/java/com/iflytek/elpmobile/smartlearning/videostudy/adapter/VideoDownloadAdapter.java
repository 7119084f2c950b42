package com.iflytek.elpmobile.smartlearning.videostudy.adapter;

import android.content.Context;
import com.iflytek.elpmobile.smartlearning.videostudy.data.VideoDownloadItem;
import java.util.List;

public class VideoDownloadAdapter {
    public VideoDownloadAdapter(Context arg0, List<VideoDownloadItem> arg1) {
    }

    public void setItemListener(SubjectItemListener arg0) {
    }

    public void setEditMode(boolean arg0) {
    }

    public void notifyDataSetChanged() {
    }
}
