/*
 * Gathers what is needed to save the answer to one homework question and flattens it into loopj
 * RequestParams for sending. Callers fill the fields through setters and then call toRequestParam,
 * which writes each field under a key spelled exactly like the field. The answer object is turned
 * into text with its own toJsonString method.
 */
package com.iflytek.elpmobile.study.network.bean;

import com.iflytek.elpmobile.framework.model.VacationHomeworkSavaOneAnswerModel;
import com.loopj.android.http.RequestParams;

/**
 * Desc:存储一道题答案的实体
 * 
 */
public class VacationHomeworkSavaOneModel {

	private String token;
	private String homeworkId;
	private String subjectId;
	private String paperId;
	private String topicId;
	private int topicSort;
	private int subTopicSort;
	private String topicType;
	private VacationHomeworkSavaOneAnswerModel answer;
	private int costTime;
	
	public String getToken() {
		return token;
	}
	public void setToken(String token) {
		this.token = token;
	}
	public String getHomeworkId() {
		return homeworkId;
	}
	public void setHomeworkId(String homeworkId) {
		this.homeworkId = homeworkId;
	}
	public String getSubjectId() {
		return subjectId;
	}
	public void setSubjectId(String subjectId) {
		this.subjectId = subjectId;
	}
	public String getPaperId() {
		return paperId;
	}
	public void setPaperId(String paperId) {
		this.paperId = paperId;
	}
	public String getTopicId() {
		return topicId;
	}
	public void setTopicId(String topicId) {
		this.topicId = topicId;
	}
	
	public int getTopicSort() {
		return topicSort;
	}
	public void setTopicSort(int topicSort) {
		this.topicSort = topicSort;
	}
	public int getSubTopicSort() {
		return subTopicSort;
	}
	public void setSubTopicSort(int subTopicSort) {
		this.subTopicSort = subTopicSort;
	}
	public String getTopicType() {
		return topicType;
	}
	public void setTopicType(String topicType) {
		this.topicType = topicType;
	}
	public VacationHomeworkSavaOneAnswerModel getAnswer() {
		return answer;
	}
	public void setAnswer(VacationHomeworkSavaOneAnswerModel answer) {
		this.answer = answer;
	}
	
	public int getCostTime() {
		return costTime;
	}
	public void setCostTime(int costTime) {
		this.costTime = costTime;
	}
	/**
	 * Builds a new RequestParams on each call, so field changes made afterwards only reach params
	 * built later.
	 */
	public RequestParams toRequestParam(){
		RequestParams params = new RequestParams();
		params.put("token",token);
		params.put("homeworkId",homeworkId);
		params.put("subjectId",subjectId);
		params.put("paperId",paperId);
		params.put("topicId",topicId);
		// Int fields go in as numbers, so a sort value or cost time that was never set is sent as
		// 0.
		params.put("topicSort",topicSort);
		params.put("subTopicSort",subTopicSort);
		params.put("topicType",topicType);
		// A null answer is still sent, as an empty string, so the answer key is present in every
		// params object this method builds.
		if(answer != null){
			params.put("answer",answer.toJsonString());
		}else{
			params.put("answer","");
		}
		
		params.put("costTime",costTime);
		
		return params;
	}
}
