package com.iflytek.elpmobile.smartlearning.videostudy.view;

import java.util.Comparator;

public class SubjectKeyComparator implements Comparator<? super String> {
    public SubjectKeyComparator(VideoDownloadListViewBySubject arg0) {
    }
}
