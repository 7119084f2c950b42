package com.iflytek.elpmobile.study.videostudy.data;

import java.io.Serializable;

/**
 * Subject of the video study lists: a code for requests and a name to show.
 */
public class VideoSubjectInfo implements Serializable {

    private String code;
    private String name;

    public VideoSubjectInfo() {
    }

    public VideoSubjectInfo(String name, String code) {
        this.name = name;
        this.code = code;
    }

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
