/*
 * Holds per-exam report visibility switches. The forbid_ flags hide ranks, averages, high scores,
 * the original paper and score PK. The user_ and show_ flags turn on level and distribution views.
 * Three lookup methods map an ExamReportEnums.ExamDataType scope to the matching class, grade or
 * union flag, so report screens can ask one question per scope instead of reading each field.
 * Every flag starts false, so an object with nothing set hides nothing and shows no optional
 * section.
 */
package com.iflytek.elpmobile.paper.model;

import com.iflytek.elpmobile.paper.ui.exam.model.ExamReportEnums;

import java.io.Serializable;

public class CustomForbidDTO implements Serializable {

	/**
	 * The rank, average and high-score flags each come in three scopes: Class, Grade and Union.
	 * The type-based lookups below choose among them.
	 */
	private boolean forbid_Class_Rank; // 禁止班级排名
	private boolean forbid_Grade_Rank;
	private boolean forbid_Union_Rank;
	private boolean forbid_Class_AvgScore; // 禁止班级平均分
	private boolean forbid_Class_HighScore;
	private boolean forbid_Grade_AvgScore;
	private boolean forbid_Grade_HighScore;
	private boolean forbid_Union_AvgScore;
	private boolean forbid_Union_HighScore;
	private boolean forbid_Origin_Paper;
	private boolean forbid_Score_PK;
	private boolean user_Score_To_Level; // 用户分数段
	private boolean user_Ratio_To_Level; // 用户自身在当前组别的排名段
	/**
	 * The explicit false here is the same as Java's default, which the other fields get
	 * implicitly.
	 */
	private boolean show_Score_Distribution = false; // 分数分布
	private boolean show_UserLevel = false; // 用户水平描述
	private boolean show_WrongTopic_Training = false; // 纠错训练

	public boolean isUser_Ratio_To_Level() {
		return user_Ratio_To_Level;
	}

	public void setUser_Ratio_To_Level(boolean user_Ratio_To_Level) {
		this.user_Ratio_To_Level = user_Ratio_To_Level;
	}

	public boolean isUser_Score_To_Level() {
		return user_Score_To_Level;
	}

	public void setUser_Score_To_Level(boolean user_Score_To_Level) {
		this.user_Score_To_Level = user_Score_To_Level;
	}

	public boolean isForbid_Class_Rank() {
		return forbid_Class_Rank;
	}

	public void setForbid_Class_Rank(boolean forbid_Class_Rank) {
		this.forbid_Class_Rank = forbid_Class_Rank;
	}

	public boolean isForbid_Grade_Rank() {
		return forbid_Grade_Rank;
	}

	public void setForbid_Grade_Rank(boolean forbid_Grade_Rank) {
		this.forbid_Grade_Rank = forbid_Grade_Rank;
	}

	public boolean isForbid_Union_Rank() {
		return forbid_Union_Rank;
	}

	public void setForbid_Union_Rank(boolean forbid_Union_Rank) {
		this.forbid_Union_Rank = forbid_Union_Rank;
	}

	public boolean isForbid_Class_AvgScore() {
		return forbid_Class_AvgScore;
	}

	public void setForbid_Class_AvgScore(boolean forbid_Class_AvgScore) {
		this.forbid_Class_AvgScore = forbid_Class_AvgScore;
	}

	public boolean isForbid_Class_HighScore() {
		return forbid_Class_HighScore;
	}

	public void setForbid_Class_HighScore(boolean forbid_Class_HighScore) {
		this.forbid_Class_HighScore = forbid_Class_HighScore;
	}

	public boolean isForbid_Grade_AvgScore() {
		return forbid_Grade_AvgScore;
	}

	public void setForbid_Grade_AvgScore(boolean forbid_Grade_AvgScore) {
		this.forbid_Grade_AvgScore = forbid_Grade_AvgScore;
	}

	public boolean isForbid_Grade_HighScore() {
		return forbid_Grade_HighScore;
	}

	public void setForbid_Grade_HighScore(boolean forbid_Grade_HighScore) {
		this.forbid_Grade_HighScore = forbid_Grade_HighScore;
	}

	public boolean isForbid_Union_AvgScore() {
		return forbid_Union_AvgScore;
	}

	public void setForbid_Union_AvgScore(boolean forbid_Union_AvgScore) {
		this.forbid_Union_AvgScore = forbid_Union_AvgScore;
	}

	public boolean isForbid_Union_HighScore() {
		return forbid_Union_HighScore;
	}

	public void setForbid_Union_HighScore(boolean forbid_Union_HighScore) {
		this.forbid_Union_HighScore = forbid_Union_HighScore;
	}

	public boolean isForbid_Origin_Paper() {
		return forbid_Origin_Paper;
	}

	public void setForbid_Origin_Paper(boolean forbid_Origin_Paper) {
		this.forbid_Origin_Paper = forbid_Origin_Paper;
	}

	public boolean isForbid_Score_PK() {
		return forbid_Score_PK;
	}

	public void setForbid_Score_PK(boolean forbid_Score_PK) {
		this.forbid_Score_PK = forbid_Score_PK;
	}

	/**
	 * TypeClass, TypeGrade and TypeEntrance each choose their own rank flag, and TypeEntrance
	 * reads the Union field. Any other enum value falls to default and returns false, meaning not
	 * forbidden. A null type throws NullPointerException, because switching on a null enum does
	 * that. For example, with forbid_Union_Rank set to true, isForbidRank(TypeEntrance) returns
	 * true while isForbidRank(TypeClass) still returns forbid_Class_Rank.
	 */
	public boolean isForbidRank(ExamReportEnums.ExamDataType type) {
		boolean ret = false;
		switch (type) {
		case TypeClass:
			ret = forbid_Class_Rank;
			break;
		case TypeGrade:
			ret = forbid_Grade_Rank;
			break;
		case TypeEntrance:
			ret = forbid_Union_Rank;
			break;
		// Scopes with no matching flag are treated as allowed.
		default:
			break;
		}
		return ret;
	}

	/**
	 * Uses the same scope mapping as isForbidRank, but for the average-score flags. Unlisted
	 * scopes return false.
	 */
	public boolean isForbidAvgScore(ExamReportEnums.ExamDataType type) {
		boolean ret = false;
		switch (type) {
		case TypeClass:
			ret = forbid_Class_AvgScore;
			break;
		case TypeGrade:
			ret = forbid_Grade_AvgScore;
			break;
		case TypeEntrance:
			ret = forbid_Union_AvgScore;
			break;
		default:
			break;
		}
		return ret;
	}

	/**
	 * Uses the same scope mapping again, for the high-score flags.
	 */
	public boolean isForbidHighScore(ExamReportEnums.ExamDataType type) {
		boolean ret = false;
		switch (type) {
		case TypeClass:
			ret = forbid_Class_HighScore;
			break;
		case TypeGrade:
			ret = forbid_Grade_HighScore;
			break;
		case TypeEntrance:
			ret = forbid_Union_HighScore;
			break;
		default:
			break;
		}
		return ret;
	}

	/**
	 * Returns true only when both class and grade rank are hidden. With just one of them set, the
	 * result is false.
	 */
	public boolean isForbidClass_RankAndGrade_Rank() {
		return forbid_Class_Rank && forbid_Grade_Rank;
	}

	public boolean isShow_Score_Distribution() {
		return show_Score_Distribution;
	}

	public void setShow_Score_Distribution(boolean show_Score_Distribution) {
		this.show_Score_Distribution = show_Score_Distribution;
	}

	public boolean isShow_UserLevel() {
		return show_UserLevel;
	}

	public void setShow_UserLevel(boolean show_UserLevel) {
		this.show_UserLevel = show_UserLevel;
	}

	public boolean isShow_WrongTopic_Training() {
		return show_WrongTopic_Training;
	}

	public void setShow_WrongTopic_Training(boolean show_WrongTopic_Training) {
		this.show_WrongTopic_Training = show_WrongTopic_Training;
	}

}
