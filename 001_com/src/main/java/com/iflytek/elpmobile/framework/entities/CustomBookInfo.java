package com.iflytek.elpmobile.framework.entities;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * The framework's name for a textbook choice (subject, press, content option). The answers are read
 * by smartlearning's common.model.CustomBookInfo, whose parsers these lists come from.
 */
public class CustomBookInfo implements Serializable {

    private String subjectName;
    private String pressName;
    private String subjectCode;
    private String pressCode;
    private String contentOption;

    public CustomBookInfo() {
    }

    private CustomBookInfo(com.iflytek.elpmobile.smartlearning.common.model.CustomBookInfo info) {
        subjectName = info.getSubjectName();
        pressName = info.getPressName();
        subjectCode = info.getSubjectCode();
        pressCode = info.getPressCode();
        contentOption = info.getContentOption();
    }

    /** Each subject with the user's textbook (press) and content option; null when the answer can't be read. */
    public static List<CustomBookInfo> getAllPressFromJson(String response) {
        return copy(com.iflytek.elpmobile.smartlearning.common.model.CustomBookInfo.getAllPressFromJson(response));
    }

    /** The presses (code, name) of one subject; null when the answer can't be read. */
    public static List<CustomBookInfo> getOnePressFromJson(String response) {
        return copy(com.iflytek.elpmobile.smartlearning.common.model.CustomBookInfo.getOnePressFromJson(response));
    }

    private static List<CustomBookInfo> copy(List<com.iflytek.elpmobile.smartlearning.common.model.CustomBookInfo> infos) {
        if (infos == null) {
            return null;
        }
        List<CustomBookInfo> result = new ArrayList<>(infos.size());
        for (com.iflytek.elpmobile.smartlearning.common.model.CustomBookInfo info : infos) {
            result.add(new CustomBookInfo(info));
        }
        return result;
    }

    public String getSubjectName() {
        return subjectName;
    }

    public void setSubjectName(String subjectName) {
        this.subjectName = subjectName;
    }

    public String getPressName() {
        return pressName;
    }

    public void setPressName(String pressName) {
        this.pressName = pressName;
    }

    public String getSubjectCode() {
        return subjectCode;
    }

    public void setSubjectCode(String subjectCode) {
        this.subjectCode = subjectCode;
    }

    public String getPressCode() {
        return pressCode;
    }

    public void setPressCode(String pressCode) {
        this.pressCode = pressCode;
    }

    public String getContentOption() {
        return contentOption;
    }
}
