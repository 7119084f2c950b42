package com.iflytek.elpmobile.paper.utils;

public class HighestSubjectComparator {

    public HighestSubjectComparator() {
    }

    public HighestSubjectComparator(String arg0) {
    }
}
