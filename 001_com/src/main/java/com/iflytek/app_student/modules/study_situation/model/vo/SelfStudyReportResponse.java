/*
 * Models the report reply as one ResultBean. It holds a title, time and accuracy figures,
 * class-level mastery values, and three lists of nested beans for two answer-card shapes and
 * per-anchor-point mastery. Every type is a plain mutable bean of getter and setter pairs with no
 * logic, so values stay exactly as set. Unset fields keep Java defaults: null, 0, 0.0 or false.
 * Callers must check result and each list for null before use.
 */
package com.iflytek.app_student.modules.study_situation.model.vo;

import com.iflytek.newclass.hwCommon.icola.lib_base.net.BaseResponse;

import java.util.List;

public class SelfStudyReportResponse extends BaseResponse {
    /**
     * This is a single object, unlike the list reply whose result is a List; it is null until
     * setResult is called.
     */
    private ResultBean result;

    public ResultBean getResult() {
        return result;
    }

    public void setResult(ResultBean result) {
        this.result = result;
    }

    public static class ResultBean {
        private String hwTitle;
        /**
         * costTime is an int while accuracy is a double; no unit or range is enforced, so any
         * value a caller sets is kept.
         */
        private int costTime;
        private double accuracy;
        /**
         * totalQues is an int but totalRight is a double, so totalRight can hold a fraction, and
         * nothing ties it to totalQues.
         */
        private int totalQues;
        private double totalRight;
        /**
         * Typed as Object, so this class fixes no shape for it. getChapterMastryDetail returns it
         * unchanged, and callers must inspect or cast it before use.
         */
        private Object chapterMastryDetail;
        /**
         * These three values mirror the rate, float rate and improve flag kept per entry in
         * AnchorPointMasteryDetailBean. No method here computes one from the other.
         */
        private double classAnchorPointMasteryRate;
        private double classAnchorMastryFloatRate;
        private boolean classMasteryImprove;
        /**
         * Two answer-card shapes sit side by side: AnswerCardBean has one sort per questionId,
         * while NewAnswerCardsBean keeps separate main and option ids and sorts. The two lists are
         * independent, and either may be null.
         */
        private List<AnswerCardBean> answerCard;
        private List<NewAnswerCardsBean> newAnswerCards;
        private List<AnchorPointMasteryDetailBean> anchorPointMasteryDetail;

        public String getHwTitle() {
            return hwTitle;
        }

        public void setHwTitle(String hwTitle) {
            this.hwTitle = hwTitle;
        }

        public int getCostTime() {
            return costTime;
        }

        public void setCostTime(int costTime) {
            this.costTime = costTime;
        }

        public double getAccuracy() {
            return accuracy;
        }

        public void setAccuracy(double accuracy) {
            this.accuracy = accuracy;
        }

        public int getTotalQues() {
            return totalQues;
        }

        public void setTotalQues(int totalQues) {
            this.totalQues = totalQues;
        }

        public double getTotalRight() {
            return totalRight;
        }

        public void setTotalRight(double totalRight) {
            this.totalRight = totalRight;
        }

        public Object getChapterMastryDetail() {
            return chapterMastryDetail;
        }

        public void setChapterMastryDetail(Object chapterMastryDetail) {
            this.chapterMastryDetail = chapterMastryDetail;
        }

        public double getClassAnchorPointMasteryRate() {
            return classAnchorPointMasteryRate;
        }

        public void setClassAnchorPointMasteryRate(double classAnchorPointMasteryRate) {
            this.classAnchorPointMasteryRate = classAnchorPointMasteryRate;
        }

        public double getClassAnchorMastryFloatRate() {
            return classAnchorMastryFloatRate;
        }

        public void setClassAnchorMastryFloatRate(double classAnchorMastryFloatRate) {
            this.classAnchorMastryFloatRate = classAnchorMastryFloatRate;
        }

        public boolean isClassMasteryImprove() {
            return classMasteryImprove;
        }

        public void setClassMasteryImprove(boolean classMasteryImprove) {
            this.classMasteryImprove = classMasteryImprove;
        }

        public List<AnswerCardBean> getAnswerCard() {
            return answerCard;
        }

        public void setAnswerCard(List<AnswerCardBean> answerCard) {
            this.answerCard = answerCard;
        }

        public List<NewAnswerCardsBean> getNewAnswerCards() {
            return newAnswerCards;
        }

        public void setNewAnswerCards(List<NewAnswerCardsBean> newAnswerCards) {
            this.newAnswerCards = newAnswerCards;
        }

        public List<AnchorPointMasteryDetailBean> getAnchorPointMasteryDetail() {
            return anchorPointMasteryDetail;
        }

        public void setAnchorPointMasteryDetail(List<AnchorPointMasteryDetailBean> anchorPointMasteryDetail) {
            this.anchorPointMasteryDetail = anchorPointMasteryDetail;
        }

        /**
         * One card entry keyed by questionId; sort is an int position, and resultType is an int
         * code whose values this class does not define.
         */
        public static class AnswerCardBean {

            private String questionId;
            private int sort;
            private int resultType;
            /**
             * Because the field is named isResource, its accessors are isIsResource and
             * setIsResource, so code reading this property must use those names.
             */
            private boolean isResource;

            public String getQuestionId() {
                return questionId;
            }

            public void setQuestionId(String questionId) {
                this.questionId = questionId;
            }

            public int getSort() {
                return sort;
            }

            public void setSort(int sort) {
                this.sort = sort;
            }

            public boolean isIsResource() {
                return isResource;
            }

            public void setIsResource(boolean isResource) {
                this.isResource = isResource;
            }

            public int getResultType() {
                return resultType;
            }

            public void setResultType(int resultType) {
                this.resultType = resultType;
            }
        }

        /**
         * Each entry holds two id and order pairs, mainId with mainSort and optionId with
         * optionSort, plus cardSortName as a label string kept as given.
         */
        public static class NewAnswerCardsBean {

            private String mainId;
            private String optionId;
            private int mainSort;
            private int optionSort;
            private String cardSortName;
            private boolean hasResource;
            /**
             * An int code, as in AnswerCardBean; nothing in this class maps its values.
             */
            private int resultType;

            public String getMainId() {
                return mainId;
            }

            public void setMainId(String mainId) {
                this.mainId = mainId;
            }

            public String getOptionId() {
                return optionId;
            }

            public void setOptionId(String optionId) {
                this.optionId = optionId;
            }

            public int getMainSort() {
                return mainSort;
            }

            public void setMainSort(int mainSort) {
                this.mainSort = mainSort;
            }

            public int getOptionSort() {
                return optionSort;
            }

            public void setOptionSort(int optionSort) {
                this.optionSort = optionSort;
            }

            public String getCardSortName() {
                return cardSortName;
            }

            public void setCardSortName(String cardSortName) {
                this.cardSortName = cardSortName;
            }

            public boolean isHasResource() {
                return hasResource;
            }

            public void setHasResource(boolean hasResource) {
                this.hasResource = hasResource;
            }

            public int getResultType() {
                return resultType;
            }

            public void setResultType(int resultType) {
                this.resultType = resultType;
            }
        }

        /**
         * One row per anchor point: anchorTopicId and anchorPointName identify it, and three
         * doubles hold the current, before and float rates.
         */
        public static class AnchorPointMasteryDetailBean {

            private String anchorTopicId;

            private String anchorPointName;

            private double anchorMastryRate;
            /**
             * Stored independently: setting any rate leaves it unchanged, and no method here
             * compares beforeAnchorMastryRate with anchorMastryRate.
             */
            private boolean masteryImprove;
            private double anchorMastryFloatRate;
            private double beforeAnchorMastryRate;

            public String getAnchorTopicId() {
                return anchorTopicId;
            }

            public void setAnchorTopicId(String anchorTopicId) {
                this.anchorTopicId = anchorTopicId;
            }

            public String getAnchorPointName() {
                return anchorPointName;
            }

            public void setAnchorPointName(String anchorPointName) {
                this.anchorPointName = anchorPointName;
            }

            public double getAnchorMastryRate() {
                return anchorMastryRate;
            }

            public void setAnchorMastryRate(double anchorMastryRate) {
                this.anchorMastryRate = anchorMastryRate;
            }

            public boolean isMasteryImprove() {
                return masteryImprove;
            }

            public void setMasteryImprove(boolean masteryImprove) {
                this.masteryImprove = masteryImprove;
            }

            public double getAnchorMastryFloatRate() {
                return anchorMastryFloatRate;
            }

            public void setAnchorMastryFloatRate(double anchorMastryFloatRate) {
                this.anchorMastryFloatRate = anchorMastryFloatRate;
            }

            public double getBeforeAnchorMastryRate() {
                return beforeAnchorMastryRate;
            }

            public void setBeforeAnchorMastryRate(double beforeAnchorMastryRate) {
                this.beforeAnchorMastryRate = beforeAnchorMastryRate;
            }
        }
    }
}
