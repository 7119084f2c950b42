/*
 * Gson-mapped homework report response kept in private fields behind getter and setter pairs. The
 * result holds answer count, right answer count and cost time as ints, mastery and its improvement
 * as doubles, a homework title, and a list of per-topic details with id, question id, type, result
 * type, cost time and sort. Getters return the stored references directly, so a caller that
 * changes the returned list changes the response itself.
 */
package com.iflytek.app_student.modules.knowledge_map.model.vo;

import com.iflytek.newclass.hwCommon.icola.lib_base.net.BaseResponse;

import java.util.List;

public class KnowledgeMapReportResponse extends BaseResponse {

    /**
     * Left null when the JSON has no result, so callers must null-check getResult.
     */
    private ResultBean result;

    public ResultBean getResult() {
        return result;
    }

    public void setResult(ResultBean result) {
        this.result = result;
    }

    public static class ResultBean {
        /**
         * Int and double fields default to 0 when their keys are absent, which cannot be told
         * apart from a real zero.
         */
        private int answerCount;
        private int costTime;
        private int rightAnswerCount;
        private double anchorMastry;
        private double anchorMastryImprove;
        private String hwTitle;
        /**
         * Null when the JSON omits it; getTopicAnswerDetail returns this same list, not a copy.
         */
        private List<TopicAnswerDetailBean> topicAnswerDetail;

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

        public List<TopicAnswerDetailBean> getTopicAnswerDetail() {
            return topicAnswerDetail;
        }

        public void setTopicAnswerDetail(List<TopicAnswerDetailBean> topicAnswerDetail) {
            this.topicAnswerDetail = topicAnswerDetail;
        }

        /**
         * One answered topic; sort is only a stored value, and no code here orders the list by it.
         */
        public static class TopicAnswerDetailBean {

            private String id;
            private String stuQuestionId;
            private String type;
            private int resultType;
            private int costTime;
            private int sort;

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
