/*
 * Plain data holder pairing one question-type bean from FreeReportResponse with the per-question
 * QuestionModel entries grouped under it. It has no logic, so callers fill it through the setters,
 * and nothing is checked or copied on the way in.
 */
package com.iflytek.app_student.modules.homepage.model;

import com.iflytek.app_student.modules.free_problem.model.vo.FreeReportResponse;

import java.util.List;

/**
 * 问答题试题接收类
 */
public class AnswerTypeModel {
    private FreeReportResponse.ResultBean.AnswerTopicListBean.QuestionTypeBean questionType;
    /**
     * Stays null until setQuestionModel is called; the list passed in is stored by reference, so
     * later changes the caller makes to it show up here.
     */
    private List<QuestionModel> questionModel;

    public FreeReportResponse.ResultBean.AnswerTopicListBean.QuestionTypeBean getQuestionType() {
        return questionType;
    }

    public void setQuestionType(FreeReportResponse.ResultBean.AnswerTopicListBean.QuestionTypeBean questionType) {
        this.questionType = questionType;
    }

    public List<QuestionModel> getQuestionModel() {
        return questionModel;
    }

    public void setQuestionModel(List<QuestionModel> questionModel) {
        this.questionModel = questionModel;
    }

    /**
     * Per-question record of display order, answer and correction state, a comment audio string
     * and scores; every field starts at the Java defaults (0, false, null) until set.
     */
    public static class QuestionModel{
        private String showSort;
        private String commentAudio;
        private int answerFlag;
        private int resultType;
        private boolean isCorrected;
        private int questionIndex;
        /**
         * bigSort, smallSort and h5Sort are three separate ordering numbers kept beside the string
         * showSort; nothing in this class keeps them consistent with each other.
         */
        private int bigSort;
        private int smallSort;
        private int h5Sort;
        /**
         * Scores are doubles, so fractional marks such as 2.5 out of a 5.0 score are kept as they
         * are.
         */
        private double stuScore;
        private double score;

        public int getQuestionIndex() {
            return questionIndex;
        }

        public void setQuestionIndex(int questionIndex) {
            this.questionIndex = questionIndex;
        }

        public int getBigSort() {
            return bigSort;
        }

        public void setBigSort(int bigSort) {
            this.bigSort = bigSort;
        }

        public int getSmallSort() {
            return smallSort;
        }

        public void setSmallSort(int smallSort) {
            this.smallSort = smallSort;
        }

        public int getH5Sort() {
            return h5Sort;
        }

        public void setH5Sort(int h5Sort) {
            this.h5Sort = h5Sort;
        }

        public String getShowSort() {
            return showSort;
        }

        public void setShowSort(String showSort) {
            this.showSort = showSort;
        }

        public String getCommentAudio() {
            return commentAudio;
        }

        public void setCommentAudio(String commentAudio) {
            this.commentAudio = commentAudio;
        }

        public int getAnswerFlag() {
            return answerFlag;
        }

        public void setAnswerFlag(int answerFlag) {
            this.answerFlag = answerFlag;
        }

        public int getResultType() {
            return resultType;
        }

        public void setResultType(int resultType) {
            this.resultType = resultType;
        }

        public boolean isCorrected() {
            return isCorrected;
        }

        public void setCorrected(boolean corrected) {
            isCorrected = corrected;
        }

        public double getStuScore() {
            return stuScore;
        }

        public void setStuScore(double stuScore) {
            this.stuScore = stuScore;
        }

        public double getScore() {
            return score;
        }

        public void setScore(double score) {
            this.score = score;
        }
    }
}
