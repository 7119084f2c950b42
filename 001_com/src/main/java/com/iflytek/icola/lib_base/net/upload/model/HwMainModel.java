package com.iflytek.icola.lib_base.net.upload.model;

import com.iflytek.newclass.app_student.plugin.upload.model.HwSubModel;
import java.io.Serializable;
import java.util.List;

/**
 * 提交作答时的一道大题（含其小题 optionList）
 */
public class HwMainModel implements Serializable {

    private String id;
    private String stuQuestionId;
    private int sort;
    private String sortNum;
    private String sortName;
    private double totalScore;
    private double optionScore;
    private int optionCount;
    private int blankCount;
    private int quesCount;
    private String type;
    private String childType;
    private boolean isObject;
    private String sourceQuestionId;
    private double halfScore;
    private String sourceAnchorQuestionIds;
    private String spokenLanguageType;
    private boolean mineQuestion;
    private int feedbackStatus;
    private boolean responStatus;
    private QuestionType questionType;
    private List<HwSubModel> optionList;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getStuQuestionId() {
        return stuQuestionId;
    }

    public void setStuQuestionId(String stuQuestionId) {
        this.stuQuestionId = stuQuestionId;
    }

    public int getSort() {
        return sort;
    }

    public void setSort(int sort) {
        this.sort = sort;
    }

    public String getSortNum() {
        return sortNum;
    }

    public void setSortNum(String sortNum) {
        this.sortNum = sortNum;
    }

    public String getSortName() {
        return sortName;
    }

    public double getTotalScore() {
        return totalScore;
    }

    public void setTotalScore(double totalScore) {
        this.totalScore = totalScore;
    }

    public double getOptionScore() {
        return optionScore;
    }

    public void setOptionScore(double optionScore) {
        this.optionScore = optionScore;
    }

    public int getOptionCount() {
        return optionCount;
    }

    public void setOptionCount(int optionCount) {
        this.optionCount = optionCount;
    }

    public int getBlankCount() {
        return blankCount;
    }

    public void setBlankCount(int blankCount) {
        this.blankCount = blankCount;
    }

    public int getQuesCount() {
        return quesCount;
    }

    public void setQuesCount(int quesCount) {
        this.quesCount = quesCount;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getChildType() {
        return childType;
    }

    public void setChildType(String childType) {
        this.childType = childType;
    }

    public boolean getIsObject() {
        return isObject;
    }

    public void setIsObject(boolean isObject) {
        this.isObject = isObject;
    }

    public String getSourceQuestionId() {
        return sourceQuestionId;
    }

    public void setSourceQuestionId(String sourceQuestionId) {
        this.sourceQuestionId = sourceQuestionId;
    }

    public double getHalfScore() {
        return halfScore;
    }

    public void setHalfScore(double halfScore) {
        this.halfScore = halfScore;
    }

    public String getSourceAnchorQuestionIds() {
        return sourceAnchorQuestionIds;
    }

    public void setSourceAnchorQuestionIds(String sourceAnchorQuestionIds) {
        this.sourceAnchorQuestionIds = sourceAnchorQuestionIds;
    }

    public String getSpokenLanguageType() {
        return spokenLanguageType;
    }

    public void setSpokenLanguageType(String spokenLanguageType) {
        this.spokenLanguageType = spokenLanguageType;
    }

    public boolean isMineQuestion() {
        return mineQuestion;
    }

    public int getFeedbackStatus() {
        return feedbackStatus;
    }

    public boolean isResponStatus() {
        return responStatus;
    }

    public QuestionType getQuestionType() {
        return questionType;
    }

    public List<HwSubModel> getOptionList() {
        return optionList;
    }

    public void setOptionList(List<HwSubModel> optionList) {
        this.optionList = optionList;
    }

    public static class QuestionType implements Serializable {

        private int sort;
        private String name;

        public int getSort() {
            return sort;
        }

        public String getName() {
            return name;
        }

    }
}
