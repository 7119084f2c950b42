/*
 * Plain data bean for one objective question. It holds the paper name and counts, subject,
 * difficulty, section, phase, grades, the HTML for content, answer and analysis, knowledge points,
 * option answers and topic details. Every setter stores its argument as given, and every getter
 * returns the stored reference, so lists are shared with callers rather than copied. Accessor
 * names lowercase the inner word of each field, for example getPapername for paperName.
 */
package com.iflytek.elpmobile.study.model.objectmodel;

import java.util.List;

public class QuestionObjectBean {

	private String paperName;
	private int answeredCount;
	private Subject subject;
	private Difficulty difficulty;
	private String contentHtml;
	private String type;
	private Section section;
	private String version;
	/**
	 * A list of lists, so each outer element is itself a list of Knowledgelist entries. Neither
	 * level is checked here.
	 */
	private List<List<Knowledgelist>> knowledgeList;
	private Content content;
	private String answerHtml;
	private String analysisHtml;
	/**
	 * questionCount and answeredCount are independent ints, and nothing here keeps answeredCount
	 * within questionCount.
	 */
	private int questionCount;
	private String topicId;
	/**
	 * Read through getMultitopic, not an is-prefixed getter.
	 */
	private boolean multiTopic;
	/**
	 * Each Optionanswer pairs an answer string with an option count.
	 */
	private List<Optionanswer> optionAnswer;
	private List<Grades> grades;
	private Phase phase;
	/**
	 * Unset fields keep Java's defaults of null, 0 and false.
	 */
	public void setPapername(String paperName) {
		this.paperName = paperName;
	}

	public String getPapername() {
		return paperName;
	}

	public void setAnsweredcount(int answeredCount) {
		this.answeredCount = answeredCount;
	}

	public int getAnsweredcount() {
		return answeredCount;
	}

	public void setSubject(Subject subject) {
		this.subject = subject;
	}

	public Subject getSubject() {
		return subject;
	}

	public void setDifficulty(Difficulty difficulty) {
		this.difficulty = difficulty;
	}

	public Difficulty getDifficulty() {
		return difficulty;
	}

	public void setContenthtml(String contentHtml) {
		this.contentHtml = contentHtml;
	}

	public String getContenthtml() {
		return contentHtml;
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

	public void setKnowledgelist(List<List<Knowledgelist>> knowledgeList) {
		this.knowledgeList = knowledgeList;
	}

	public List<List<Knowledgelist>> getKnowledgelist() {
		return knowledgeList;
	}

	public void setContent(Content content) {
		this.content = content;
	}

	public Content getContent() {
		return content;
	}

	public void setAnswerhtml(String answerHtml) {
		this.answerHtml = answerHtml;
	}

	public String getAnswerhtml() {
		return answerHtml;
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

	public void setMultitopic(boolean multiTopic) {
		this.multiTopic = multiTopic;
	}

	public boolean getMultitopic() {
		return multiTopic;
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

}
