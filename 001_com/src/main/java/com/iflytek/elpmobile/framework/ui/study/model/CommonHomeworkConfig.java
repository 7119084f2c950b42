package com.iflytek.elpmobile.framework.ui.study.model;

import java.io.Serializable;

/** A homework page switch (e.g. show_analysis) (parsed with Gson). */
public class CommonHomeworkConfig implements Serializable {

    private static final long serialVersionUID = 1L;

    private boolean tagFlag;

    public boolean isTagFlag() {
        return tagFlag;
    }

    public void setTagFlag(boolean tagFlag) {
        this.tagFlag = tagFlag;
    }
}
