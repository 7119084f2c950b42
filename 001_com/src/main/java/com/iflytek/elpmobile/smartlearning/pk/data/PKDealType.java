package com.iflytek.elpmobile.smartlearning.pk.data;

/**
 * @ClassName: PKDealType
 * @Description: PK对决的处理方式
 */
public enum PKDealType {

	/**
	 * Constants carry no explicit code; ordinal() follows this declaration order.
	 */
	Agree, // 同意
	Refuse, // 拒绝
	Cancel, // 放弃PK
}
