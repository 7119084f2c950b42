/*
 * Holds one score-guess result: the exam, the score difference, the guess that was made and
 * whether it was right, the relation to the other student, and both students' grade details. The
 * string fields guessType and userRelationType each have an enum twin. Their setters keep the twin
 * in step through GuessScoreType.getGuessScoreType and StudentRelationType.getUserRelationType.
 * Setting an enum directly leaves its string unchanged.
 */
package com.iflytek.elpmobile.paper.guess.bean;

/**
 * 分数猜猜的详细信息
 * 包括自己的成绩，用户的成绩
 */
public class GuessDetailInfo {

    // 成绩的考试ID
    private String examId = "";
    // 成绩的考试名字
    private String examName = "";
    // 分数差值
    private float scoreDiff = 0f;
    // 用户分数猜的结果
    private String guessType = null;
    // 当前用户是否对目标用户已经为好友关系
    private boolean isFriend = false;
    // 本次分数猜是否结果正确
    private boolean isRight = false;
    // 用户与目标用户的关系
    private String userRelationType = "";
    // 用户与目标用户的关系枚举
    private StudentRelationType userRelationTypeE = StudentRelationType.notFriend;
    // 用户分数猜结果
    private GuessScoreType guessTypeE = GuessScoreType.low;
    // 当前用户的详细成绩结果
    private StudentGradeInfo userDetail = new StudentGradeInfo();
    // 目标用户的详细成绩结果
    private StudentGradeInfo guessUserDetail = new StudentGradeInfo();

    public String getExamId() {
        return examId;
    }

    public void setExamId(String examId) {
        this.examId = examId;
    }

    public String getExamName() {
        return examName;
    }

    public void setExamName(String examName) {
        this.examName = examName;
    }

    public float getScoreDiff() {
        return scoreDiff;
    }

    public void setScoreDiff(float scoreDiff) {
        this.scoreDiff = scoreDiff;
    }

    public String getGuessType() {
        return guessType;
    }

    /**
     * An empty, null or unknown name maps guessTypeE to m_default; until this setter runs,
     * guessTypeE keeps its default of low while guessType is null.
     */
    public void setGuessType(String guessType) {
        this.guessType = guessType;
        setGuessTypeE(GuessScoreType.getGuessScoreType(guessType));
    }

    /**
     * Stored on its own and not derived from userRelationTypeE, so setUserRelationType does not
     * change it.
     */
    public boolean isFriend() {
        return isFriend;
    }

    public void setFriend(boolean friend) {
        isFriend = friend;
    }

    public boolean isRight() {
        return isRight;
    }

    public String getUserRelationType() {
        return userRelationType;
    }

    /**
     * The name must match a StudentRelationType constant exactly; anything else, including the
     * initial empty string, maps to notFriend.
     */
    public void setUserRelationType(String userRelationType) {
        this.userRelationType = userRelationType;
        setUserRelationTypeE(StudentRelationType.getUserRelationType(userRelationType));
    }

    public StudentRelationType getUserRelationTypeE() {
        return userRelationTypeE;
    }

    public void setUserRelationTypeE(StudentRelationType userRelationTypeE) {
        this.userRelationTypeE = userRelationTypeE;
    }

    public void setRight(boolean right) {
        isRight = right;
    }

    /**
     * Both detail objects start as empty StudentGradeInfo instances, so their getters return
     * non-null values unless a setter stores null.
     */
    public StudentGradeInfo getUserDetail() {
        return userDetail;
    }

    public GuessScoreType getGuessTypeE() {
        return guessTypeE;
    }

    /**
     * Sets only the enum; the guessType string keeps whatever was last set.
     */
    public void setGuessTypeE(GuessScoreType guessTypeE) {
        this.guessTypeE = guessTypeE;
    }

    public void setUserDetail(StudentGradeInfo userDetail) {
        this.userDetail = userDetail;
    }

    public StudentGradeInfo getGuessUserDetail() {
        return guessUserDetail;
    }

    public void setGuessUserDetail(StudentGradeInfo guessUserDetail) {
        this.guessUserDetail = guessUserDetail;
    }
}
