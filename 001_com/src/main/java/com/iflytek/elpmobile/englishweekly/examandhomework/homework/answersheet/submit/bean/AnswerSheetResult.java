/*
 * Collects one submission of a scanned answer sheet: sheet and homework identifiers, image paths,
 * page keys and, per page, a PageResult whose TopicResult entries carry question ids, types and
 * answers. Every list field starts empty, so getters return a non-null list until a setter
 * replaces it. Setters keep the caller's list object rather than copying it.
 */
package com.iflytek.elpmobile.englishweekly.examandhomework.homework.answersheet.submit.bean;

import java.util.ArrayList;
import java.util.List;

public class AnswerSheetResult {

	private String sheetId;
	private String homeworkName;
	private String homeworkId;

	private List<String> imagePaths = new ArrayList<String>();
	/**
	 * The submitter fills this in the same order as pages, so position i in both lists refers to
	 * the same page.
	 */
	private List<String> pageKeys = new ArrayList<String>();
	private List<PageResult> pages = new ArrayList<PageResult>();

	public String getSheetId() {
		return sheetId;
	}

	public void setSheetId(String sheetId) {
		this.sheetId = sheetId;
	}

	public String getHomeworkId() {
		return homeworkId;
	}

	public void setHomeworkId(String homeworkId) {
		this.homeworkId = homeworkId;
	}

	public String getHomeworkName() {
		return homeworkName;
	}

	public void setHomeworkName(String homeworkName) {
		this.homeworkName = homeworkName;
	}

	public List<String> getImagePaths() {
		return imagePaths;
	}

	public void setImagePaths(List<String> imagePaths) {
		this.imagePaths = imagePaths;
	}

	public List<String> getPageKeys() {
		return pageKeys;
	}

	public void setPageKeys(List<String> pageKeys) {
		this.pageKeys = pageKeys;
	}

	public List<PageResult> getPages() {
		return pages;
	}

	public void setPages(List<PageResult> pages) {
		this.pages = pages;
	}

	public static class PageResult {

		/**
		 * Kept as a String and copied from the identify result's page index.
		 */
		private String pageIndex;
		private List<TopicResult> topics = new ArrayList<TopicResult>();

		public List<TopicResult> getTopics() {
			return topics;
		}

		public void setTopics(List<TopicResult> topics) {
			this.topics = topics;
		}

		public String getPageIndex() {
			return pageIndex;
		}

		public void setPageIndex(String pageIndex) {
			this.pageIndex = pageIndex;
		}

	}

	public static class TopicResult {

		/**
		 * The submitter stores the scan result's own id list here, so later changes to either one
		 * are visible through both.
		 */
		private List<Integer> questionIds = new ArrayList<Integer>();
		/**
		 * The submitter sets this to an empty string for topic type 0 and leaves it null for other
		 * types.
		 */
		private String answerText;
		private int questionType;
		private int topicType; // 0 OMR
		/**
		 * For topic type 0 this holds the single OMR choice result; for other types the submitter
		 * adds the literal "X".
		 */
		private List<String> answers = new ArrayList<String>();
		/**
		 * markStatus defaults to 0 and markIndex to -1 until set, and nothing in this class
		 * interprets either value.
		 */
		private int markStatus = 0;
		private int markIndex = -1;

		public List<Integer> getQuestionIds() {
			return questionIds;
		}

		public void setQuestionIds(List<Integer> questionIds) {
			this.questionIds = questionIds;
		}

		public String getAnswerText() {
			return answerText;
		}

		public void setAnswerText(String answerText) {
			this.answerText = answerText;
		}

		public int getTopicType() {
			return topicType;
		}

		public void setTopicType(int topicType) {
			this.topicType = topicType;
		}

		public List<String> getAnswers() {
			return answers;
		}

		public void setAnswers(List<String> answers) {
			this.answers = answers;
		}

		public int getQuestionType() {
			return questionType;
		}

		public void setQuestionType(int questionType) {
			this.questionType = questionType;
		}

		public int getMarkStatus() {
			return markStatus;
		}

		public void setMarkStatus(int markStatus) {
			this.markStatus = markStatus;
		}

		public int getMarkIndex() {
			return markIndex;
		}

		public void setMarkIndex(int markIndex) {
			this.markIndex = markIndex;
		}
	}

}
