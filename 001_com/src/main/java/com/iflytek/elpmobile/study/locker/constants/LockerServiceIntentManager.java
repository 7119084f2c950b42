/*
 * Holds only string constants, plus one enum, used as Intent action names and extra keys for the
 * locker. Each value is CLASS_TAG followed by a suffix, for example
 * "LockerServiceIntentManager.REQ_START_LOCKER". No two constants share a value. Senders and
 * receivers match by string value, so both sides must use the same constant. These are
 * compile-time constants, so Java inlines them into the classes that use them, and those classes
 * must be rebuilt after any value changes.
 */
package com.iflytek.elpmobile.study.locker.constants;

public final class LockerServiceIntentManager {
	/**
	 * Changing this prefix changes every action and key below at once. Any code that compares
	 * against the literal strings would then stop matching.
	 */
	private static final String CLASS_TAG = "LockerServiceIntentManager";

	// ------------------------------------------------------------ REQ_* 请求动作类
	// 开始和关闭锁屏
	public static final String REQ_START_LOCKER = CLASS_TAG + ".REQ_START_LOCKER";
	public static final String REQ_CLOSE_LOCKER = CLASS_TAG + ".REQ_CLOSE_LOCKER";
	/**
	 * Like the other REQ_ strings, this is a plain app-defined action. Nothing here enforces which
	 * component handles it.
	 */
	public static final String REQ_START_FAKE_ACTIVITY = CLASS_TAG + ".REQ_START_FAKE_ACTIVITY";

	public static final String REQ_START_CALL = CLASS_TAG + ".REQ_START_CALL";
	public static final String REQ_UNLOCK_LOCKER = CLASS_TAG + ".REQ_UNLOCK_LOCKER";
	public static final String REQ_HIDE_LOCKER_VIEW = CLASS_TAG + ".REQ_HIDE_LOCKR_VIEW";
	public static final String REQ_SHOW_LOCKER_VIEW = CLASS_TAG + ".REQ_SHOW_LOCKR_VIEW";
	/**
	 * Split across two lines only for width; the value is one constant string.
	 */
	public static final String REQ_SHOW_LOCKER_VIEW_WHEN_PRESS_HOME_KEY = CLASS_TAG
			+ ".REQ_SHOW_LOCKER_VIEW_WHEN_PRESS_HOME_KEY";
	public static final String REQ_CHECK_LOCKER_VIEW = CLASS_TAG + ".REQ_CHECK_LOCKER_VIEW";
	public static final String REQ_EVENT_FROM_DAEMONSERVICE = CLASS_TAG + ".REQ_EVENT_FROM_DAEMONSERVIE";
	public static final String REQ_START_ENGINE = CLASS_TAG + ".REQ_START_ENGINE";
	public static final String REQ_AFTER_BOOT = CLASS_TAG + ".REQ_AFTER_BOOT";
	public static final String REQ_HANDLE_HOME_LONG_PRESSED = CLASS_TAG + ".REQ_HANDLE_HOME_LONG_PRESSED";

	// 启动特定的 Activity
	public static final String REQ_START_SETTING = CLASS_TAG + ".REQ_START_SETTING";
	public static final String REQ_START_ACTIVITY = CLASS_TAG + ".REQ_START_ACTIVITY";
	public static final String REQ_START_EXPERIENCE = CLASS_TAG + ".REQ_START_EXPERIENCE";

	/**
	 * A separate action from REQ_START_ENGINE, so a handler checking only one of the two will not
	 * see the other.
	 */
	public static final String REQ_START_ENGINE_WHEN_SHOWMAINVIEW = CLASS_TAG + ".REQ_START_ENGINE_WHEN_SHOWMAINVIEW";

	// 显示/隐藏状态栏
	public static final String REQ_SHOW_STATUSBAR_VIEW = CLASS_TAG + ".REQ_SHOW_STATUSBAR_VIEW";
	/**
	 * Show, hide, update and add are four distinct actions rather than one action with a flag.
	 * Each one needs its own check where actions are compared.
	 */
	public static final String REQ_HIDE_STATUSBAR_VIEW = CLASS_TAG + ".REQ_HIDE_STATUSBAR_VIEW";
	public static final String REQ_UPDATE_STATUSBAR_VIEW = CLASS_TAG + ".REQ_UPDATE_STATUSBAR_VIEW";
	public static final String REQ_ADD_STATUSBAR_VIEW = CLASS_TAG + ".REQ_ADD_STATUSBAR_VIEW";

	/**
	 * REQ_SHOW_NOTIFICATION_DELAY and REQ_REMOVE_NOTIFICATION_DELAY form a pair of their own. They
	 * are distinct from REQ_POST_NOTIFICATION and REQ_REMOVE_NOTIFICATION below.
	 */
	public static final String REQ_SHOW_NOTIFICATION_DELAY = CLASS_TAG + ".REQ_SHOW_NOTIFICATION_DELAY";
	public static final String REQ_REMOVE_NOTIFICATION_DELAY = CLASS_TAG + ".REQ_REMOVE_NOTIFICATION_DELAY";

	// 执行通知的 Intent
	public static final String REQ_EXECUTE_NOTIFICATION_INTENT = CLASS_TAG + ".REQ_EXECUTE_NOTIFICATION_INTENT";

	// 通知管理
	public static final String REQ_POST_NOTIFICATION = CLASS_TAG + ".REQ_POST_NOTIFICATION";
	public static final String REQ_REMOVE_NOTIFICATION = CLASS_TAG + ".REQ_REMOVE_NOTIFICATION";
	public static final String REQ_CLEAR_INFORMATION_ZONE = CLASS_TAG + ".REQ_CLEAR_INFORMATION_ZONE";

	// 天气图标
	public static final String REQ_SHOW_WEATHER_VIEW = CLASS_TAG + ".REQ_SHOW_WEATHER_VIEW";
	public static final String REQ_HIDE_WEATHER_VIEW = CLASS_TAG + ".REQ_HIDE_WEATHER_VIEW";

	// 拖动解锁相关处理
	public static final String REQ_DRAG_UNLOCK_SWITCH = CLASS_TAG + ".REQ_DRAG_UNLOCK_SWITCH";

	// 中间位置子视图的显示/隐藏
	public static final String REQ_SHOW_MIDCENTER_CHILD_VIEW = CLASS_TAG + ".REQ_SHOW_MIDCENTER_CHILD_VIEW";
	public static final String REQ_HIDE_MIDCENTER_CHILD_VIEW = CLASS_TAG + ".REQ_HIDE_MIDCENTER_CHILD_VIEW";

	// 优化提示 Toast
	public static final String REQ_SHOW_OPTIMIZE_TOAST = CLASS_TAG + ".REQ_SHOW_OPTIMIZE_TOAST";
	public static final String REQ_HIDE_OPTIMIZE_TOAST = CLASS_TAG + ".REQ_HIDE_OPTIMIZE_TOAST";

	// 菜单相关的动作
	public static final String REQ_MENU_STATE_CHANGE = CLASS_TAG + ".REQ_MENU_STATE_CHANGE";
	public static final String REQ_MENU_SETTING_CHANGE = CLASS_TAG + ".REQ_MENU_SETTING_CHANGE";
	public static final String REQ_CLOSE_MENU = CLASS_TAG + ".REQ_CLOSE_MENU";

	// -------------------------------------------------------- KEY_* Intent 取值关键字
	public static final String KEY_OLD_STATE = CLASS_TAG + ".KEY_OLD_STATE";
	public static final String KEY_NEW_STATE = CLASS_TAG + ".KEY_NEW_STATE";
	public static final String KEY_MENU_SETTING = CLASS_TAG + ".KEY_MENU_SETTING";

	/**
	 * Only the key name is fixed here. The type stored under it must agree between the code that
	 * puts the extra and the code that reads it.
	 */
	public static final String KEY_STATUSBAR_RES_ID = CLASS_TAG + ".KEY_STATUSBAR_RES_ID";

	public static final String KEY_IS_UNLOCK_WHEN_STARTINTENT = CLASS_TAG + ".KEY_IS_UNLOCK_WHEN_STARTINTENT";

	public static final String KEY_WARNING_TYPE = CLASS_TAG + ".KEY_WARNING_TYPE";

	// 确认视图的类型
	public enum AckViewType {
		/**
		 * Renaming or reordering these members changes name() and ordinal(), which matters
		 * wherever either value is stored or sent.
		 */
		cancel_call, close_flash;
	}
	// 指定子视图的名称
	public static final String KEY_VIEW_NAME = CLASS_TAG + ".KEY_VIEW_NAME";

	/**
	 * These are app-defined strings under the shared prefix, not the platform's screen on/off
	 * actions. Only broadcasts sent with these exact values match.
	 */
	public static final String ACTION_LOCKSCREEN_OFF_INNER = CLASS_TAG + ".ACTION_LOCKSCREEN_OFF_INNER";
	public static final String ACTION_LOCKSCREEN_ON_INNER = CLASS_TAG + ".ACTION_LOCKSCREEN_ON_INNER";

	public static final String KEY_CALL_ACK_SHOW_NAME = CLASS_TAG + "KEY_CALL_ACK_SHOW_NAME";

	public static final String KEY_CLOSE_APP_SHOW_NAME = CLASS_TAG + ".KEY_CLOSE_APP_SHOW_NAME";
	public static final String KEY_SHOW_TIPS_ID = CLASS_TAG + ".KEY_SHOW_TIPS_ID";
	public static final String KEY_SHOW_ACK_TIPS_TYPE = CLASS_TAG + ".KEY_SHOW_ACK_TIPS_TYPE";
	public static final String KEY_INTENT_NAME = CLASS_TAG + ".KEY_INTENT_NAME";

	/**
	 * 密码登录视图的显示/隐藏
	 */
	public static final String REQ_SHOW_PASSWORD_LOGIN_VIEW = CLASS_TAG + ".REQ_SHOW_PASSWORD_LOGIN_VIEW";
	/**
	 * Show and hide are separate actions here too, as with the status bar and weather pairs.
	 */
	public static final String REQ_HIDE_PASSWORD_LOGIN_VIEW = CLASS_TAG + ".REQ_HIDE_PASSWORD_LOGIN_VIEW";

	public static final String REQ_SHOW_SHORTCUT_BOX_VIEW = CLASS_TAG + ".REQ_SHOW_SHORTCUT_BOX_VIEW";
	public static final String REQ_HIDE_SHORTCUT_BOX_VIEW = CLASS_TAG + ".REQ_HIDE_SHORTCUT_BOX_VIEW";

	// 禁用/启用状态栏
	public static final String REQ_DISABLE_STATUSBAR = CLASS_TAG + ".REQ_DISABLE_STATUSBAR";
	/**
	 * Disable and enable are two distinct strings, so each needs its own check where actions are
	 * compared.
	 */
	public static final String REQ_ENABLE_STATUSBAR = CLASS_TAG + ".REQ_ENABLE_STATUSBAR";

	public static final String REQ_FALSE_UNLOCK_LOCKER = CLASS_TAG + ".REQ_FALSE_UNLOCK_LOCKER";
	public static final String REQ_FALSE_LOCK_LOCKER = CLASS_TAG + ".REQ_FALSE_LOCK_LOCKER";

	/**
	 * The three wallpaper actions have distinct values and are compared as whole strings, so one
	 * does not match another.
	 */
	public static final String REQ_UPDATE_WALLPAPER = CLASS_TAG + ".REQ_UPDATE_WALLPAGER";
	public static final String REQ_UPDATE_BLUR_WALLPAPER = CLASS_TAG + ".REQ_UPDATE_BLUR_WALLPAGER";
	public static final String REQ_CHANGE_WALLPAPER = CLASS_TAG + ".REQ_CHANGE_WALLPAGER";
}
