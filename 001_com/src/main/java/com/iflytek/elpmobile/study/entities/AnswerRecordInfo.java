/*
 * Pairs one answer with its topic, result text and mark score, and nests the Topic type that
 * describes the question. Both are plain holders with getters and setters and no checks. Numbers
 * start at 0, booleans at false and references at null.
 */
package com.iflytek.elpmobile.study.entities;

public class AnswerRecordInfo {

    private static final long serialVersionUID = 0L;

    /**
     * Topic is an inner, non-static class, so creating one outside this class needs an existing
     * record, as in record.new Topic(). Each Topic then keeps a hidden reference to that record.
     */
    public class Topic {

        private static final long serialVersionUID = 0L;

        private String id;

        private int seqNo;

        private int subTopicSort;

        private int questionCount;

        private boolean subjective;

        /**
         * @param id the id to set
         */
        public void setId(String id) {
            this.id = id;
        }

        /**
         * @return the id
         */
        public String getId() {
            return id;
        }

        public void setSeqNo(int seqNo) {
            this.seqNo = seqNo;
        }

        public int getSeqNo() {
            return seqNo;
        }

        public void setSubTopicSort(int subTopicSort) {
            this.subTopicSort = subTopicSort;
        }

        public int getSubTopicSort() {
            return subTopicSort;
        }

        public void setQuestionCount(int questionCount) {
            this.questionCount = questionCount;
        }

        public int getQuestionCount() {
            return questionCount;
        }

        public void setSubjective(boolean subjective) {
            this.subjective = subjective;
        }

        public boolean getSubjective() {
            return subjective;
        }
    }

    /**
     * Stays null until setTopic is called; getTopic hands back the same reference that was stored.
     */
    private Topic topic;

    private String answer;

    private String result;

    /**
     * Held as an int, so a fractional mark cannot be stored here.
     */
    private int markScore;

    public void setTopic(Topic topic) {
        this.topic = topic;
    }

    public Topic getTopic() {
        return topic;
    }

    public void setAnswer(String answer) {
        this.answer = answer;
    }

    public String getAnswer() {
        return answer;
    }

    public void setResult(String result) {
        this.result = result;
    }

    public String getResult() {
        return result;
    }

    public void setMarkScore(int markScore) {
        this.markScore = markScore;
    }

    public int getMarkScore() {
        return markScore;
    }

}
