package com.iflytek.elpmobile.smartlearning.videostudy.view;

import java.util.Comparator;

/** Orders grade codes: numbers by value, then any other codes by text. */
public class SubjectKeyComparator implements Comparator<String> {

    public SubjectKeyComparator(VideoDownloadListViewBySubject view) {
    }

    @Override
    public int compare(String a, String b) {
        Long na = number(a);
        Long nb = number(b);
        if (na != null && nb != null) {
            return na.compareTo(nb);
        }
        if (na != null) {
            return -1;
        }
        if (nb != null) {
            return 1;
        }
        return String.valueOf(a).compareTo(String.valueOf(b));
    }

    private static Long number(String text) {
        try {
            return text == null ? null : Long.valueOf(text.trim());
        } catch (NumberFormatException e) {
            return null;
        }
    }
}
