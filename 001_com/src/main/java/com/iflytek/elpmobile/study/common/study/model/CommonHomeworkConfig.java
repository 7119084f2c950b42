package com.iflytek.elpmobile.study.common.study.model;

import java.io.Serializable;

/**
 * One custom tag of a homework's configuration (appHwCustomTag: tag name -> config). The study
 * screens read whether the tag is switched on through CommonConfigHelper.
 */
public class CommonHomeworkConfig implements Serializable {

    private boolean tagFlag;

    public boolean isTagFlag() {
        return tagFlag;
    }

    public void setTagFlag(boolean tagFlag) {
        this.tagFlag = tagFlag;
    }
}
