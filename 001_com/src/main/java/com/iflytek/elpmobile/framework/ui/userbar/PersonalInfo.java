package com.iflytek.elpmobile.framework.ui.userbar;

// Written from its callers.
public class PersonalInfo {

    private Object name;

    public Object getName() {
        return name;
    }

    private Object code;

    public Object getCode() {
        return code;
    }

    private Object level;

    public Object getLevel() {
        return level;
    }

    private Object badge;

    public Object getBadge() {
        return badge;
    }

    private Object todayAnswerCount;

    public Object getTodayAnswerCount() {
        return todayAnswerCount;
    }

    private Object answerCount;

    public Object getAnswerCount() {
        return answerCount;
    }

    private Object coins;

    public Object getCoins() {
        return coins;
    }

    private Object questionCount;

    public Object getQuestionCount() {
        return questionCount;
    }

    private Object exerciseCount;

    public Object getExerciseCount() {
        return exerciseCount;
    }

    public static com.iflytek.elpmobile.framework.ui.userbar.PersonalInfo parse(java.lang.String arg0) {
        return null;
    }

    private Object avatarUrl;

    public Object getAvatarUrl() {
        return avatarUrl;
    }

    private Object userName;

    public Object getUserName() {
        return userName;
    }

    private Object userCode;

    public Object getUserCode() {
        return userCode;
    }

    private Object rank;

    public Object getRank() {
        return rank;
    }

    private Object totalAnswerCount;

    public Object getTotalAnswerCount() {
        return totalAnswerCount;
    }

    private Object score;

    public Object getScore() {
        return score;
    }

    private Object signDays;

    public Object getSignDays() {
        return signDays;
    }

    private int fishCount;

    public int getFishCount() {
        return fishCount;
    }
}
