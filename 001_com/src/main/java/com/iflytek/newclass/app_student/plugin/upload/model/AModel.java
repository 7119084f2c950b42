/*
 * Serializable holder of public fields with no logic; boxed fields such as stuScore or isCommit
 * stay null until assigned.
 */
package com.iflytek.newclass.app_student.plugin.upload.model;

import java.io.Serializable;

public class AModel implements Serializable {
    /**
     * commitTime and finishTime are primitive longs, so when unset they read 0 rather than null.
     */
    public long commitTime;
    public String comment;
    public String commentPic;
    public String commentAudio;
    public Double stuScore;
    public Integer completedQuestionCount;
    public Double stuSubScore;
    public Integer practiceTimes;
    /**学生客观题总分*/
    public Double stuObjScore;
    public String hwId;
    public String stuHwId;
    public long finishTime;
    public String picture;
    public Boolean isCommit;
    public String audioTime;
    public int reviseStatus;

    public Integer costTime;
}
