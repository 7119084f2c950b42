/*
 * Pairs each result of starting a PK with a server result code and a user-facing message, and
 * looks up the message for a given code.
 */
package com.iflytek.elpmobile.study.common;

/**
 * 发起PK错误码定义
 */
public enum PKCreateCodeType {

	FAIL(-1, "联网失败，请检查网络连接"), // 联网失败，直接默认错误吧
	SUCCESS(0, "发起PK成功"),
	USER_NOT_EXIST(2001, "PK用户不存在"),
	TARGET_IS_PKING(1001, "对手还在PK中，换个对手试试吧"),
	PK_NOT_DEAL(1002, "您还有未处理的PK邀请，拒绝或完成PK后才能发起邀请"),
	/**
	 * Carries the same text as SUCCESS, so a caller showing the looked-up text reports this code
	 * as a successful start.
	 */
	PUSH_TO_TARGET_ERROR(40602, "发起PK成功");

	/**
	 * These defaults are always overwritten by the constructor.
	 */
	private int resultCode = -1;
	private String resultText = null;

	private PKCreateCodeType(int resultCode, String ResultText) {
		this.resultCode = resultCode;
		this.resultText = ResultText;
	}

	public int getResultCode() {
		return resultCode;
	}

	public String getResultText() {
		return resultText;
	}

	/**
	 * 根据返回码，获取返回说明
	 */
	public static String getStringByCode(int resultCode) {

		// Compares the code against each constant in turn. For example, 1002 yields PK_NOT_DEAL's
		// text, and an unlisted code such as 500 yields null.
		if (resultCode == PKCreateCodeType.FAIL.getResultCode()) {
			return PKCreateCodeType.FAIL.getResultText();
		} else if (resultCode == PKCreateCodeType.SUCCESS.getResultCode()) {
			return PKCreateCodeType.SUCCESS.getResultText();
		} else if (resultCode == PKCreateCodeType.USER_NOT_EXIST.getResultCode()) {
			return PKCreateCodeType.USER_NOT_EXIST.getResultText();
		} else if (resultCode == PKCreateCodeType.TARGET_IS_PKING.getResultCode()) {
			return PKCreateCodeType.TARGET_IS_PKING.getResultText();
		} else if (resultCode == PKCreateCodeType.PK_NOT_DEAL.getResultCode()) {
			return PKCreateCodeType.PK_NOT_DEAL.getResultText();
		} else if (resultCode == PKCreateCodeType.PUSH_TO_TARGET_ERROR.getResultCode()) {
			return PKCreateCodeType.PUSH_TO_TARGET_ERROR.getResultText();
		}

		return null;
	}
}
