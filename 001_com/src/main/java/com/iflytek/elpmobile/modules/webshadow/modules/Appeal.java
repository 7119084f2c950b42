/*
 * Plain data holder for a missing-score appeal on one topic: its number, the score given, the
 * standard score and a display title, all set and read through paired getters and setters.
 */
package com.iflytek.elpmobile.modules.webshadow.modules;

/**
 * 缺分申诉
 */
public class Appeal {

    private int topicNumber;

    private float score;

    private float standardScore;

    private String dispTitle;

    public int getTopicNumber() {
        return topicNumber;
    }

    public void setTopicNumber(int topicNumber) {
        this.topicNumber = topicNumber;
    }

    public float getScore() {
        return score;
    }

    public void setScore(float score) {
        this.score = score;
    }

    public float getStandardScore() {
        return standardScore;
    }

    public void setStandardScore(float standardScore) {
        this.standardScore = standardScore;
    }

    public String getDispTitle() {
        return dispTitle;
    }

    public void setDispTitle(String dispTitle) {
        this.dispTitle = dispTitle;
    }
}
