/*
 * Models a personalized homework report, read from JSON by Gson field mapping. The result holds
 * summary numbers, a list of per-chapter mastery details, and two answer-card lists of different
 * shapes: one keyed by a single question id, the other by a main id plus an option id, each with
 * its own sort number. All classes are plain holders with no logic. A key missing from the JSON
 * leaves its field at the Java default: null for strings and lists, 0 for numbers, false for
 * booleans.
 */
package com.iflytek.app_student.modules.homepage.model.vo;

import com.google.gson.annotations.SerializedName;
import com.iflytek.newclass.hwCommon.icola.lib_base.net.BaseResponse;

import java.util.List;

public class GetPersonalizedWorkReportResponse extends BaseResponse {

    /**
     * Null when the payload has no result object, so callers check getResult() before reading any
     * summary.
     */
    private ResultBean result;

    public ResultBean getResult() {
        return result;
    }

    public void setResult(ResultBean result) {
        this.result = result;
    }
    /**
     * Report summary; the scalar fields are primitives, so a missing number reads as 0 and cannot
     * be told apart from a real zero.
     */
    public static class ResultBean {

        private String hwTitle;
        private int totalQues;
        private int costTime;
        /**
         * accuracy and totalRight are separate doubles; nothing here computes one from the other,
         * so each value is kept exactly as sent.
         */
        private double accuracy;
        private double totalRight;

        public double getTotalRight() {
            return totalRight;
        }

        public void setTotalRight(double totalRight) {
            this.totalRight = totalRight;
        }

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

        private List<ChapterMastryDetailBean> chapterMastryDetail;
        private List<AnswerCardBean> answerCard;
        /**
         * Both card lists may be filled at once, and the code here does not keep them in sync.
         */
        private List<NewAnswerCardsBean> newAnswerCards;

        public List<ChapterMastryDetailBean> getChapterMastryDetail() {
            return chapterMastryDetail;
        }

        public void setChapterMastryDetail(List<ChapterMastryDetailBean> chapterMastryDetail) {
            this.chapterMastryDetail = chapterMastryDetail;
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

        /**
         * Mastery of one chapter: current rate, earlier rate, the float between them, and a flag
         * for whether it rose. The values are stored independently, and nothing here checks that
         * they agree.
         */
        public static class ChapterMastryDetailBean {

            /**
             * The annotation binds the JSON key code to this field, so the Java name can change
             * freely; removing it would make Gson look for a key named codeX and leave the field
             * null.
             */
            @SerializedName("code")
            private String codeX;
            private String name;
            private double anchorMastryRate;

            private boolean masteryImprove;// 掌握度是否上升，true表示上升，false表示下降或保持

            private double anchorMastryFloatRate;// 掌握度浮动

            // 之前的掌握度
            private double beforeAnchorMastryRate;

            public String getCodeX() {
                return codeX;
            }

            public void setCodeX(String codeX) {
                this.codeX = codeX;
            }

            public String getName() {
                return name;
            }

            public void setName(String name) {
                this.name = name;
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

        /**
         * One flat answer-card entry: a question id, its position and an int result type passed
         * through unchanged.
         */
        public static class AnswerCardBean {

            private String questionId;
            private int sort;
            /**
             * Gson binds the key isResource to this field by its name; the accessor names
             * isIsResource and setIsResource do not affect binding, but renaming the field would.
             */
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
         * Answer-card entry that pairs a main item with one option, each with its own id and sort
         * number, plus the string cardSortName.
         */
        public static class NewAnswerCardsBean {

            private String mainId;
            private String optionId;
            private int mainSort;
            private int optionSort;
            private String cardSortName;
            /**
             * A missing hasResource key reads as false, so such a card looks like one without a
             * resource.
             */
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
    }
}
