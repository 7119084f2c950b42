/*
 * Carries one student's entry in the guessing list: avatar URL, id, name, code, total score, any
 * guess already made about them and their relation to the current user. It is Serializable, so
 * GuessPageView can put the whole object into the bundle for the grade screen. The two string
 * codes each have an enum twin that the string setters refresh. Both enums start consistent with
 * the empty strings, as m_default and notFriend.
 */
package com.iflytek.elpmobile.paper.guess.bean;

import java.io.Serializable;

/**
 * 学校学生的信息
 */
public class StudentInfo implements Serializable {

    /**
     * An explicit id, so the stream id does not depend on a computed default; the enum fields are
     * written by constant name, as Java serializes all enums.
     */
    private static final long serialVersionUID = 1l;
    // 用户猜分数的结果
    private String guessScoreType = "";

    // 用户的头像URL地址
    private String userAvatar = "";

    // 用户的ID
    private String userId = "";

    // 用户的姓名
    private String userName = "";

    // 用户的编号
    private String userCode = "";

    // 用户与当前关系状态
    private String userRelationType = "";

    // 用户总分
    private float totalScore = 0f;

    // 用户猜分数结果的枚举
    private GuessScoreType guessScoreTypeE = GuessScoreType.m_default;

    // 用户与当前关系状态的枚举
    private StudentRelationType userRelationTypeE = StudentRelationType.notFriend;


    public String getGuessScoreType() {
        return guessScoreType;
    }

    public void setGuessScoreType(String guessScoreType) {
        this.guessScoreType = guessScoreType;
        // Empty or unrecognised codes map to m_default, which GuessPageView reads as "no guess
        // yet" and answers by showing the guess buttons.
        setGuessScoreTypeE(GuessScoreType.getGuessScoreType(guessScoreType));
    }

    public String getUserAvatar() {
        return userAvatar;
    }

    public void setUserAvatar(String userAvatar) {
        this.userAvatar = userAvatar;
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

    public String getUserCode() {
        return userCode;
    }

    public void setUserCode(String userCode) {
        this.userCode = userCode;
    }

    public String getUserRelationType() {
        return userRelationType;
    }

    public void setUserRelationType(String userRelationType) {
        this.userRelationType = userRelationType;
        // Null, empty and unknown codes all end up as notFriend.
        setUserRelationTypeE(StudentRelationType.getUserRelationType(userRelationType));
    }

    public GuessScoreType getGuessScoreTypeE() {
        return guessScoreTypeE;
    }

    public void setGuessScoreTypeE(GuessScoreType guessScoreTypeE) {
        this.guessScoreTypeE = guessScoreTypeE;
    }

    public StudentRelationType getUserRelationTypeE() {
        return userRelationTypeE;
    }

    public void setUserRelationTypeE(StudentRelationType userRelationTypeE) {
        this.userRelationTypeE = userRelationTypeE;
    }

    public float getTotalScore() {
        return totalScore;
    }

    public void setTotalScore(float totalScore) {
        // GuessPageView compares this value with the bound score difference to choose the result
        // text.
        this.totalScore = totalScore;
    }
}
