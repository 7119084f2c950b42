package com.iflytek.elpmobile.smartlearning.cache;

/**
 * What is cached for one exam: the index of the page last shown.
 */
public class ExamInfoCache {

    private final int index;

    public ExamInfoCache(int index) {
        this.index = index;
    }

    public int getIndex() {
        return index;
    }
}
