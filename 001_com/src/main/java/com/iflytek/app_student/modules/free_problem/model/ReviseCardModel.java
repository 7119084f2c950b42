/*
 * Describes one question type on a revision card: its name, sort position and option count, plus
 * its questions as ReviseQuestionModel entries. Both classes are plain beans with private fields,
 * getters and setters and no other logic; reviseQuestionModel stays null until
 * setReviseQuestionModel is called.
 */
package com.iflytek.app_student.modules.free_problem.model;

import java.util.List;

public class ReviseCardModel {

    private String questionTypeName;
    private int questionTypeSort;
    private int optionCount;
    private List<ReviseQuestionModel> reviseQuestionModel;

    /**
     * Holds one question's id, answered flag, its bigSort, smallSort and switchSort numbers and
     * its showSort text; each field keeps its default until its setter runs.
     */
    public static class ReviseQuestionModel {

        private int bigSort;
        private boolean isAnswer;
        private String questionId;
        private String showSort;
        private int smallSort;
        private int switchSort;

        public String getQuestionId() {
            return questionId;
        }

        public void setQuestionId(String questionId) {
            this.questionId = questionId;
        }

        /**
         * The boolean field isAnswer is read through isAnswer() and written through setAnswer(),
         * so under the JavaBeans naming rules the property is named answer.
         */
        public boolean isAnswer() {
            return isAnswer;
        }

        public void setAnswer(boolean answer) {
            isAnswer = answer;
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

        public String getShowSort() {
            return showSort;
        }

        public void setShowSort(String showSort) {
            this.showSort = showSort;
        }

        public int getSwitchSort() {
            return switchSort;
        }

        public void setSwitchSort(int switchSort) {
            this.switchSort = switchSort;
        }
    }

    public String getQuestionTypeName() {
        return questionTypeName;
    }

    public void setQuestionTypeName(String questionTypeName) {
        this.questionTypeName = questionTypeName;
    }

    public int getQuestionTypeSort() {
        return questionTypeSort;
    }

    public void setQuestionTypeSort(int questionTypeSort) {
        this.questionTypeSort = questionTypeSort;
    }

    public List<ReviseQuestionModel> getReviseQuestionModel() {
        return reviseQuestionModel;
    }

    public void setReviseQuestionModel(List<ReviseQuestionModel> reviseQuestionModel) {
        this.reviseQuestionModel = reviseQuestionModel;
    }

    public int getOptionCount() {
        return optionCount;
    }

    public void setOptionCount(int optionCount) {
        this.optionCount = optionCount;
    }
}
