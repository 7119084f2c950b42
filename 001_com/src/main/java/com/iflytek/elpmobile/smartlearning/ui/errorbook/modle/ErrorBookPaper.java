/*
 * Serializable plain data record for one paper: its id, score and standard score, two flags, the
 * topic set, subject, grade, school, class and user it belongs to, and several time values.
 */
package com.iflytek.elpmobile.smartlearning.ui.errorbook.modle;

import java.io.Serializable;

public class ErrorBookPaper implements Serializable {

    public String id;

    public float score;

    public float standardScore;

    public boolean isBeTied;

    public boolean isEnable;

    public long createTime;

    public String classId;

    public String userId;

    public String userNum;

    public String topicSetId;

    public long createPaperTime;

    public String subjectCode;

    public long updateTime;

    public String schoolId;

    public String gradeCode;

    public String userName;

    public String topicSetCategory;

    public double answerRecordCreateTime;

    public String topicSetName;

    public String className;
}
