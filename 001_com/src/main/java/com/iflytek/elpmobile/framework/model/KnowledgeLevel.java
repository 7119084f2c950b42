/*
 * Models one knowledge point's current difficulty level together with the question lists for that
 * level and for the levels just below and above it. QuestionParser.parseKnowledgeLevels fills it.
 * getQuestionsAt maps an absolute level back to one of the three lists, so level must be set
 * first.
 */
package com.iflytek.elpmobile.framework.model;

import java.util.List;

/**
 * 每个知识点的难易程度
 */
public class KnowledgeLevel {
    private int level;
    private String knowledgeCode;
    /**
     * Stays null when no higher level exists or no questions were found for it.
     */
    private List<QuestionInfo> nextQuestions;
    private List<QuestionInfo> currentQuestions;
    private List<QuestionInfo> previousQuestions;

    public int getLevel() {
        return level;
    }

    public void setLevel(int level) {
        this.level = level;
    }

    public String getKnowledgeCode() {
        return knowledgeCode;
    }

    public void setKnowledgeCode(String knowledgeCode) {
        this.knowledgeCode = knowledgeCode;
    }

    public List<QuestionInfo> getNextQuestions() {
        return nextQuestions;
    }

    public void setNextQuestions(List<QuestionInfo> nextQuestions) {
        this.nextQuestions = nextQuestions;
    }

    public List<QuestionInfo> getPreviousQuestions() {
        return previousQuestions;
    }

    public void setPreviousQuestions(List<QuestionInfo> previousQuestions) {
        this.previousQuestions = previousQuestions;
    }

    public List<QuestionInfo> getCurrentQuestions() {
        return currentQuestions;
    }

    public void setCurrentQuestions(List<QuestionInfo> currentQuestions) {
        this.currentQuestions = currentQuestions;
    }

    /**
     * Returns null for any index more than one away from level, or when the matching list was
     * never set; with level 2, index 3 gives nextQuestions and index 5 gives null.
     */
    public List<QuestionInfo> getQuestionsAt(int index){
        List<QuestionInfo> questions = null;
        if (index == level) {
            questions = currentQuestions;
        }else if(index == level + 1){
            questions = nextQuestions;
        }else if(index == level - 1){
            questions = previousQuestions;
        }
        return questions;
    }
}
