/*
 * Lists the three possible guesses about another student's score relative to one's own, plus
 * m_default for no guess. It converts these to and from display strings, ordinals, constant names
 * and a comparison of two scores.
 */
package com.iflytek.elpmobile.paper.guess.bean;

import android.text.TextUtils;

/**
 * 分数猜猜
 *
 */
public enum GuessScoreType {
    high,
    equal,
    low,
    m_default;

    /**
     * Returns the "you guessed" sentence for a guess; m_default falls to the default branch and
     * yields an empty string.
     */
    public String getMyGuessString() {
        String str = "";
        switch (this) {
            case high:
                str = "你猜的是\"他比我高\"";
                break;
            case equal:
                str = "你猜的是\"他和我一样高\"";
                break;
            case low:
                str = "你猜的是\"他比我低\"";
                break;
            default:
                break;
        }
        return str;
    }

    /**
     * Describes the actual outcome from the viewer's side: high means the other student scored
     * higher and low means the viewer did; m_default yields an empty string.
     */
    public String getDesString() {
        String str = "";
        switch (this) {
            case high:
                str = "他的分数略高一筹";
                break;
            case equal:
                str = "分数一样";
                break;
            case low:
                str = "我的分数略高一筹";
                break;
            default:
                break;
        }
        return str;
    }

    /**
     * Inverse of ordinal(), matching the ordinal put into the grade-screen bundle. Example: 1
     * gives equal, and any value outside 0..3 gives m_default.
     */
    public static GuessScoreType mapIntToValue(final int value) {
        for (GuessScoreType type : GuessScoreType.values()) {
            if (value == type.ordinal()) {
                return type;
            }
        }
        return GuessScoreType.m_default;
    }

    public static GuessScoreType getGuessScoreType(String name) {
        GuessScoreType type = null;
        if (TextUtils.isEmpty(name)) {
            return GuessScoreType.m_default;
        }
        try {
            // Enum.valueOf needs the exact constant name, so "high" gives high, while "High"
            // throws, is caught and ends as m_default.
            type = Enum.valueOf(GuessScoreType.class, name);
        } catch (Exception e) {
        }
        if (type == null) {
            type = GuessScoreType.m_default;
        }
        return type;
    }

    /**
     * 给定自己的成绩和他人的成绩, 返回匹配的分数猜猜的类型
     */
    public static GuessScoreType getGuessScoreType(final float myScore, final float otherScore) {
        // Example: myScore 85 and otherScore 90 give high, and 90 against 85 gives low; a NaN
        // fails both comparisons and gives equal.
        GuessScoreType pType = GuessScoreType.low;
        if (myScore > otherScore) {
            pType = GuessScoreType.low;
        } else if (myScore < otherScore) {
            pType = GuessScoreType.high;
        } else {
            pType = GuessScoreType.equal;
        }
        return pType;
    }
}
