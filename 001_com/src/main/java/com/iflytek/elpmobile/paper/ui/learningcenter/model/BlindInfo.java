package com.iflytek.elpmobile.paper.ui.learningcenter.model;

import java.util.ArrayList;

/**
 * The blind spots of a book, chapter by chapter; refreshTime > 0 means the server is still
 * working them out and asks to be asked again after that many seconds.
 */
public class BlindInfo {

    private ArrayList<BlindChapter> chapters;
    private int refreshTime;

    public ArrayList<BlindChapter> getChapters() {
        return chapters;
    }

    public int getRefreshTime() {
        return refreshTime;
    }
}
