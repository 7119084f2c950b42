package com.iflytek.elpmobile.study.videostudy.data;

import java.io.Serializable;

/**
 * Grade of the video study lists: a code for requests and a name to show.
 */
public class VideoGradeInfo implements Serializable {

    private String code;
    private String name;

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }
}
