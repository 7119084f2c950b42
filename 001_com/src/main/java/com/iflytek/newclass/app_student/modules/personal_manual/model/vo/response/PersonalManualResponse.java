package com.iflytek.newclass.app_student.modules.personal_manual.model.vo.response;

import com.iflytek.newclass.hwCommon.icola.lib_base.net.BaseResponse;

import java.util.List;

/**
 * Report of a personal-manual (individual learning) homework: title, corrector, score rate, topic count and
 * time spent; every answered topic with its scores; the knowledge points with their mastery.
 */
public class PersonalManualResponse extends BaseResponse {

    private ResultBean result;

    public ResultBean getResult() {
        return result;
    }

    public static class ResultBean {
        private String hwTitle;
        private String correctUserName;
        private double scoreRate;
        private int totalCount;
        /** Seconds; -1 when unknown. */
        private int costTime = -1;
        private List<AnswerTopicListBean> answerTopicList;
        private List<Knowledge> knowledgeList;

        public String getHwTitle() {
            return hwTitle;
        }

        public String getCorrectUserName() {
            return correctUserName;
        }

        public double getScoreRate() {
            return scoreRate;
        }

        public int getTotalCount() {
            return totalCount;
        }

        public int getCostTime() {
            return costTime;
        }

        public List<AnswerTopicListBean> getAnswerTopicList() {
            return answerTopicList;
        }

        public List<Knowledge> getKnowledgeList() {
            return knowledgeList;
        }

        public static class AnswerTopicListBean {
            private String id;
            private int sort;
            private String sortName;
            private double stuScore;
            private double totalScore;
            private int resultType;
            private boolean corrected;
            private int feedbackStatus;
            private List<OptionListBean> optionList;

            public String getId() {
                return id;
            }

            public int getSort() {
                return sort;
            }

            public String getSortName() {
                return sortName;
            }

            public double getStuScore() {
                return stuScore;
            }

            public double getTotalScore() {
                return totalScore;
            }

            public int getResultType() {
                return resultType;
            }

            public boolean isCorrected() {
                return corrected;
            }

            public int getFeedbackStatus() {
                return feedbackStatus;
            }

            public List<OptionListBean> getOptionList() {
                return optionList;
            }

            public static class OptionListBean {
                private int answerFlag;
                private String commentAudio;

                public int getAnswerFlag() {
                    return answerFlag;
                }

                public String getCommentAudio() {
                    return commentAudio;
                }
            }
        }

        public static class Knowledge {
            private String knowledgeName;
            private double anchorMastryRate;
            private double examMastryRate;
            private boolean masteryImprove;
            private double mastryFloatRate;

            public String getKnowledgeName() {
                return knowledgeName;
            }

            public double getAnchorMastryRate() {
                return anchorMastryRate;
            }

            public double getExamMastryRate() {
                return examMastryRate;
            }

            public boolean isMasteryImprove() {
                return masteryImprove;
            }

            public double getMastryFloatRate() {
                return mastryFloatRate;
            }
        }
    }
}
