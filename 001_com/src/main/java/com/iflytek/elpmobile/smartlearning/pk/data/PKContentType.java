/*
 * Maps the two PK content kinds to the numeric codes 0 and 1, and turns a code back into its
 * constant name.
 */
package com.iflytek.elpmobile.smartlearning.pk.data;

/**
 * @ClassName: PKContentType
 * @Description: PK对决的条目类型
 */
public enum PKContentType {

	Chapter(0), // 章节 (行为分析)
	Knowledge(1); // 知识点(能力分析)

	private int PKContentTypeCode = 0;

	private PKContentType(int code) {
		PKContentTypeCode = code;
	}

	public final int getPKContentTypeCode() {
		return PKContentTypeCode;
	}

	/**
	 * Returns "Chapter" for 0 and "Knowledge" for 1. Any other code returns null.
	 */
	public static String getStringByCode(int pkType) {
		String result = null;
		if (pkType == PKContentType.Chapter.getPKContentTypeCode()) {
			result = PKContentType.Chapter.name();
		} else if (pkType == PKContentType.Knowledge.getPKContentTypeCode()) {
			result = PKContentType.Knowledge.name();
		}
		return result;
	}
}
