package com.iflytek.elpmobile.smartlearning.videostudy.data;

import java.util.Comparator;

/** Orders downloaded videos by grade, then subject, then group, so each group's videos stand together. */
public class VideoDownloadComparator implements Comparator<VideoDownloadItem> {

    @Override
    public int compare(VideoDownloadItem a, VideoDownloadItem b) {
        int result = text(a.getGrade()).compareTo(text(b.getGrade()));
        if (result == 0) {
            result = text(a.getSubject()).compareTo(text(b.getSubject()));
        }
        if (result == 0) {
            result = text(a.getGroup()).compareTo(text(b.getGroup()));
        }
        return result;
    }

    private static String text(Object value) {
        return value == null ? "" : String.valueOf(value);
    }
}
