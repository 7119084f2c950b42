/*
 * Serializable homework record that extends the sheet-based one with a paper id and the list of
 * topics to submit; it has no constructor, so it inherits type 0.
 */
package com.iflytek.elpmobile.englishweekly.examandhomework.homework.bean;

import com.iflytek.elpmobile.englishweekly.examandhomework.common.model.shijuan.ShiJuanTopicInfo;

import java.io.Serializable;
import java.util.List;

public class ShiJuanHomeworkInfo extends SheetBasedHomeworkInfo implements Serializable {

    private List<ShiJuanTopicInfo> submitTopicList;
    private String paperId;

    public List<ShiJuanTopicInfo> getSubmitTopicList() {
        return submitTopicList;
    }

    public void setSubmitTopicList(List<ShiJuanTopicInfo> submitTopicList) {
        // Keeps the caller's list reference, so later edits to that list show through the getter.
        this.submitTopicList = submitTopicList;
    }

    public String getPaperId() {
        return paperId;
    }

    public void setPaperId(String paperId) {
        this.paperId = paperId;
    }

}
