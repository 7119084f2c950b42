/*
 * Maps the two PK question sources, by chapter and by knowledge point, to integer codes, and maps
 * a code back to its constant name.
 */
package com.iflytek.elpmobile.study.common;

/**
 * PK内容类型定义
 */
public enum PKContentType {

	Chapter(0), // 按章节出PK题
	Knowledge(1); // 按知识点出PK题

	private int PKContentTypeCode;

	private PKContentType(int PKContentTypeCode) {
		this.PKContentTypeCode = PKContentTypeCode;
	}

	public int getPKContentTypeCode() {
		return PKContentTypeCode;
	}

	/**
	 * 根据PK内容类型，获取PK内容类型名称
	 */
	public static String getStringByCode(int PKContentTypeCode) {

		// For example, 1 returns "Knowledge". Any code other than 0 or 1 returns null.
		if (PKContentTypeCode == PKContentType.Chapter.getPKContentTypeCode()) {
			return PKContentType.Chapter.name();
		} else if (PKContentTypeCode == PKContentType.Knowledge.getPKContentTypeCode()) {
			return PKContentType.Knowledge.name();
		}

		return null;
	}
}
