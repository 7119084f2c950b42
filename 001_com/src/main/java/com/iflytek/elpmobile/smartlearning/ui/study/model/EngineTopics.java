/*
 * Holds the engine's candidate questions for one knowledge point in three pools: the current
 * difficulty, one level above it and one level below it. getQuestionListByLevel picks the pool by
 * comparing the requested level with currentLevel.
 */
package com.iflytek.elpmobile.smartlearning.ui.study.model;

import java.util.List;

/**
 * 引擎备选题目集合
 */

public class EngineTopics {
    /**
     * All three pools are chosen relative to this value, so changing it shifts which list each
     * level maps to.
     */
    private int currentLevel; //当前难度值
    private String knowledgeCode; //正在学习知识点code
    private List<QuestionInfo> higherLevels; //高一度的题目集合
    private List<QuestionInfo> lowerLevels; //低一度的题目集合
    private List<QuestionInfo> currentLevels; //当前难度的题目集合

    public int getCurrentLevel() {
        return currentLevel;
    }

    public void setCurrentLevel(int currentLevel) {
        this.currentLevel = currentLevel;
    }

    public String getKnowledgeCode() {
        return knowledgeCode;
    }

    public void setKnowledgeCode(String knowledgeCode) {
        this.knowledgeCode = knowledgeCode;
    }

    public List<QuestionInfo> getHigherLevels() {
        return higherLevels;
    }

    public void setHigherLevels(List<QuestionInfo> higherLevels) {
        this.higherLevels = higherLevels;
    }

    public List<QuestionInfo> getLowerLevels() {
        return lowerLevels;
    }

    public void setLowerLevels(List<QuestionInfo> lowerLevels) {
        this.lowerLevels = lowerLevels;
    }

    public List<QuestionInfo> getCurrentLevels() {
        return currentLevels;
    }

    public void setCurrentLevels(List<QuestionInfo> currentLevels) {
        this.currentLevels = currentLevels;
    }

    /**
     * Example: with currentLevel 3, level 3 returns currentLevels, 4 returns higherLevels, 2
     * returns lowerLevels, and 5 or 1 returns null; a matching pool that was never set also comes
     * back null.
     */
    public List<QuestionInfo> getQuestionListByLevel(int level) {
        List<QuestionInfo> questionList = null;
        if(level  == currentLevel){
            questionList = currentLevels;
        } else if(level == currentLevel + 1) {
            questionList = higherLevels;
        } else if(level == currentLevel - 1) {
            questionList = lowerLevels;
        }

        return questionList;
    }
}
