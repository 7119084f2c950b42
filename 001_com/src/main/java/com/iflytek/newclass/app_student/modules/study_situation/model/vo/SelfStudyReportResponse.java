/*
 * Models the report reply for one homework as a single ResultBean. It holds summary numbers,
 * class-level anchor-point mastery and three lists: an answer card, a second answer card shape
 * with main and option positions, and per-anchor-point details. Every member is a plain field with
 * an unchecked getter and setter, so unset lists and strings are null and unset numbers are zero.
 * chapterMastryDetail is typed Object, so it has no fixed shape here and readers must inspect its
 * runtime type before use.
 */
package com.iflytek.newclass.app_student.modules.study_situation.model.vo;

import com.iflytek.newclass.hwCommon.icola.lib_base.net.BaseResponse;

import java.util.List;

public class SelfStudyReportResponse extends BaseResponse {

    /**
     * Unlike SelfStudyListResponse, the result here is one object rather than a list.
     */
    private ResultBean result;

    public ResultBean getResult() {
        return result ;
    }

    public void setResult(ResultBean result) {
        this.result = result;
    }

    public static class ResultBean {

        /**
         * accuracy is stored as received and is not computed from totalRight and totalQues here.
         * totalRight is a double while totalQues is an int.
         */
        private double accuracy;
        private Object chapterMastryDetail;
        /**
         * These follow the same rate-plus-direction pattern that ChapterMasteryDialog displays.
         * Passing them to newInstance requires narrowing the doubles to float.
         */
        private double classAnchorMastryFloatRate;
        private double classAnchorPointMasteryRate;
        private boolean classMasteryImprove;
        private int costTime;
        private String hwTitle;
        private int totalQues;
        private double totalRight;
        /**
         * Each of these three lists is null when the reply omits it, not empty.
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
         * One answer card entry with an int sort and an int resultType whose codes are not defined
         * here. The doubled Is in isIsResource and setIsResource comes from the field itself being
         * named isResource.
         */
        public static class AnswerCardBean {

            private String questionId;
            private int sort;
            private boolean isResource;
            private int resultType;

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
         * Carries a main id and sort pair, an option id and sort pair, a cardSortName string and a
         * hasResource flag. Unlike AnswerCardBean, the flag field has no is prefix, so its getter
         * is isHasResource.
         */
        public static class NewAnswerCardsBean {

            private String mainId;
            private String optionId;
            private int mainSort;
            private int optionSort;
            private String cardSortName;
            private boolean hasResource;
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
         * The current rate, the earlier rate and the float rate are stored independently. Nothing
         * checks that 70 before and 82 now comes with a float of 12, or that masteryImprove
         * matches the sign of the float.
         */
        public static class AnchorPointMasteryDetailBean {

            private String anchorTopicId;
            private String anchorPointName;
            private double anchorMastryRate;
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
