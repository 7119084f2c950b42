/*
 * Gson-mapped knowledge map report for one student homework: ResultBean holds summary figures and
 * a list of per-topic answer rows. Gson fills the private fields directly by reflection, so the
 * getters and setters serve only callers. TopicAnswerDetailBean is the element type shown by
 * KnowledgeMapReportAdapter, which reads it through getTopicAnswerDetail().
 */
package com.iflytek.newclass.app_student.modules.knowledge_map.model.vo;

import com.iflytek.newclass.hwCommon.icola.lib_base.net.BaseResponse;

import java.util.List;

public class KnowledgeMapReportResponse extends BaseResponse {

    /**
     * Left null when the JSON has no result, so getResult() can return null.
     */
    private ResultBean result;

    public ResultBean getResult() {
        return result;
    }

    public void setResult(ResultBean result) {
        this.result = result;
    }

    /**
     * No ratio is stored; a caller dividing rightAnswerCount by answerCount as ints gets 0 for 7
     * and 10, and an ArithmeticException when answerCount is 0.
     */
    public static class ResultBean {
        /**
         * Parsed as a double with no range check; its scale, fraction or percent, is whatever the
         * server sends.
         */
        private double anchorMastry;  /*答题结束时的分段稳定掌握率*/
        private double anchorMastryImprove; /* 知识掌握率提升 */
        private int answerCount;  /* 答题数量 */
        private int rightAnswerCount;  /* 正确数量 */
        private int costTime;  /* 用时(s) */
        private String hwTitle;  /* 学生作业标题 */
        /**
         * Null when the JSON omits it, and an empty list when the server sends none.
         */
        private List<TopicAnswerDetailBean> topicAnswerDetail;  /* 答题详情 */

        public double getAnchorMastry() {
            return anchorMastry;
        }

        public void setAnchorMastry(double anchorMastry) {
            this.anchorMastry = anchorMastry;
        }

        public int getAnswerCount() {
            return answerCount;
        }

        public void setAnswerCount(int answerCount) {
            this.answerCount = answerCount;
        }

        public double getAnchorMastryImprove() {
            return anchorMastryImprove;
        }

        public void setAnchorMastryImprove(double anchorMastryImprove) {
            this.anchorMastryImprove = anchorMastryImprove;
        }

        public int getRightAnswerCount() {
            return rightAnswerCount;
        }

        public void setRightAnswerCount(int rightAnswerCount) {
            this.rightAnswerCount = rightAnswerCount;
        }

        public int getCostTime() {
            return costTime;
        }

        public void setCostTime(int costTime) {
            this.costTime = costTime;
        }

        public String getHwTitle() {
            return hwTitle;
        }

        public void setHwTitle(String hwTitle) {
            this.hwTitle = hwTitle;
        }

        /**
         * Returns the stored list itself, so changes made by the caller, including by the adapter,
         * show up in this bean.
         */
        public List<TopicAnswerDetailBean> getTopicAnswerDetail() {
            return topicAnswerDetail;
        }

        public void setTopicAnswerDetail(List<TopicAnswerDetailBean> topicAnswerDetail) {
            this.topicAnswerDetail = topicAnswerDetail;
        }


        /**
         * One answered topic; sort gives its position in the report, while the numeric values of
         * resultType are set by the server.
         */
        public static class TopicAnswerDetailBean {
            private String id;
            private int resultType;
            private String stuQuestionId;  /* 学生问题id */
            private String type;
            private int sort;  /* 序号 */
            /**
             * Per-topic time, separate from the homework total in ResultBean.costTime.
             */
            private int costTime;  /* 耗时 */

            public String getId() {
                return id;
            }

            public void setId(String id) {
                this.id = id;
            }

            public String getStuQuestionId() {
                return stuQuestionId;
            }

            public void setStuQuestionId(String stuQuestionId) {
                this.stuQuestionId = stuQuestionId;
            }

            public int getSort() {
                return sort;
            }

            public void setSort(int sort) {
                this.sort = sort;
            }

            public String getType() {
                return type;
            }

            public void setType(String type) {
                this.type = type;
            }

            public int getResultType() {
                return resultType;
            }

            public void setResultType(int resultType) {
                this.resultType = resultType;
            }

            public int getCostTime() {
                return costTime;
            }

            public void setCostTime(int costTime) {
                this.costTime = costTime;
            }
        }
    }
}
