/*
 * Holds four float scores for one composition: grammar, vocabulary, content and structure.
 * CompositionReviewInfo uses two instances, one for the student's scores (selfScore) and one for
 * the top student's (topScore). Each field is 0 until set.
 */
package com.iflytek.elpmobile.paper.ui.exam.model;

/**
 * 作文个人得分点
 */

public class CompositionInfo {
    private float grammar;//语法
    private float vocabulary;//词汇
    private float content;//内容
    private float construction;//结构

    public float getGrammar() {
        return grammar;
    }

    public void setGrammar(float grammar) {
        this.grammar = grammar;
    }

    public float getVocabulary() {
        return vocabulary;
    }

    public void setVocabulary(float vocabulary) {
        this.vocabulary = vocabulary;
    }

    public float getContent() {
        return content;
    }

    public void setContent(float content) {
        this.content = content;
    }

    public float getConstruction() {
        return construction;
    }

    public void setConstruction(float construction) {
        this.construction = construction;
    }
}
