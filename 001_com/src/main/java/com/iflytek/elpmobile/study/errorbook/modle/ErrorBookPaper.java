/*
 * Plain serializable record of one paper in the error book, with public fields for class, school,
 * user, subject, grade and topic set, the full and achieved score, and several creation and update
 * times.
 */
package com.iflytek.elpmobile.study.errorbook.modle;

import java.io.Serializable;

public class ErrorBookPaper implements Serializable {
    public String className;
    public String classId;
    public long updateTime;
    public String schoolId;
    public boolean isEnable;
    public String userId;
    public float standardScore;
    public String subjectCode;
    public float score;
    public String gradeCode;
    public String topicSetId;
    public double answerRecordCreateTime;
    public long createTime;
    public String topicSetName;

    public String userNum;
    public String userName;
    public String topicSetCategory;

    public long createPaperTime;

    public String id;
    public boolean isBeTied;
}
