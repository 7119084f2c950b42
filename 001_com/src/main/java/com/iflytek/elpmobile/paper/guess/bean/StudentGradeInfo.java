/*
 * Holds one student's result for an exam: the total score and its display string, a rank percent,
 * the class rank and class size, and per-subject scores. From the class rank and size it derives
 * the share of classmates the student beat.
 */
package com.iflytek.elpmobile.paper.guess.bean;

import com.iflytek.elpmobile.paper.grade.http.bean.SSubjectInfor;
import com.iflytek.elpmobile.paper.ui.exam.model.ScoreFormatter;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

/**
 * 学生的成绩信息
 * 包括排名、各科成绩等
 */
public class StudentGradeInfo {

    // 排名百分比
    private float rankPercent = 0f;
    // 总分
    private float totalScore = 0f;
    // 总分的字符串显示
    private String totalScoreStr = "";
    private String userId = "";
    private String userName = "";
    // 班级排名
    private int classRank = 0;
    // 班级学生数
    private int classStudentCount = 0;

    // 各科成绩
    private List<SSubjectInfor> subjectScoreDTOs = new ArrayList<SSubjectInfor>();

    public String getClassBeat() {
        return getClassBeat(classStudentCount, classRank);
    }

    /**
     * Counts the classmates ranked below the student as a percentage of everyone else, rounded
     * half-up to a whole-number string. Example: 41 students and rank 11 give 100*30/40 = 75, so
     * "75"; 4 students and rank 2 give 66.67, so "67". Rank 1 gives "100", last place gives "0",
     * and a class of one or fewer gives "0" without dividing.
     */
    public static String getClassBeat(int classNum, int classRank) {
        double beet;
        beet = classNum > 1 ?  (100d * (classNum - classRank)) / (classNum - 1) : 0;
        return String.valueOf((new BigDecimal(beet)).setScale(0,BigDecimal.ROUND_HALF_UP).intValue());
    }

    /**
     * 获取排名百分比
     */
    public float getRankPercent() {
        // Passes the stored value through ScoreFormatter.round with a second argument of 0; the
        // field itself keeps what the setter was given.
        return (float) ScoreFormatter.round(rankPercent, 0);
    }

    public void setRankPercent(float rankPercent) {
        this.rankPercent = rankPercent;
    }

    public float getTotalScore() {
        return totalScore;
    }

    public void setTotalScore(float totalScore) {
        this.totalScore = totalScore;
        // Keeps totalScoreStr in step with the number; calling setTotalScoreStr alone changes only
        // the string.
        setTotalScoreStr(ScoreFormatter.format(totalScore));
    }

    public String getTotalScoreStr() {
        return totalScoreStr;
    }

    public void setTotalScoreStr(String totalScoreStr) {
        this.totalScoreStr = totalScoreStr;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public int getClassRank() {
        return classRank;
    }

    public void setClassRank(int classRank) {
        this.classRank = classRank;
    }

    public int getClassStudentCount() {
        return classStudentCount;
    }

    public void setClassStudentCount(int classStudentCount) {
        this.classStudentCount = classStudentCount;
    }

    public List<SSubjectInfor> getSubjectScoreDTOs() {
        return subjectScoreDTOs;
    }

    public void setSubjectScoreDTOs(List<SSubjectInfor> subjectScoreDTOs) {
        this.subjectScoreDTOs = subjectScoreDTOs;
    }

}
