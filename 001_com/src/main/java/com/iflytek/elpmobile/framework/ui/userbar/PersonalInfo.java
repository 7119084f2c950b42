package com.iflytek.elpmobile.framework.ui.userbar;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;

/**
 * A user's personal page data (the "mine" page and a friend's home page): name, codes, level,
 * badge, rank, avatar, answer counts, coins, score, sign-in days and fish. The fields carry the
 * answer's JSON key names (read with Gson).
 */
public class PersonalInfo extends UserBarInfo {

    private String name;
    private String code;
    private int level;
    private String badge;
    private int rank;
    private String avatarUrl;
    private String userName;
    private String userCode;
    private int todayAnswerCount;
    private int answerCount;
    private int totalAnswerCount;
    private int exerciseCount;
    private int coins;
    private int score;
    private int signDays;
    private int fishCount;

    /** null when the answer can't be read. */
    public static PersonalInfo parse(String json) {
        try {
            return new Gson().fromJson(json, PersonalInfo.class);
        } catch (JsonSyntaxException e) {
            return null;
        }
    }

    public String getName() {
        return name;
    }

    public String getCode() {
        return code;
    }

    public int getLevel() {
        return level;
    }

    public String getBadge() {
        return badge;
    }

    public int getRank() {
        return rank;
    }

    public String getAvatarUrl() {
        return avatarUrl;
    }

    public String getUserName() {
        return userName;
    }

    public String getUserCode() {
        return userCode;
    }

    public int getTodayAnswerCount() {
        return todayAnswerCount;
    }

    public int getAnswerCount() {
        return answerCount;
    }

    public int getTotalAnswerCount() {
        return totalAnswerCount;
    }

    public int getExerciseCount() {
        return exerciseCount;
    }

    public void setExerciseCount(int exerciseCount) {
        this.exerciseCount = exerciseCount;
    }

    public int getCoins() {
        return coins;
    }

    public int getScore() {
        return score;
    }

    public int getSignDays() {
        return signDays;
    }

    public int getFishCount() {
        return fishCount;
    }
}
