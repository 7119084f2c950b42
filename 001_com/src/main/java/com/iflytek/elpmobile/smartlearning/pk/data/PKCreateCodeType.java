/*
 * Pairs each result code of a PK creation request with the Chinese message shown to the user, and
 * looks up a message by its code.
 */
package com.iflytek.elpmobile.smartlearning.pk.data;

/**
 * @ClassName: PKCreateCodeType
 * @Description: 发起PK的结果码
 */
public enum PKCreateCodeType {

	/**
	 * Codes are not ordered by declaration. PUSH_TO_TARGET_ERROR (9001) carries the same text as
	 * SUCCESS, so a push failure still reads to the user as a successful start.
	 */
	FAIL(-1, "联网失败，请检查网络连接"), SUCCESS(0, "发起PK成功"), USER_NOT_EXIST(
			2001, "PK用户不存在"), TARGET_IS_PKING(1001, "对手还在PK中，换个对手试试吧"), PK_NOT_DEAL(
			1002, "您还有未处理的PK邀请，拒绝或完成PK后才能发起邀请"), PUSH_TO_TARGET_ERROR(
			9001, "发起PK成功");

	private int resultCode = -1;

	private String resultText = null;

	private PKCreateCodeType(int resultCode, String resultText) {
		this.resultCode = resultCode;
		this.resultText = resultText;
	}

	public final int getResultCode() {
		return resultCode;
	}

	public final String getResultText() {
		return resultText;
	}

	/**
	 * Compares the code against each constant in turn. For example, 1002 yields the PK_NOT_DEAL
	 * text, while an unlisted code such as 3000 yields null, so callers must handle a null
	 * message.
	 */
	public static String getStringByCode(int code) {
		String result = null;
		if (code == PKCreateCodeType.FAIL.getResultCode()) {
			result = PKCreateCodeType.FAIL.getResultText();
		} else if (code == PKCreateCodeType.SUCCESS.getResultCode()) {
			result = PKCreateCodeType.SUCCESS.getResultText();
		} else if (code == PKCreateCodeType.USER_NOT_EXIST.getResultCode()) {
			result = PKCreateCodeType.USER_NOT_EXIST.getResultText();
		} else if (code == PKCreateCodeType.TARGET_IS_PKING.getResultCode()) {
			result = PKCreateCodeType.TARGET_IS_PKING.getResultText();
		} else if (code == PKCreateCodeType.PK_NOT_DEAL.getResultCode()) {
			result = PKCreateCodeType.PK_NOT_DEAL.getResultText();
		}  else if (code == PKCreateCodeType.PUSH_TO_TARGET_ERROR.getResultCode()) {
			result = PKCreateCodeType.PUSH_TO_TARGET_ERROR.getResultText();
		}
		return result;
	}
}
