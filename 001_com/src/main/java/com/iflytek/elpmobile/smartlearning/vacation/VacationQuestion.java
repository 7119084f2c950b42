/*
 * Holds one parsed entry of the homework's topicList. VacationHomeworkParser fills it field by
 * field and then reads it back to build a QuestionInfo.
 */
package com.iflytek.elpmobile.smartlearning.vacation;

import com.iflytek.elpmobile.smartlearning.engine.network.bean.VacationHomeworkSavaOneAnswerModel;

import java.util.List;

public class VacationQuestion {
    /**
     * Null when the entry has no topicDetail object, in which case the parser produces a
     * QuestionInfo with only defaults.
     */
    private TopicDetail topicDetail;
    private int answerCount;
    private VacationTopicLogOfUser topicLogOfUser;
    /**
     * Its size is used as the question count, and more than one entry marks the question as
     * multi-topic.
     */
    private List<String> seqtNoOfTopicPack;
    /**
     * Positions line up with sub-topics, and the list is null when no answers were saved.
     */
    private List<VacationHomeworkSavaOneAnswerModel> userAnswer;
    /**
     * Stored as raw JSON text and not read by the parser.
     */
    private String topicStatOfClass;

    public TopicDetail getTopicDetail() {
        return topicDetail;
    }

    public void setTopicDetail(TopicDetail topicDetail) {
        this.topicDetail = topicDetail;
    }

    public int getAnswerCount() {
        return answerCount;
    }

    public void setAnswerCount(int answerCount) {
        this.answerCount = answerCount;
    }

    public VacationTopicLogOfUser getTopicLogOfUser() {
        return topicLogOfUser;
    }

    public void setTopicLogOfUser(VacationTopicLogOfUser topicLogOfUser) {
        this.topicLogOfUser = topicLogOfUser;
    }

    public List<String> getSeqtNoOfTopicPack() {
        return seqtNoOfTopicPack;
    }

    public void setSeqtNoOfTopicPack(List<String> seqtNoOfTopicPack) {
        this.seqtNoOfTopicPack = seqtNoOfTopicPack;
    }

    public List<VacationHomeworkSavaOneAnswerModel> getUserAnswer() {
        return userAnswer;
    }

    public void setUserAnswer(List<VacationHomeworkSavaOneAnswerModel> userAnswer) {
        this.userAnswer = userAnswer;
    }

    public String getTopicStatOfClass() {
        return topicStatOfClass;
    }

    public void setTopicStatOfClass(String topicStatOfClass) {
        this.topicStatOfClass = topicStatOfClass;
    }
}
