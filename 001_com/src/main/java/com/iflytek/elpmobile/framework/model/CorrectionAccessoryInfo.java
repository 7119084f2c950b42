package com.iflytek.elpmobile.framework.model;

/**
 * 需要批改打分的小题
 */
public class CorrectionAccessoryInfo extends AccessoryInfo {

    private static final long serialVersionUID = 1L;

    private double score; //得分
    private double markScore; //满分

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
}
