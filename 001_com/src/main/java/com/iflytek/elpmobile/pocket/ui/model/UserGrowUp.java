/*
 * Serializable bean for a user's progress summary: identity, rank, lesson, minute and
 * homework-answer counts, the subjects both as SubjectInfo objects and as names, an end time, and
 * a list of rank entries. Every field is a plain getter/setter pair, and the two subject lists are
 * set independently, so nothing keeps them in step.
 */
package com.iflytek.elpmobile.pocket.ui.model;

import java.io.Serializable;
import java.util.List;

public class UserGrowUp implements Serializable {
    /**
     * A fixed serial version lets stored instances still deserialize after compatible field
     * changes; changing this value makes previously serialized data fail to load.
     */
    private static final long serialVersionUID = 1L;
    private String userId;
    private String userName;
    private int myRank;//我的排名
    private int lessionCount;
    private int minutes;
    private int hwAnswerCount;
    private List<SubjectInfo> courseSubjects;
    private List<String> subjectNames;
    /**
     * Kept as a raw long with no unit conversion here; zero when never set.
     */
    private long endTime;
    /**
     * List of UserGrowUpRank entries, null until set; nothing in the code links it to myRank.
     */
    private List<UserGrowUpRank> userGrowUpRanks;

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

    public int getMyRank() {
        return myRank;
    }

    public void setMyRank(int myRank) {
        this.myRank = myRank;
    }

    public int getLessionCount() {
        return lessionCount;
    }

    public void setLessionCount(int lessionCount) {
        this.lessionCount = lessionCount;
    }

    public int getMinutes() {
        return minutes;
    }

    public void setMinutes(int minutes) {
        this.minutes = minutes;
    }

    public int getHwAnswerCount() {
        return hwAnswerCount;
    }

    public void setHwAnswerCount(int hwAnswerCount) {
        this.hwAnswerCount = hwAnswerCount;
    }

    public List<SubjectInfo> getCourseSubjects() {
        return courseSubjects;
    }

    public List<String> getSubjectNames() {
        return subjectNames;
    }

    public void setSubjectNames(List<String> subjectNames) {
        this.subjectNames = subjectNames;
    }

    public long getEndTime() {
        return endTime;
    }

    public void setEndTime(long endTime) {
        this.endTime = endTime;
    }

    public void setCourseSubjects(List<SubjectInfo> courseSubjects) {
        this.courseSubjects = courseSubjects;
    }

    public List<UserGrowUpRank> getUserGrowUpRanks() {
        return userGrowUpRanks;
    }

    public void setUserGrowUpRanks(List<UserGrowUpRank> userGrowUpRanks) {
        this.userGrowUpRanks = userGrowUpRanks;
    }
}
