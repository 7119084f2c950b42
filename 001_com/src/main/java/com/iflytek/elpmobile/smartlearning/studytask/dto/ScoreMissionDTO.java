package com.iflytek.elpmobile.smartlearning.studytask.dto;

/**
 * One scoring task: its action type (e.g. S_SIGNIN), name and text, the points one action earns
 * (actScore), the points earned so far (totalScore), how often it was done today (actCount) out of
 * how often it counts (actLimit), and whether it is finished.
 */
public class ScoreMissionDTO {
    private String actType;
    private String actName;
    private String actDetail;
    private Integer actScore;
    private Integer totalScore;
    private Integer actCount;
    private Integer actLimit;
    private Boolean isFinished;

    public String getActType() {
        return actType == null ? "" : actType;
    }

    public void setActType(String actType) {
        this.actType = actType;
    }

    public String getActName() {
        return actName;
    }

    public void setActName(String actName) {
        this.actName = actName;
    }

    public String getActDetail() {
        return actDetail;
    }

    public void setActDetail(String actDetail) {
        this.actDetail = actDetail;
    }

    public Integer getActScore() {
        return actScore == null ? 0 : actScore;
    }

    public void setActScore(Integer actScore) {
        this.actScore = actScore;
    }

    public Integer getTotalScore() {
        return totalScore == null ? 0 : totalScore;
    }

    public void setTotalScore(Integer totalScore) {
        this.totalScore = totalScore;
    }

    public Integer getActCount() {
        return actCount == null ? 0 : actCount;
    }

    public void setActCount(Integer actCount) {
        this.actCount = actCount;
    }

    public Integer getActLimit() {
        return actLimit == null ? 0 : actLimit;
    }

    public void setActLimit(Integer actLimit) {
        this.actLimit = actLimit;
    }

    public Boolean getIsFinished() {
        return isFinished == null ? Boolean.FALSE : isFinished;
    }

    public void setIsFinished(Boolean isFinished) {
        this.isFinished = isFinished;
    }
}
