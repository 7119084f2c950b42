/*
 * Carries one test item as a mutable bean: paper, subject, phase, grades, difficulty, stem and
 * answer in raw and HTML form, analysis, sub-questions, option answers and related knowledge.
 * Every field is read and written only through a plain getter and setter pair with no checks, so
 * any value stays null, zero or false until its setter runs. Accessor names lowercase each word
 * after the first, so paperName is reached through setPapername and getPapername, and callers must
 * use those spellings.
 */
package com.iflytek.elpmobile.study.model.pkmodel;

import java.util.List;

public class PKObjectBean {
	private String paperName;
	private Subject subject;  
	private int score; //分数
	/**
	 * setSubtopics stores the caller's list reference itself, so later edits to that list show
	 * through getSubtopics.
	 */
	private List<Subtopics> subTopics;//子题信息
	private Difficulty difficulty; 
	private List<String> subjectiveAnswerList; //答案
	private String rawImage;   //题目原图
	private String type;       //试题类型
	private Section section;   //所属栏目
	private String version;    //版本号
	private String answerHtml;  //答案
	private String rawHtml;    //题干
	private String analysisHtml;     //解析
	/**
	 * An int that reads 0 until setQuestioncount is called.
	 */
	private int questionCount;      //题目数量
	private String topicId;     //题目id
	/**
	 * Defaults to false and is read through getMultisubtopic, not an is-prefixed getter.
	 */
	private boolean multiSubTopic;   //是否多子题目
	/**
	 * Each entry is an Optionanswer pairing an answer string with an option count.
	 */
	private List<Optionanswer> optionAnswer;
	private List<Grades> grades;
	private Phase phase;  //阶段
	/**
	 * Nested lists: the outer list holds groups, and each inner list holds Knowledges entries;
	 * null until setKnowledges runs.
	 */
	private List<List<Knowledges>> knowledges; //相关知识
	

	public void setPapername(String paperName) {
		this.paperName = paperName;
	}

	public String getPapername() {
		return paperName;
	}

	public void setSubject(Subject subject) {
		this.subject = subject;
	}

	public Subject getSubject() {
		return subject;
	}

	public void setScore(int score) {
		this.score = score;
	}

	public int getScore() {
		return score;
	}

	public void setSubtopics(List<Subtopics> subTopics) {
		this.subTopics = subTopics;
	}

	public List<Subtopics> getSubtopics() {
		return subTopics;
	}

	public void setDifficulty(Difficulty difficulty) {
		this.difficulty = difficulty;
	}

	public Difficulty getDifficulty() {
		return difficulty;
	}

	public void setSubjectiveanswerlist(List<String> subjectiveAnswerList) {
		this.subjectiveAnswerList = subjectiveAnswerList;
	}

	public List<String> getSubjectiveanswerlist() {
		return subjectiveAnswerList;
	}

	public void setRawimage(String rawImage) {
		this.rawImage = rawImage;
	}

	public String getRawimage() {
		return rawImage;
	}

	public void setType(String type) {
		this.type = type;
	}

	public String getType() {
		return type;
	}

	public void setSection(Section section) {
		this.section = section;
	}

	public Section getSection() {
		return section;
	}

	public void setVersion(String version) {
		this.version = version;
	}

	public String getVersion() {
		return version;
	}

	public void setAnswerhtml(String answerHtml) {
		this.answerHtml = answerHtml;
	}

	public String getAnswerhtml() {
		return answerHtml;
	}

	public void setRawhtml(String rawHtml) {
		this.rawHtml = rawHtml;
	}

	public String getRawhtml() {
		return rawHtml;
	}

	public void setAnalysishtml(String analysisHtml) {
		this.analysisHtml = analysisHtml;
	}

	public String getAnalysishtml() {
		return analysisHtml;
	}

	public void setQuestioncount(int questionCount) {
		this.questionCount = questionCount;
	}

	public int getQuestioncount() {
		return questionCount;
	}

	public void setTopicid(String topicId) {
		this.topicId = topicId;
	}

	public String getTopicid() {
		return topicId;
	}

	public void setMultisubtopic(boolean multiSubTopic) {
		this.multiSubTopic = multiSubTopic;
	}

	public boolean getMultisubtopic() {
		return multiSubTopic;
	}

	public void setOptionanswer(List<Optionanswer> optionAnswer) {
		this.optionAnswer = optionAnswer;
	}

	public List<Optionanswer> getOptionanswer() {
		return optionAnswer;
	}

	public void setGrades(List<Grades> grades) {
		this.grades = grades;
	}

	public List<Grades> getGrades() {
		return grades;
	}

	public void setPhase(Phase phase) {
		this.phase = phase;
	}

	public Phase getPhase() {
		return phase;
	}

	/**
	 * Keeps the given nested list by reference, so the outer list and its inner lists stay shared
	 * with the caller.
	 */
	public void setKnowledges(List<List<Knowledges>> knowledges) {
		this.knowledges = knowledges;
	}

	public List<List<Knowledges>> getKnowledges() {
		return knowledges;
	}
}
