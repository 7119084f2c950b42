package com.iflytek.elpmobile.paper.ui.exam.model;

import java.io.Serializable;

/**
 * 分数，排名等信息相关显示方法
 */
public class ScoreFormatter implements Serializable {

	private static final long serialVersionUID = 4628166560152678471L;

	/**
	 * 如果该数是整形,不带小数点
	 * 
	 * @param score
	 */
	public static String withoutPointZero(float score) {
		// Drops the decimal point when the value is within 1e-7 of its truncation: 85.0f gives
		// "85", and 85.5f gives "85.5".
		if (Math.abs(score - (int) score) < 1e-7) {
			return "" + (int) score;
		} else {
			return "" + score;
		}
	}

	/**
	 * 判断分数等级
	 * 
	 * @param score
	 * @param fullScore
	 * @return A: 分数占比大于等于85% B: 大于或等于70%,小于85% C: 大于或等于60%,小于70% D: 小于60%
	 */
	public static String getScoreLevel(float score, float fullScore) {
		String level = null;
		// A non-positive full score yields "--" instead of dividing by it.
		if (fullScore <= 0) {
			level = "--";
		} else {
			float percent = score / fullScore;
			if (percent >= 0.85f) {
				level = "A";
			} else if (percent >= 0.7f) {
				level = "B";
			} else if (percent >= 0.6f) {
				level = "C";
			} else {
				level = "D";
			}
		}
		return level;
	}

	/**
	 * 获取战胜百分比等级字母
	 * 
	 * @param percent
	 * @return 0到25为A.25到50B.50到75C.75到100为D
	 */
	public static String getBeatPercentLevel(float percent) {
		String level = null;
		// Upper bounds are inclusive, so 25 gives "A" and 25.5 gives "B".
		if (percent <= 25) {
			level = "A";
		} else if (percent <= 50) {
			level = "B";
		} else if (percent <= 75) {
			level = "C";
		} else {
			level = "D";
		}
		return level;
	}

	/** The score as text without a trailing ".0" (the name the grade and guess pages use). */
	public static String formatScore(float score) {
		return withoutPointZero(score);
	}

	public static String format(float score) {
		return withoutPointZero(score);
	}

	/**
	 * value rounded half-up to the given number of decimals, e.g. round(85.46f, 1) is 85.5.
	 */
	public static double round(float value, int scale) {
		return new java.math.BigDecimal(Float.toString(value)).setScale(scale, java.math.RoundingMode.HALF_UP).doubleValue();
	}
}
