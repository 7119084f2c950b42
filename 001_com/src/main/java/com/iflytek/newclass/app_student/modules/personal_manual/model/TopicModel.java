/*
 * Plain data holder for one row of a list, where ITEM_TYPE picks one of the three row kinds named
 * by the constants and the row carries a master name, a list of QuestionModel entries and a
 * PointModel. QuestionModel holds per-question scoring and ordering values and sorts itself by
 * sortNum. PointModel holds a knowledge name with its mastery figures. Apart from
 * QuestionModel.compareTo, the methods only get and set, with no checks or values derived between
 * fields.
 */
package com.iflytek.newclass.app_student.modules.personal_manual.model;

import android.support.annotation.NonNull;

import java.util.ArrayList;
import java.util.List;

public class TopicModel {


    /**
     * Values meant for ITEM_TYPE; nothing here checks that a value passed to setITEM_TYPE is one
     * of them.
     */
    public static final int ITEM_MASTER = 0;
    public static final int ITEM_POINT_TITLE = 1;
    public static final int ITEM_POINT_ITEM = 2;

    /**
     * Starts at 0, so a row whose type is never set reads as ITEM_MASTER.
     */
    private int ITEM_TYPE;

    /**
     * Starts as an empty list rather than null, so a fresh row can be iterated at once;
     * setAnswerModelList stores the reference it is given, null included.
     */
    private List<QuestionModel> answerModelList = new ArrayList<>();
    private String masterName;
    private PointModel pointModel;

    /**
     * Returns the live list, so changes a caller makes to it show up in this row.
     */
    public List<QuestionModel> getAnswerModelList() {
        return answerModelList;
    }

    public void setAnswerModelList(List<QuestionModel> answerModelList) {
        this.answerModelList = answerModelList;
    }

    public String getMasterName() {
        return masterName;
    }

    public void setMasterName(String masterName) {
        this.masterName = masterName;
    }

    public PointModel getPointModel() {
        return pointModel;
    }

    public void setPointModel(PointModel pointModel) {
        this.pointModel = pointModel;
    }

    public int getITEM_TYPE() {
        return ITEM_TYPE;
    }

    public void setITEM_TYPE(int ITEM_TYPE) {
        this.ITEM_TYPE = ITEM_TYPE;
    }

    /**
     * The natural order uses sortNum alone; bigSort, smallSort, showSort, h5Sort and sortName take
     * no part in compareTo.
     */
    public static class QuestionModel implements Comparable<QuestionModel>{

        private String commentAudio;
        private String topicId;
        private int answerFlag;
        private int questionIndex;
        /**
         * score and stuScore are independent values; nothing here keeps stuScore within score.
         */
        private double score;
        private boolean isCorrected;
        private int resultType;
        private double stuScore;


        private int bigSort;// 大题序号
        private int smallSort; // 大题下的小题序号
        private String showSort; //小题序号
        private int h5Sort; //h5题序号
        private String sortName;//批改排序使用
        private float sortNum;//批改排序使用

        private int feedbackStatus; // 问题反馈回执状态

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

        public String getShowSort() {
            return showSort;
        }

        public void setShowSort(String showSort) {
            this.showSort = showSort;
        }

        public int getH5Sort() {
            return h5Sort;
        }

        public void setH5Sort(int h5Sort) {
            this.h5Sort = h5Sort;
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

        public int getQuestionIndex() {
            return questionIndex;
        }

        public void setQuestionIndex(int questionIndex) {
            this.questionIndex = questionIndex;
        }

        public String getTopicId() {
            return topicId;
        }

        public void setTopicId(String topicId) {
            this.topicId = topicId;
        }

        public String getSortName() {
            return sortName;
        }

        public void setSortName(String sortName) {
            this.sortName = sortName;
        }

        public float getSortNum() {
            return sortNum;
        }

        public void setSortNum(float sortNum) {
            this.sortNum = sortNum;
        }

        public int getFeedbackStatus() {
            return feedbackStatus;
        }

        public void setFeedbackStatus(int feedbackStatus) {
            this.feedbackStatus = feedbackStatus;
        }

        @Override
        public int compareTo(@NonNull QuestionModel o) {
            if(this.getSortNum() > o.getSortNum()){
                return 1;
            }else if(this.getSortNum() < o.getSortNum()){
                return -1;
            }else {
                return 0;
            }
        }

    }

    /**
     * Knowledge-point figures for a row: a name, the exam and anchor rates, a float rate and an
     * improvement flag, each stored as given with no range check.
     */
    public static class PointModel {
        private String knowledgeName;
        private double examMastryRate;
        private double anchorMastryRate;
        private double mastryFloatRate;
        private boolean masteryImprove;

        public String getKnowledgeName() {
            return knowledgeName;
        }

        public void setKnowledgeName(String knowledgeName) {
            this.knowledgeName = knowledgeName;
        }

        public double getExamMastryRate() {
            return examMastryRate;
        }

        public void setExamMastryRate(double examMastryRate) {
            this.examMastryRate = examMastryRate;
        }

        public double getAnchorMastryRate() {
            return anchorMastryRate;
        }

        public void setAnchorMastryRate(double anchorMastryRate) {
            this.anchorMastryRate = anchorMastryRate;
        }

        public double getMastryFloatRate() {
            return mastryFloatRate;
        }

        public void setMastryFloatRate(double mastryFloatRate) {
            this.mastryFloatRate = mastryFloatRate;
        }

        public boolean isMasteryImprove() {
            return masteryImprove;
        }

        public void setMasteryImprove(boolean masteryImprove) {
            this.masteryImprove = masteryImprove;
        }
    }


}
