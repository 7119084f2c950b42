/*
 * Gathers shared constants: home course type codes, teacher roles, course density codes, review
 * status codes, drawable resource ids, limits and intervals. Several entries are public static but
 * not final, so any code can change them at run time and every reader then sees the new value.
 */
package com.iflytek.elpmobile.pocket.ui.model;

import com.iflytek.elpmobile.pocket.R;

import java.io.Serializable;

/**
 * Implementing Serializable has no effect on these members, since Java serialization writes no
 * static fields.
 */
public final class PocketConstants implements Serializable {
	/** 首页课程类型 */
	public static final String HOME_SCHOOL_COURSE_TYPE = "1";// 同步课类型
	/**
	 * The home course types are string codes, while the course density types below are ints.
	 */
	public static final String HOME_MAIN_COURSE_TYPE = "2";// 专题类型
	public static final String HOME_SUBJECT_COURSE_TYPE = "3";// 学科课程类型
	/** 老师信息 */
	public static final String TEACHER_ASSISTANT_TYPE = "assistant";
	public static final String TEACHER_LECTURE_TYPE = "lecture";


	public static final int SINGLE_LOGIN_ERROR_CODE = 10004;

	/** 课程类型：预科 **/
	public static final int COURSE_PREDICT_COURSE_DENSITY_TYPE = 11;
	/** 课程类型：专题 **/
	public static final int COURSE_SPECIAL_COURSE_DENSITY_TYPE = 1;
	/** 课程类型：系统 **/
	public static final int COURSE_SYSTEM_COURSE_DENSITY_TYPE = 2;

	/** 检查是否需要重新登录的间隔时间 **/
	public static long CHECK_SINGLE_LOGIN_INTERVAL_TIME = 0;
	/** 最大添加收货地址数量 **/
	public static final int MAX_ADD_ADDRESS_SIZE = 5;

	public static final int DETAIL_ADDRESS_MIN_LENGTH = 5;
	public static final int MAX_SELECT_TEACHER_NUM = 3;

	/** 标题文字大小 **/
	public static final int HEAD_RINGHT_SURE_TEXT_SIZE = 26;

	/** 审核状态： 待审核 **/
	public static final int PENDING_STATUS = 0;
	/** 审核状态： 已审核，通过 **/
	public static final int AUDIT_THROUGH = 1;
	/** 审核状态： 已审核，未通过 **/
	public static final int AUDIT_NOT_APPROVED = 2;

	/** 默认资源ID **/
	public static final int P_LOADING_DEFAULT_IMG = R.drawable.p_loading_default_img;
	/** 网络错误资源ID **/
	public static final int NETWORKERROR_RES_IMG_ID = R.drawable.excepion_network_error;
	/**
	 * Drawable for the empty-message state, alongside the network-error image above.
	 */
	public static final int EMPTYME_RES_IMG_ID = R.drawable.excepion_empty_message;
	/** 全部科目代码 **/
	public static final String ALL_SUBJECT_CODE = "00";

	/** 文件显示错误ID **/
	public static final int SHOW_FILE_ERROR_RES_IMG_ID = R.drawable.p_show_file_error;
	/** 是否显示页面（用于显示错误页面） **/
	public static boolean DEFAULT_SHOW_PHOTO = false;
	/** 是否需要把数据保存到本地 **/
	public static boolean NEED_SAVE_PHOTO = false;

	/** 科目标签文字大小 **/
	public static int TAB_SUBJECT_TEXT_SIZE = 28;
	/** 默认头像 **/
	public static int DEFAULT_HEAD_IMG_RES_ID = R.drawable.pocket_default_head;

	/**
	 * 闹钟广播 action
	 */
	public static final String ALARM_ACTION = "alarm_action";

	public static final String JUMP_FROM_KDKT = "";

	/**
	 * 课程状态本地时间更新间隔（毫秒）
	 */
	public static final long COURES_STATU_LOCAL_TIME_UPDATE_INTERVAL = 60 * 1000;
}
