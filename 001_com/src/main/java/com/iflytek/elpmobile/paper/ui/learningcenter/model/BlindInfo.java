package com.iflytek.elpmobile.paper.ui.learningcenter.model;

import java.util.Collection;

public class BlindInfo {

    private Collection<?> chapters;
    private int refreshTime;

    public Collection<?> getChapters() {
        return chapters;
    }

    public int getRefreshTime() {
        return refreshTime;
    }
}
