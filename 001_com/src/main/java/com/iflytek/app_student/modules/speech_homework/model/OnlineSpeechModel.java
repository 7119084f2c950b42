/*
 * Carries the summary of an online speech homework attempt: time spent, practice count, homework
 * id and a list of per-question details. Each AnswerDetailBean holds a question's type, title,
 * several sub-scores and chapter fields, plus a list of AnswerListBean items. Each of those items
 * has content, an integer score, an audio URL, a question id and a per-word status string. The
 * classes only store and return values; nothing here computes, checks or converts scores.
 */
package com.iflytek.app_student.modules.speech_homework.model;

import java.util.List;

public class OnlineSpeechModel {

    /**
     * costTime and practiceCount default to 0 when never set; this class fixes no unit for
     * costTime.
     */
    private int costTime;
    private int practiceCount;
    private String hwId;
    /**
     * Not initialized, so it is null until setAnswerDetail is called; callers iterating it must
     * check for null.
     */
    private List<AnswerDetailBean> answerDetail;

    public int getCostTime() {
        return costTime;
    }

    public void setCostTime(int costTime) {
        this.costTime = costTime;
    }

    public int getPracticeCount() {
        return practiceCount;
    }

    public void setPracticeCount(int practiceCount) {
        this.practiceCount = practiceCount;
    }

    public String getHwId() {
        return hwId;
    }

    public void setHwId(String hwId) {
        this.hwId = hwId;
    }

    /**
     * Returns the stored list itself, so changes made through it are seen by every holder of this
     * model.
     */
    public List<AnswerDetailBean> getAnswerDetail() {
        return answerDetail;
    }

    public void setAnswerDetail(List<AnswerDetailBean> answerDetail) {
        this.answerDetail = answerDetail;
    }

    /**
     * All sub-scores in this bean are Strings, while AnswerListBean.score is an int. Code that
     * compares or sums them must parse these first and handle null or non-numeric text.
     */
    public static class AnswerDetailBean {

        private String questionType;
        private String questionTitle;
        private String fluency_score;
        private String integrity_score;
        private String speed_score;
        private String accuracy_score;
        private String tone_score;
        private String phone_score;
        private String standard_score;
        /**
         * Null until set, like answerDetail at the outer level.
         */
        private List<AnswerListBean> answerList;

        // 课文跟读，试列跟读
        private String chapter;
        // 章节编码
        private String chapterCode;

        public String getStandard_score() {
            return standard_score;
        }

        public void setStandard_score(String standard_score) {
            this.standard_score = standard_score;
        }

        public String getChapter() {
            return chapter;
        }

        public void setChapter(String chapter) {
            this.chapter = chapter;
        }

        public String getChapterCode() {
            return chapterCode;
        }

        public void setChapterCode(String chapterCode) {
            this.chapterCode = chapterCode;
        }

        public String getTone_score() {
            return tone_score;
        }

        public void setTone_score(String tone_score) {
            this.tone_score = tone_score;
        }

        public String getPhone_score() {
            return phone_score;
        }

        public void setPhone_score(String phone_score) {
            this.phone_score = phone_score;
        }

        public String getQuestionTitle() {
            return questionTitle;
        }

        public void setQuestionTitle(String questionTitle) {
            this.questionTitle = questionTitle;
        }

        public String getFluency_score() {
            return fluency_score;
        }

        public void setFluency_score(String fluency_score) {
            this.fluency_score = fluency_score;
        }

        public String getIntegrity_score() {
            return integrity_score;
        }

        public void setIntegrity_score(String integrity_score) {
            this.integrity_score = integrity_score;
        }


        public String getQuestionType() {
            return questionType;
        }

        public void setQuestionType(String questionType) {
            this.questionType = questionType;
        }

        public String getSpeed_score() {
            return speed_score;
        }

        public void setSpeed_score(String speed_score) {
            this.speed_score = speed_score;
        }

        public String getAccuracy_score() {
            return accuracy_score;
        }

        public void setAccuracy_score(String accuracy_score) {
            this.accuracy_score = accuracy_score;
        }

        public List<AnswerListBean> getAnswerList() {
            return answerList;
        }

        public void setAnswerList(List<AnswerListBean> answerList) {
            this.answerList = answerList;
        }

        /**
         * Each instance is one answered item inside a question's answerList.
         */
        public static class AnswerListBean {
            /**
             * content : aaa
             * score : 100
             * audioUrl :
             * questionId : 11111
             * cerCellWordStatus : [{"cerWord":"Hello","isChinese":false,"score":86.0},{"cerWord":"sunshine","isChinese":false,"score":75.0}]
             */

            private String content;
            /**
             * Defaults to 0 when never set, which a reader cannot tell apart from a real score of
             * 0.
             */
            private int score;
            private String audioUrl;
            private String questionId;
            /**
             * Kept as a raw String. Per the sample above, it holds a JSON array of per-word
             * entries, so any use of the word scores requires parsing it first.
             */
            private String cerCellWordStatus;

            public int getScore() {
                return score;
            }

            public void setScore(int score) {
                this.score = score;
            }

            public String getContent() {
                return content;
            }

            public void setContent(String content) {
                this.content = content;
            }

            public String getAudioUrl() {
                return audioUrl;
            }

            public void setAudioUrl(String audioUrl) {
                this.audioUrl = audioUrl;
            }


            public String getCerCellWordStatus() {
                return cerCellWordStatus;
            }

            public void setCerCellWordStatus(String cerCellWordStatus) {
                this.cerCellWordStatus = cerCellWordStatus;
            }

            public String getQuestionId() {
                return questionId;
            }

            public void setQuestionId(String questionId) {
                this.questionId = questionId;
            }
        }


    }
}
