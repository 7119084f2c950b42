package com.iflytek.elpmobile.framework.model;


import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 题目信息
 */
public class AccessoryInfo implements Serializable {
    /**
     * Changing this value makes previously serialized copies unreadable, because Java checks it on
     * reading.
     */
    private static final long serialVersionUID = -2376551625650733214L;
    private String desc;
    private int topicIndex;
    private int accessoryIndex;  //小题索引
    private int optionsSize;
    private boolean isMultiTopic;
    private String topicId;
    /**
     * Starts true, so a new item has nothing pending to submit. MutiChoiceQtContentView sets it
     * false when a selection changes.
     */
    private boolean isSubmitDone = true; //提交完成标志位,如果为false,需要提交答案
    protected VacationHomeworkSavaOneAnswerModel userAnswerModel; //用户答案model
    /**
     * Starts as an empty list. Parsed data can replace it with null, and then every time method
     * below does nothing.
     */
    private List<UserTopicPracticeTimeInfo> timeList = new ArrayList<>();

    public int getTopicIndex() {
        return topicIndex;
    }

    public void setTopicIndex(int topicIndex) {
        this.topicIndex = topicIndex;
    }

    public int getAccessoryIndex() {
        return accessoryIndex;
    }

    public void setAccessoryIndex(int accessoryIndex) {
        this.accessoryIndex = accessoryIndex;
    }

    public void setOptionsSize(int optionsSize) {
        this.optionsSize = optionsSize;
    }

    public String getDesc() {
        return desc;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public boolean getIsMulitTopic() {
        return isMultiTopic;
    }

    public void setIsMultiTopic(boolean multiTopic) {
        isMultiTopic = multiTopic;
    }

    public String getTopicId() {
        return topicId;
    }

    public void setTopicId(String topicId) {
        this.topicId = topicId;
    }

    public boolean isSubmitDone() {
        return isSubmitDone;
    }

    public void setSubmitDone(boolean submitDone) {
        isSubmitDone = submitDone;
    }

    public VacationHomeworkSavaOneAnswerModel getUserAnswerModel() {
        return userAnswerModel;
    }

    public void setUserAnswerModel(VacationHomeworkSavaOneAnswerModel userAnswerModel) {
        this.userAnswerModel = userAnswerModel;
    }

    public List<UserTopicPracticeTimeInfo> getTimeList() {
        return timeList;
    }

    /**
     * Opens a new practice interval by appending an entry that has only a start time. Does nothing
     * when the list is null.
     */
    public void addStartTime(long startTime) {
        if (timeList != null) {
            UserTopicPracticeTimeInfo info = new UserTopicPracticeTimeInfo();
            info.setStartTime(startTime);
            timeList.add(info);
        }
    }

    /**
     * Closes only the most recent interval. On a null or empty list the end time is dropped, and a
     * second call overwrites the first end.
     */
    public void addEndTime(long endTime) {
        if (timeList != null && timeList.size() != 0) {
            UserTopicPracticeTimeInfo info = timeList.get(timeList.size() - 1);
            info.setEndTime(endTime);
        }
    }

    /**
     * Undoes addStartTime by dropping the last entry, whether or not it was already closed.
     */
    public void removeStartTime(){
        if (timeList != null && timeList.size() != 0) {
            timeList.remove(timeList.size() - 1);
        }
    }

    // Marking of this sub question (set by the parsers; read by the report and sheet views).
    private double score;
    private double markScore;
    private double clazzCorrectRatio;
    private String resultType;
    private boolean openAnswer;

    public double getScore() {
        return score;
    }

    public void setScore(double score) {
        this.score = score;
    }

    public double getMarkScore() {
        return markScore;
    }

    public void setMarkScore(double markScore) {
        this.markScore = markScore;
    }

    public double getClazzCorrectRatio() {
        return clazzCorrectRatio;
    }

    public void setClazzCorrectRatio(double clazzCorrectRatio) {
        this.clazzCorrectRatio = clazzCorrectRatio;
    }

    public String getResultType() {
        return resultType;
    }

    public void setResultType(String resultType) {
        this.resultType = resultType;
    }

    public boolean isOpenAnswer() {
        return openAnswer;
    }

    public void setOpenAnswer(boolean openAnswer) {
        this.openAnswer = openAnswer;
    }


    private boolean hasVideoParse;

    public boolean hasVideoParse() {
        return hasVideoParse;
    }

    public void setHasVideoParse(boolean hasVideoParse) {
        this.hasVideoParse = hasVideoParse;
    }
}
