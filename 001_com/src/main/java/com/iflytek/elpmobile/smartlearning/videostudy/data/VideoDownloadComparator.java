package com.iflytek.elpmobile.smartlearning.videostudy.data;

import java.util.Comparator;

/** Orders downloaded videos by grade, then subject, then title, so each group's videos stand together. */
public class VideoDownloadComparator implements Comparator<VideoDownloadItem> {
    @Override
    public int compare(VideoDownloadItem a, VideoDownloadItem b) {
        int result = a.getGrade().getCode().compareTo(b.getGrade().getCode());
        if (result == 0) {
            result = a.getSubject().getCode().compareTo(b.getSubject().getCode());
        }
        if (result == 0) {
            result = text(a.getTitle()).compareTo(text(b.getTitle()));
        }
        return result;
    }

    private static String text(String value) {
        return value == null ? "" : value;
    }
}
