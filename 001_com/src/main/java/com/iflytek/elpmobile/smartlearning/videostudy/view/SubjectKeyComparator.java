package com.iflytek.elpmobile.smartlearning.videostudy.view;

public class SubjectKeyComparator {
    public SubjectKeyComparator(VideoDownloadListViewBySubject arg0) {
    }
}
