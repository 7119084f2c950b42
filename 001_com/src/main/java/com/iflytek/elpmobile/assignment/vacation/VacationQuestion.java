/*
 * Holds one vacation-homework question as a Serializable bean: the topic detail, the user's
 * answers and topic log, a class statistic string, and three optional video attachments. Every
 * member is a plain getter or setter over one field, with no validation, copying or derived state,
 * so callers fill it field by field and read back exactly what they stored.
 */
package com.iflytek.elpmobile.assignment.vacation;

import com.iflytek.elpmobile.framework.model.BaseVideoDetailInfo;
import com.iflytek.elpmobile.framework.model.MicroVideoDetailInfo;
import com.iflytek.elpmobile.framework.model.VacationHomeworkSavaOneAnswerModel;

import java.io.Serializable;
import java.util.List;

/**
 * Java serialisation writes every non-transient field, so each field type here, including the list
 * elements, must itself be serializable or writing an instance throws NotSerializableException.
 */
public class VacationQuestion implements Serializable {
	private TopicDetail topicDetail;
	/**
	 * Primitive, so it reads 0 until setAnswerCount is called; the object fields read null until
	 * set.
	 */
	private int answerCount;
	private VacationTopicLogOfUser topicLogOfUser;
	private List<String> seqtNoOfTopicPack;
	private String topicStatOfClass;

	/**
	 * Stored by reference: the setter keeps the caller's list, so later changes to that list show
	 * through getUserAnswer.
	 */
	private List<VacationHomeworkSavaOneAnswerModel> userAnswer;

	/**
	 * 视听对象，包含对单题的一些视听信息
	 */
	private BaseVideoDetailInfo mVideoDetailInfo = null;

	/**
	 * 视频解析列表
	 */
	private List<MicroVideoDetailInfo> mVideoParseList = null;

	/**
	 * 视频讲解结构体
	 */
	private MicroVideoDetailInfo mVideoParse = null;

	/**
	 * 设置单题视频解析对象
	 *
	 * @param videoParse 单题视频解析对象
	 */
	public void setVideoParse(MicroVideoDetailInfo videoParse) {
		this.mVideoParse = videoParse;
	}

	/**
	 * 获取单题视频解析对象
	 *
	 * @return 单题视频解析对象
	 */
	public MicroVideoDetailInfo getVideoParse() {
		return mVideoParse;
	}

	/**
	 * 设置视频讲评列表
	 *
	 * @param videoParseList 视频讲评列表
	 */
	public void setVideoParseList(List<MicroVideoDetailInfo> videoParseList) {
		this.mVideoParseList = videoParseList;
	}

	/**
	 * 获取视频讲评列表
	 *
	 * @return 视频讲评列表
	 */
	public List<MicroVideoDetailInfo> getVideoParseList() {
		return mVideoParseList;
	}

	/**
	 * 设置单题对应的视频对象
	 *
	 * @param questionVideo 视频对象
	 */
	public void setVideoInfo(BaseVideoDetailInfo questionVideo) {
		this.mVideoDetailInfo = questionVideo;
	}

	/**
	 * 获取单题对应的视频对象
	 *
	 * @return 视频对象
	 */
	public BaseVideoDetailInfo getVideoInfo() {
		return mVideoDetailInfo;
	}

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
