package com.iflytek.elpmobile.smartlearning.checkclock.business;

/** 
 * 
 * @ClassName: TopActivityType 
 * @Description: Top activity类型 
 * 
 */
public enum TopActivityType {
	
	// 不存在
	IDLE, 
	// 考勤
	CLOCK,
	// 主界面
	LAUNCHER,
	// 通电话
	PHONE
}
