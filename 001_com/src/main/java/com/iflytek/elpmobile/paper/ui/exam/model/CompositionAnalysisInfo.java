/*
 * Holds the four text comments of a composition review: grammar, vocabulary, content and
 * structure, each with a getter and setter. CompositionReviewInfo.createFromJson fills them from
 * the writeAnaReview keys sentFea, wordFea, contentFea and paperFea. Missing keys become empty
 * strings.
 */
package com.iflytek.elpmobile.paper.ui.exam.model;

public class CompositionAnalysisInfo {
    private String commentGrammar;//语法
    private String commentVocabulary;//词汇
    private String commentContent;//内容
    private String commentConstruction;//结构

    public String getCommentGrammar() {
        return commentGrammar;
    }

    public void setCommentGrammar(String commentGrammar) {
        this.commentGrammar = commentGrammar;
    }

    public String getCommentVocabulary() {
        return commentVocabulary;
    }

    public void setCommentVocabulary(String commentVocabulary) {
        this.commentVocabulary = commentVocabulary;
    }

    public String getCommentContent() {
        return commentContent;
    }

    public void setCommentContent(String commentContent) {
        this.commentContent = commentContent;
    }

    public String getCommentConstruction() {
        return commentConstruction;
    }

    public void setCommentConstruction(String commentConstruction) {
        this.commentConstruction = commentConstruction;
    }
}
