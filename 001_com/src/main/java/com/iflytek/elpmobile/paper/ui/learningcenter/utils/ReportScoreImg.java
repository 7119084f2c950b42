/*
 * Maps each score character, the digits 0 to 9 and the decimal point, to a drawable and a width
 * dimension resource, so a numeric score can be drawn one glyph at a time. getScoreInfoByValue
 * finds the constant for a single character.
 */
package com.iflytek.elpmobile.paper.ui.learningcenter.utils;

import android.text.TextUtils;

import com.iflytek.elpmobile.R;

public enum ReportScoreImg {

    /**
     * Each glyph has its own width resource; for example, ONE uses px16, FOUR px40 and POINT px10.
     */
    ZERO("0", R.drawable.report_score_zore, R.dimen.px36),
    ONE("1", R.drawable.report_score_one, R.dimen.px16),
    TWO("2", R.drawable.report_score_two, R.dimen.px31),
    THREE("3", R.drawable.report_score_three, R.dimen.px26),
    FOUR("4", R.drawable.report_score_four, R.dimen.px40),
    FIVE("5", R.drawable.report_score_five, R.dimen.px41),
    SIX("6", R.drawable.report_score_six, R.dimen.px35),
    SEVEN("7", R.drawable.report_score_seven, R.dimen.px38),
    EIGHT("8", R.drawable.report_score_eight, R.dimen.px41),
    NINE("9", R.drawable.report_score_nine, R.dimen.px36),
    POINT(".", R.drawable.report_score_point, R.dimen.px10);

    ReportScoreImg(String score, int drawableId, int widthDimenId) {
        this.drawableId = drawableId;
        this.score = score;
        this.widthDimenId = widthDimenId;
    }

    private String score;

    private int drawableId;

    private int widthDimenId;

    public int getDrawableId() {
        return drawableId;
    }

    /**
     * Enum constants are shared single instances, so a setter here changes the glyph for every
     * later lookup in the process.
     */
    public void setDrawableId(int drawableId) {
        this.drawableId = drawableId;
    }

    public String getScore() {
        return score;
    }

    public void setScore(String score) {
        this.score = score;
    }

    public int getWidthDimenId() {
        return widthDimenId;
    }

    public void setWidthDimenId(int widthDimenId) {
        this.widthDimenId = widthDimenId;
    }

    /**
     * Compares the whole string with each constant's score and returns null for null, empty or
     * unmatched input. For example, "7" gives SEVEN and "." gives POINT, but "98" matches nothing
     * and returns null, so a score must be looked up one character at a time.
     */
    public static ReportScoreImg getScoreInfoByValue (String value) {
        ReportScoreImg scoreImg = null;
        if (!TextUtils.isEmpty(value)) {
            for (ReportScoreImg img : ReportScoreImg.values()) {
                if (img.getScore().equals(value)) {
                    scoreImg = img;
                    break;
                }
            }
        }
        return scoreImg;
    }

}
