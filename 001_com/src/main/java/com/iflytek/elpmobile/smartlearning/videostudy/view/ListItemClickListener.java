package com.iflytek.elpmobile.smartlearning.videostudy.view;

public class ListItemClickListener {
    public ListItemClickListener(VideoStudyPageView arg0) {
    }
}
