/*
 * Groups answered questions under one question type taken from a free-report response:
 * AnswerTypeModel pairs that type bean with a list of QuestionModel entries. Each entry holds a
 * question's indexes, comment audio, answer and result flags, correction state and scores. Both
 * classes are plain holders with getters and setters and no checks, so lists and strings stay null
 * until set. The list is stored and returned by reference.
 */
package com.iflytek.newclass.app_student.modules.homepage.model;

import com.iflytek.app_student.modules.free_problem.model.vo.FreeReportResponse;

import java.util.List;

public class AnswerTypeModel {
    /**
     * The type bean is reused directly from FreeReportResponse's nested answer-topic structure, so
     * a change to that structure changes what this field holds.
     */
    private FreeReportResponse.ResultBean.AnswerTopicListBean.QuestionTypeBean questionType;
    /**
     * Held by reference: the setter stores the caller's list and the getter returns that same
     * list, so edits made through either side are shared.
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
     * Static nested class, so entries can be built without an AnswerTypeModel; numeric fields
     * start at 0 and the boolean at false until set.
     */
    public static class QuestionModel {
        private int questionIndex;// 具体题的索引
        private int bigSort;// 嵌套作业较大题的索引
        private int smallSort;// 嵌套作业较小题的索引
        private int h5Sort;// H5预览时较大题的索引
        private String showSort;// H5预览时较大题的索引字母
        private String commentAudio;// 学生点评音频
        private int answerFlag;// 是否已做
        private int resultType;// 结果
        private boolean isCorrected;
        /**
         * Kept as a double next to score, so fractional points survive; nothing here checks
         * stuScore against score.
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

        /**
         * The boolean uses the isCorrected and setCorrected bean naming pair, so mappers that
         * follow bean naming must use those names.
         */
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
