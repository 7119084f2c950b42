package com.iflytek.elpmobile.smartlearning.videostudy.view;

import android.view.View;

public class DownloadConfirmListener implements View.OnClickListener {
    public DownloadConfirmListener(VideoStudyPageView arg0) {
    }

    @Override
    public void onClick(View v) {
    }
}
