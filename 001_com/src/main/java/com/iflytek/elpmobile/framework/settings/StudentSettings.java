/*
 * Groups the preference key names used by the student app into nested classes that all inherit the
 * static accessors of SettingsDelegate, so a caller writes, for example,
 * ExamSettings.getString(ExamSettings.LATEST_EXAM_ID_KEY). Every group reads and writes through
 * the same LockerSettings singleton and therefore the same preferences file. This means the key
 * strings of all groups share one namespace. LockerSettings.init must have run before any accessor
 * here is called.
 */
package com.iflytek.elpmobile.framework.settings;

public class StudentSettings {

    /**
     * Private base whose static methods become callable through every public subclass; the
     * single-argument getters fill in fixed defaults of false, 0, 0 and null.
     */
    private static class SettingsDelegate {

        /**
         * Holds the singleton reference when this class initializes; init only sets fields on that
         * same instance, so it can run after this line as long as it runs before the first get or
         * set.
         */
        private static LockerSettings sSettingInst = LockerSettings.getInstance();

        public static boolean getBoolean(String key) {
            return sSettingInst.getBoolean(key, false);
        }

        /**
         * Returns 0 both for a missing key and for a value stored as another type, because
         * LockerSettings.getInt swallows the type mismatch.
         */
        public static int getInt(String key) {
            return sSettingInst.getInt(key, 0);
        }

        /**
         * Same lookup as getInt, but with a caller-chosen fallback for missing or mistyped values.
         */
        public static int getIntWithDefaultValue(String key, int defaultValue) {
            return sSettingInst.getInt(key, defaultValue);
        }

        public static float getFloat(String key) {
            return sSettingInst.getFloat(key, 0);
        }

        public static long getLong(String key) {
            return sSettingInst.getLong(key, 0);
        }

        /**
         * Returns null when the key is absent, so callers must handle null.
         */
        public static String getString(String key) {
            return sSettingInst.getString(key, null);
        }
        
        public static String getString(String key, String defaultValue){
        	return sSettingInst.getString(key, defaultValue);
        }

        /**
         * Each setter commits synchronously through LockerSettings, so calling one blocks until
         * the value is written.
         */
        public static void setBoolean(String key, boolean value) {
            sSettingInst.putBoolean(key, value);
        }

        public static void setInt(String key, int value) {
            sSettingInst.putInt(key, value);
        }

        public static void setFloat(String key, float value) {
            sSettingInst.putFloat(key, value);
        }

        public static void setLong(String key, long value) {
            sSettingInst.putLong(key, value);
        }

        public static void setString(String key, String value) {
            sSettingInst.putString(key, value);
        }

        /**
         * True for a stored key of any type.
         */
        public static boolean containsKey(String key) {
            return sSettingInst.containsKey(key);
        }

    }

    /**
     * 与积分签到相关的存储信息
     */
    public static class ScoreInfo extends SettingsDelegate {
        private static final String TAG = "ScoreInfo";
        /**
         * Stores the time of the last sign-in info check; the key string carries a "ScoreInfo."
         * prefix.
         */
        public static final String LAST_GET_SIGN_INFO_TIME = "ScoreInfo.LAST_SIGN_TIME";
        /**
         * Twelve hours in milliseconds: 1000 * 60 * 60 * 12 = 43,200,000. This is computed in int
         * arithmetic, which fits under 2^31, and then widened to long.
         */
        public static final long CHECK_SIGN_TIME_WINDOW = 1000 * 60 * 60 * 12;
    }

    /**
     * 与话题讨论相关的存储信息
     */
    public static class CommentSettings extends SettingsDelegate {

        /**
         * Key under which a topic discussion URL is stored.
         */
        public static final String COMMENT_TOPIC_URL_KEY = "COMMENT_TOPIC_URL";
    }


    /**
     * 与考试相关的存储信息
     */
    public static class ExamSettings extends SettingsDelegate {

        /**
         * Key for the id of the latest exam.
         */
        public static final String LATEST_EXAM_ID_KEY = "LATEST_EXAM_ID";
    }

    /**
     * Per-user keys for the current user id and token.
     */
    public static class Info extends SettingsDelegate{
        /**当前用户id*/
        public static final String USER_ID = "Info_USER_ID";

        /**用户token*/
        public static final String TOKEN = "Info_TOKEN";
    }
    /**
     * 用户弹框提醒相关存储信息
     */
    public static class UserPromptSettings extends SettingsDelegate {

        /** 上次检查更新的时间 */
        public static final String LAST_CHECK_UPDATE_TIME    =  "LAST_CHECK_UPDATE_TIME";
        /** 上次检查公告详情的时间 */
        public static final String LAST_CHECK_NOTICE_TIME   =  "LAST_CHECK_NOTICE_TIME";

        /** 上次检查试用详情的时间 */
        public static final String LAST_CHECK_TRAIL_TIME    =  "LAST_CHECK_TRAIL_TIME";

        /**
         * Timestamp keys like the ones above, each used to space out a particular prompt.
         */
        public static final String LAST_CHECK_VOUCHER_TIME  =  "LAST_CHECK_VOUCHER_TIME";

        public static final String LAST_CHECK_GAOKAO_VOUCHER_TIME  =  "LAST_CHECK_GAOKAO_VOUCHER_TIME";

        public static final String LAST_CHECK_DIPLOMA_TIME  =  "LAST_CHECK_DIPLOMA_TIME";

        public static final String LAST_CHECK_PK_TIME  =  "LAST_CHECK_PK_TIME";


        // 是否忽略高考代金券
        public static final String IS_IGNORE_GAOKAO_VOUCHER = "IS_IGNORE_GAOKAO_VOUCHER";
         public static final String LAST_CHECK_PK_TIME_SECOND  =  "LAST_CHECK_PK_TIME";


        /** 用户是否点击"设置"图标*/
        public static final String HAS_CLICK_USER_SETTING   =  "HAS_CLICK_USER_SETTING";

        /** 家长是否点击"设置"图标*/
        public static final String PARENT_HAS_CLICK_USER_SETTING   =  "PARENT_HAS_CLICK_USER_SETTING";

        /** 用户是否点击主界面头像图标*/
        public static final String HAS_CLICK_MAIN_PORTRAIT  =  "HAS_CLICK_MAIN_PORTRAIT";
        /**  * 是否已经签到*/
        public static final String HAS_SIGN = "HAS_SIGN";
    }

	/**
	 * Its key "TOKEN" differs from Info.TOKEN ("Info_TOKEN"), so the two constants address
	 * separate stored values.
	 */
	public static class TokenSettings extends SettingsDelegate {
		public static final String TOKEN = "TOKEN";
	}

    /***
     * 年级科目选择信息存储
     */
    public static class GradeSettings extends SettingsDelegate {

        /**上一次选择的年级id*/
        public static final String LAST_GRADE = "LAST_GRADE";
        /**上一次选择的年级种类id*/
        public static final String LAST_CATEGORY = "LAST_CATEGORY";
        /**年级集合列表*/
        public static final String GRADE_LIST = "GRADE_LIST";
        /**种类集合列表*/
        public static final String CATEGORY_LIST = "CATEGORY_LIST";
    }

    /**
     * Keys for the last chosen study subject and the grade set for video study.
     */
    public static class StudyInfoSettings extends SettingsDelegate {

        /**上一次学习界面（或练习考试），用户所选择的科目*/
        public static final String LAST_SUBJECT_KEY = "LAST_SUBJECT";

        /**空中课堂学习是设置成的年级*/
        public static final String VIDEO_GRADE_KEY = "VIDEO_STUDY_USER_GRADE";

    }

    /**
     * 引导相关存储信息（主要用于标记引导提醒时间间隔）
     */
    public static final class GuideSettings extends SettingsDelegate {
        /**
         * Timestamps for the last time each guide prompt was shown.
         */
        public static final String LAST_GUIDE_TRAIL_TIME = "LAST_GUIDE_TRAIL_TIME";
        public static final String LAST_GUIDE_VOUCHER_TIME = "LAST_GUIDE_VOUCHER_TIME";
        public static final String LAST_GUIDE_PAY_TIME = "LAST_GUIDE_PAY_TIME";
    }

}
