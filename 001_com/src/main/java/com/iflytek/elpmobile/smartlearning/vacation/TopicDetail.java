/*
 * Holds the data for one topic: descriptive attributes such as type, phase, grades, subject,
 * difficulty and knowledge points; the HTML for the stem, answer and analysis; and any material,
 * sub-topics and section. It is a plain holder with getters and setters only. No parsing,
 * validation or defaulting happens here, so every reference field starts null and each boolean or
 * count starts false or 0 until a setter fills it.
 */
package com.iflytek.elpmobile.smartlearning.vacation;

import java.util.List;

public class TopicDetail {

	/** 题目的基本属性 试题类型、试题年级、学段、学科、试题题型、难易度等 **/

	// 标识
	private String topicId;
	// 题目类型
	private String type;
	// 是否是多子题 true 或者false
	private boolean multiSubTopic;
	// 版本号
	private String version;
	// 学段
	private VacationPhase phase;
	// 年级
	private List<VacationGrade> grades;
	// 所属学科
	private VacationSubject subject;
	// 难易度
	private VacationDifficulty difficulty;
	// 知识点
	private List<List<VacationKnowledge>> knowledges;
	// 主观题答案
	private List<String> subjectiveAnswer;
	// 选项答案
	private List<VacationOptionAnswer> optionAnswer;
	// 试卷名
	private String paperName;

	/** 题目渲染的html属性 */
	// 题目题干以及其他
	private String rawHtml;
	// 题目答案
	private String answerHtml;
	// 题目解析
	private String analysisHtml;
	// 材料
	private String material;
	// 题目数量
	private int questionCount;
	// 子题目
	private List<VacationSubTopic> subTopics;
	// 章节
	private VacationSection section;
	

	public String getTopicId() {
		return topicId;
	}

	public void setTopicId(String topicId) {
		this.topicId = topicId;
	}
	
	public String getVersion() {
		return version;
	}

	public void setVersion(String version) {
		this.version = version;
	}

	public String getPaperName() {
		return paperName;
	}

	public void setPaperName(String paperName) {
		this.paperName = paperName;
	}

	public String getRawHtml() {
		return rawHtml;
	}

	public void setRawHtml(String rawHtml) {
		this.rawHtml = rawHtml;
	}

	public String getAnswerHtml() {
		return answerHtml;
	}

	public void setAnswerHtml(String answerHtml) {
		this.answerHtml = answerHtml;
	}

	public String getAnalysisHtml() {
		return analysisHtml;
	}

	public void setAnalysisHtml(String analysisHtml) {
		this.analysisHtml = analysisHtml;
	}

	public int getQuestionCount() {
		return questionCount;
	}

	public void setQuestionCount(int questionCount) {
		this.questionCount = questionCount;
	}

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	public boolean isMultiSubTopic() {
		return multiSubTopic;
	}

	public void setMultiSubTopic(boolean multiSubTopic) {
		this.multiSubTopic = multiSubTopic;
	}

	public String getMaterial() {
		return material;
	}

	public void setMaterial(String material) {
		this.material = material;
	}

	public VacationSection getSection() {
		return section;
	}

	public void setSection(VacationSection section) {
		this.section = section;
	}

	public VacationPhase getPhase() {
		return phase;
	}

	public void setPhase(VacationPhase phase) {
		this.phase = phase;
	}

	public List<VacationGrade> getGrades() {
		return grades;
	}

	/**
	 * Stores the caller's list reference as given, null included, so later changes the caller
	 * makes to that list show through getGrades.
	 */
	public void setGrades(List<VacationGrade> grades) {
		this.grades = grades;
	}

	public VacationSubject getSubject() {
		return subject;
	}

	public void setSubject(VacationSubject subject) {
		this.subject = subject;
	}

	public VacationDifficulty getDifficulty() {
		return difficulty;
	}

	public void setDifficulty(VacationDifficulty difficulty) {
		this.difficulty = difficulty;
	}

	/**
	 * Returns the stored list itself, not a copy, so a caller that changes it changes this
	 * object's data as well.
	 */
	public List<List<VacationKnowledge>> getKnowledges() {
		return knowledges;
	}

	public void setKnowledges(List<List<VacationKnowledge>> knowledges) {
		this.knowledges = knowledges;
	}

	public List<VacationSubTopic> getSubTopics() {
		return subTopics;
	}

	/**
	 * Like the other list setters, this keeps the given reference and does no copying or null
	 * check.
	 */
	public void setSubTopics(List<VacationSubTopic> subTopics) {
		this.subTopics = subTopics;
	}

	public List<VacationOptionAnswer> getOptionAnswer() {
		return optionAnswer;
	}

	public void setOptionAnswer(List<VacationOptionAnswer> optionAnswer) {
		this.optionAnswer = optionAnswer;
	}

	public List<String> getSubjectiveAnswer() {
		return subjectiveAnswer;
	}

	public void setSubjectiveAnswer(List<String> subjectiveAnswer) {
		this.subjectiveAnswer = subjectiveAnswer;
	}

}
