/*
 * Holds a homework id, a student homework id and a topic index set by the constructor, plus a
 * bigIndex that only its setter changes and that stays 0 until then.
 */
package com.iflytek.app_student.modules.free_problem.model;

public class AnswerCardModel {
    public String homeWorkId;
    public String stuHwId;
    public int topicIndex;
    public int bigIndex;

    public AnswerCardModel(String homeWorkId, String stuHwId, int topicIndex) {
        this.homeWorkId = homeWorkId;
        this.stuHwId = stuHwId;
        this.topicIndex = topicIndex;
    }

    public int getBigIndex() {
        return bigIndex;
    }

    public void setBigIndex(int bigIndex) {
        this.bigIndex = bigIndex;
    }
}
