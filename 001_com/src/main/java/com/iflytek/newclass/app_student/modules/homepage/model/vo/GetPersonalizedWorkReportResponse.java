/*
 * Models the personalized homework report: a result holding the title, time, accuracy, question
 * counts and three lists of chapter and answer-card entries. Each nested class is a plain bean of
 * private fields with getters and setters. The only mapping hint is the code key renamed onto
 * codeX, and no logic runs in these types.
 */
package com.iflytek.newclass.app_student.modules.homepage.model.vo;

import com.google.gson.annotations.SerializedName;
import com.iflytek.newclass.hwCommon.icola.lib_base.net.BaseResponse;

import java.util.List;

/**
 * 个性化作业报告
 */
public class GetPersonalizedWorkReportResponse extends BaseResponse {

	/**
	 * Stays null until setResult is called or a deserializer fills it, so callers of getResult
	 * should check for null before reading the report.
	 */
	private ResultBean result;

	public ResultBean getResult() {
		return result;
	}

	public void setResult(ResultBean result) {
		this.result = result;
	}

	/**
	 * Report body. Numbers default to 0 and lists to null when nothing sets them, so an empty
	 * report reads as zero time, zero accuracy and no cards.
	 */
	public static class ResultBean {

		private String hwTitle;
		private int costTime;
		/**
		 * accuracy is a double and totalQues an int, and nothing here derives one from the other,
		 * so any ratio between them comes from whoever fills the bean.
		 */
		private double accuracy;
		private int totalQues;
		// 正确的题数
		private double totalRight;
		/**
		 * Three independent lists. answerCard and newAnswerCards hold question entries in two
		 * shapes (questionId and sort, or mainId and optionId with their own sorts), and nothing
		 * here keeps them in step.
		 */
		private List<ChapterMastryDetailBean> chapterMastryDetail;
		private List<AnswerCardBean> answerCard;
		private List<NewAnswerCardsBean> newAnswerCards;

		public String getHwTitle() {
			return hwTitle;
		}

		public void setHwTitle(String hwTitle) {
			this.hwTitle = hwTitle;
		}

		public int getCostTime() {
			return costTime;
		}

		public void setCostTime(int costTime) {
			this.costTime = costTime;
		}

		public double getAccuracy() {
			return accuracy;
		}

		public void setAccuracy(double accuracy) {
			this.accuracy = accuracy;
		}

		public int getTotalQues() {
			return totalQues;
		}

		public void setTotalQues(int totalQues) {
			this.totalQues = totalQues;
		}

		public double getTotalRight() {
			return totalRight;
		}

		public void setTotalRight(double totalRight) {
			this.totalRight = totalRight;
		}

		public List<ChapterMastryDetailBean> getChapterMastryDetail() {
			return chapterMastryDetail;
		}

		public void setChapterMastryDetail(List<ChapterMastryDetailBean> chapterMastryDetail) {
			this.chapterMastryDetail = chapterMastryDetail;
		}

		public List<AnswerCardBean> getAnswerCard() {
			return answerCard;
		}

		public void setAnswerCard(List<AnswerCardBean> answerCard) {
			this.answerCard = answerCard;
		}

		public List<NewAnswerCardsBean> getNewAnswerCards() {
			return newAnswerCards;
		}

		public void setNewAnswerCards(List<NewAnswerCardsBean> newAnswerCards) {
			this.newAnswerCards = newAnswerCards;
		}

		/**
		 * One entry per chapter, holding a current rate, an earlier rate, a float rate and an
		 * improvement flag. The bean stores them as given and does not compute the flag or the
		 * float from the two rates.
		 */
		public static class ChapterMastryDetailBean {

			/**
			 * This annotation makes Gson read the JSON key code into codeX. The field can be
			 * renamed freely, but without the annotation Gson would look for a codeX key instead.
			 */
			@SerializedName("code")
			private String codeX;
			private String name;
			private double anchorMastryRate;
			private boolean masteryImprove;
			private double anchorMastryFloatRate;
			private double beforeAnchorMastryRate;

			public String getCodeX() {
				return codeX;
			}

			public void setCodeX(String codeX) {
				this.codeX = codeX;
			}

			public String getName() {
				return name;
			}

			public void setName(String name) {
				this.name = name;
			}

			public double getAnchorMastryRate() {
				return anchorMastryRate;
			}

			public void setAnchorMastryRate(double anchorMastryRate) {
				this.anchorMastryRate = anchorMastryRate;
			}

			public boolean isMasteryImprove() {
				return masteryImprove;
			}

			public void setMasteryImprove(boolean masteryImprove) {
				this.masteryImprove = masteryImprove;
			}

			public double getAnchorMastryFloatRate() {
				return anchorMastryFloatRate;
			}

			public void setAnchorMastryFloatRate(double anchorMastryFloatRate) {
				this.anchorMastryFloatRate = anchorMastryFloatRate;
			}

			public double getBeforeAnchorMastryRate() {
				return beforeAnchorMastryRate;
			}

			public void setBeforeAnchorMastryRate(double beforeAnchorMastryRate) {
				this.beforeAnchorMastryRate = beforeAnchorMastryRate;
			}
		}

		/**
		 * Flat answer-card entry keyed by questionId and ordered by sort. Its int resultType is
		 * not interpreted in this class.
		 */
		public static class AnswerCardBean {

			private String questionId;
			private int sort;
			private boolean isResource;
			private int resultType;

			public String getQuestionId() {
				return questionId;
			}

			public void setQuestionId(String questionId) {
				this.questionId = questionId;
			}

			public int getSort() {
				return sort;
			}

			public void setSort(int sort) {
				this.sort = sort;
			}

			/**
			 * The getter is named isIsResource because the field itself is isResource. Gson maps
			 * the field, not the getter, so the JSON key stays isResource.
			 */
			public boolean isIsResource() {
				return isResource;
			}

			public void setIsResource(boolean isResource) {
				this.isResource = isResource;
			}

			public int getResultType() {
				return resultType;
			}

			public void setResultType(int resultType) {
				this.resultType = resultType;
			}
		}

		/**
		 * Answer-card entry split into a main question and an option, each with its own sort, plus
		 * a label in cardSortName and the same int resultType as the flat card.
		 */
		public static class NewAnswerCardsBean {

			private String mainId;
			private String optionId;
			private int mainSort;
			private int optionSort;
			private String cardSortName;
			private boolean hasResource;
			private int resultType;

			public String getMainId() {
				return mainId;
			}

			public void setMainId(String mainId) {
				this.mainId = mainId;
			}

			public String getOptionId() {
				return optionId;
			}

			public void setOptionId(String optionId) {
				this.optionId = optionId;
			}

			public int getMainSort() {
				return mainSort;
			}

			public void setMainSort(int mainSort) {
				this.mainSort = mainSort;
			}

			public int getOptionSort() {
				return optionSort;
			}

			public void setOptionSort(int optionSort) {
				this.optionSort = optionSort;
			}

			public String getCardSortName() {
				return cardSortName;
			}

			public void setCardSortName(String cardSortName) {
				this.cardSortName = cardSortName;
			}

			public boolean isHasResource() {
				return hasResource;
			}

			public void setHasResource(boolean hasResource) {
				this.hasResource = hasResource;
			}

			public int getResultType() {
				return resultType;
			}

			public void setResultType(int resultType) {
				this.resultType = resultType;
			}
		}
	}
}
