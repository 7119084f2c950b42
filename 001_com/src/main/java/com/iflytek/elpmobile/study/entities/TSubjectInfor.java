/*
 * Holds one exam's overall result for a student: class size, creation and publish times, id, name,
 * final flag, rank, score, per-subject scores and highest subject. Setting the score also fills
 * its display string. The exam name doubles as the label that HeadDropDownPopWindow shows through
 * PopItem. Fields start at zero, false, empty strings and an empty list, except highestSubject,
 * which starts null.
 */
package com.iflytek.elpmobile.study.entities;

import com.iflytek.elpmobile.framework.ui.widget.HeadDropDownPopWindow;
import com.iflytek.elpmobile.study.utils.SubjectInfoParser;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class TSubjectInfor implements HeadDropDownPopWindow.PopItem, Serializable{

    /**
     * A fixed serialVersionUID keeps serialized instances readable as long as the fields stay
     * compatible.
     */
    private static final long serialVersionUID = -2907360957548871915L;

    private int classStudentsCount = 0;
    private long examCreateDateTime = 0;
    private long examPublishTime = 0;
    private String examId = "";
    private String examName = "";
    private boolean isFinal = false;
    private int rank = 0;
    private float score = 0;
    private String scoreStr = "";
    private List<SSubjectInfor> subjectScores = new ArrayList<SSubjectInfor>();
    private String highestSubject;

    public int getClassStudentsCount() {
        return classStudentsCount;
    }

    public void setClassStudentsCount(int classStudentsCount) {
        this.classStudentsCount = classStudentsCount;
    }

    public long getExamCreateDateTime() {
        return examCreateDateTime;
    }

    public void setExamCreateDateTime(long examCreateDateTime) {
        this.examCreateDateTime = examCreateDateTime;
    }

    public String getExamId() {
        return examId;
    }

    public void setExamId(String examId) {
        this.examId = examId;
    }

    public String getExamName() {
        return examName;
    }

    public void setExamName(String examName) {
        this.examName = examName;
    }

    public boolean isFinal() {
        return isFinal;
    }

    public void setFinal(boolean isFinal) {
        this.isFinal = isFinal;
    }

    public int getRank() {
        return rank;
    }

    public void setRank(int rank) {
        this.rank = rank;
    }

    public float getScore() {
        return score;
    }

    /**
     * Also stores SubjectInfoParser.formatScore(score) as scoreStr. Calling setScoreStr afterward
     * overrides the formatted text, and calling it before is undone by this setter.
     */
    public void setScore(float score) {
        this.score = score;
        this.setScoreStr(SubjectInfoParser.formatScore(score));
    }

    public String getScoreStr() {
        return scoreStr;
    }

    public void setScoreStr(String scoreStr) {
        this.scoreStr = scoreStr;
    }

    public List<SSubjectInfor> getSubjectScores() {
        return subjectScores;
    }

    /**
     * Stores the given list directly; passing null replaces the default empty list.
     */
    public void setSubjectScores(List<SSubjectInfor> subjectScores) {
        this.subjectScores = subjectScores;
    }

    public String getHighestSubject() {
        return highestSubject;
    }

    public void setHighestSubject(String highestSubject) {
        this.highestSubject = highestSubject;
    }

    /**
     * The drop-down label is examName, so an exam with the default empty name shows an empty
     * entry.
     */
    @Override
    public String getPopValue() {
        return this.examName;
    }

    public long getExamPublishTime() {
        return examPublishTime;
    }

    public void setExamPublishTime(long examPublishTime) {
        this.examPublishTime = examPublishTime;
    }
    
    
}
