/*
 * Stores app settings as key-value pairs in one private SharedPreferences file named share_config,
 * opened lazily on first use through the context held by ManagerRegistry. The constants are the
 * key strings callers pass in, and the typed getters return the caller's default when a key is
 * absent. Every write commits synchronously and returns whether it reached storage. The student
 * password is the only value transformed: putString encrypts it and getString decrypts it through
 * PackageUtils. The numbered and renamed methods near the end only forward to the core getters and
 * setters.
 */
package com.iflytek.elpmobile.framework.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.iflytek.elpmobile.framework.core.ManagerRegistry;

/**
 * It is abstract and holds only static members, so it is used through the class and is never
 * instantiated directly.
 */
public abstract class PrefsStore {

	/**
	 * Lookups match exact strings, so changing this name or any key string below makes values
	 * saved under the old string unreachable.
	 */
	private static final String SHARE_CONFIG_NAME = "share_config";
	public static final String LOGIN_TYPE_KEY = "key_login_type";
	public static final String LOGIN_OTHER_OPENID_KEY = "key_login_other_openid";
	public static final String LOGIN_OTHER_UID_KEY = "key_login_other_uid";
    public static final String TOKEN_KEY = "key_token";
	public static final String VERSION_KEY = "key_Version";
	public static final String STUDENT_NUMBER_KEY = "key_StudentNumber";
	/**
	 * getString and putString compare keys against this constant and run its value through
	 * decryption or encryption.
	 */
	public static final String STUDENT_PWD_KEY = "key_StudentPwd";
	public static final String STUDENT_LOGIN_URL_KEY = "key_StudentLoginUrl";
	public static final String GUESS_VERSION_KEY = "guess_version";
	public static final String IS_CHECK_KEY = "key_isCheck";
	public static final String HAS_SHOW_JOIN_QQ_KEY = "key_has_show_join_qq";
    public static final String QQ_URL_KEY = "key_qq_url";
    public static final String LAST_REQUEST_BANNER_KEY = "key_last_request_banner";
    public static final String EXAM_LAST_REQUEST_BANNER_KEY = "KEY_EXAM_LAST_REQUEST_BANNER";
    public static final String LAST_REQUEST_CONSTELLATION_KEY = "key_last_request_constellation";

	public static final String LEARN_VERSION_CODE_KEY = "key_learn_version_code";

    public static final String LAST_NOTICE_TIME_KEY = "key_last_notice_time";
    public static final String LAST_NOTICE_ID_KEY = "key_last_notice_id";
    public static final String LAST_NEW_NOTICE_TIME_KEY = "key_last_new_notice_time";
    public static final String LAST_NEW_NOTICE_ID_KEY = "key_last_new_notice_id";

	public static final String DAY_MODE_KEY = "key_current_question_mode_is_day_mode";
	public static final String STUDY_FONT_MODE_KEY = "key_current_study_font_mode";
	public static final String FONT_MODE_MIDDLE = "value_font_mode_middle";
	public static final String FONT_MODE_SMALL = "value_font_mode_small";
	public static final String FONT_MODE_BIG = "value_font_mode_big";

	public static final String MARKING_TRACE_PREFIX_KEY = "key_marking_trace_prefix";

	public static final String USER_API_GATEWAY_KEY = "key_user_api_gateway";

	/**
	 * These hold method-style names, but to this class they are ordinary strings and work as keys
	 * like any other.
	 */
	public static final String EXAM_OUTLINE_METHOD="getExamOutline";
	public static final String PAPER_EXAM_OUTLINE_METHOD="getPaperExamOutline";
	public static final String CHANG_TREND_METHOD = "getChangTrend";
	public static final String EXAM_SUBJECT_SUMMARY_METHOD = "getExamSubjectSummary";
	public static final String RATIO_CONTRAST_METHOD = "getRatioContrast";
	public static final String WRONG_TOPICS_METHOD = "getWrongTopics";
	public static final String COMPOSITION_REVIEW_METHOD = "getCompositionReview";
	public static final String EXAM_DIFFICULTY_METHOD = "getExamDifficulty";
	public static final String SCORE_DISTRIBUTION_METHOD = "getScoreDistribution";
	public static final String KNOWLEDGE_VIDEOS_TUTORIAL_METHOD = "getKnowledgeVideosTutorial";
	public static final String POCKET_GUIDE_METHOD = "getPocketGuide";
	public static final String TOP_TEN_METHOD = "getTopTen";
	public static final String EXAM_TOPIC_IMPROVE_METHOD = "getExamTopicImprove";
	public static final String PAPER_DATA_FOR_HTTP_METHOD = "getPaperDataForHttp";
	public static final String USER_LEVEL_METHOD = "getUserLevel";
	public static final String SCORE_GAP_METHOD = "getScoreGap";
	public static final String SIMILAR_TOPICS_BY_TOPIC_METHOD = "getSimilarTopicsByTopic";

	public static final String EXPORT_USER_ID_KEY = "key_export_userid";
	public static final String EXPORT_EXAM_ID_KEY = "key_export_examid";
	public static final String EXPORT_PDF_NAME_KEY = "key_export_pdfname";
	public static final String EXPORT_DOWNLOAD_URL_KEY = "key_export_download_url";
	public static final String SHOW_MONTH_VIP_KEY = "KEY_SHOW_MONTH_VIP";

	public static final String IS_FIRST_LOGIN_KEY = "KEY_IS_FIRST_LOGIN";

	public static final String FIRST_TO_CHILD_LIST_KEY = "KEY_FIRST_TO_CHILD_LIST";
	/**
	 * Has the same string as FIRST_TO_CHILD_LIST_KEY, so both constants read and write a single
	 * entry.
	 */
	public static final String FIRST_TO_CHILD_LIST_COPY_KEY = "KEY_FIRST_TO_CHILD_LIST";
	public static final boolean FLAG_ONE = false;
	public static final boolean FLAG_TWO = false;
	public static final String IS_HOME_WORK_KEY = "KEY_IS_HOME_WORK";

	public static final String IS_FIRST_START_KEY = "KEY_IS_FIRST_START";
	public static final String USER_SELECTED_PHASE_CODE_KEY = "KEY_USER_SELECTED_PHASE_CODE";
	public static final String USER_SELECTED_GRADE_CODE_KEY = "KEY_USER_SELECTED_GRADE_CODE";
	public static final String IS_NEW_VOLUME_KEY = "KEY_IS_NEW_VOLUME";
	public static final String SCORE_ANALYSIS_DIALOG_KEY = "KEY_SCORE_ANALYSIS_DIALOG";
	public static final String IMPROVE_STUDY_DIALOG_KEY = "KEY_IMPROVE_STUDY_DIALOG";
	public static final String MY_ZXB_DIALOG_KEY = "KEY_MY_ZXB_DIALOG";
	/**
	 * Same string as IS_NEW_VOLUME_KEY, so the two constants address one entry.
	 */
	public static final String IS_NEW_VOLUME_COPY_KEY = "KEY_IS_NEW_VOLUME";
	public static final String IS_FREE_VIDEO_BOX_NO_CLICK_KEY = "KEY_IS_FREE_VIDEO_BOX_NO_CLICK";
	public static final String IS_LEARNING_RESOURCE_CLICK_KEY = "KEY_IS_LEARNING_RESOURCE_CLICK";

	public static final String SHOW_NEW_VOLUME_KEY = "KEY_SHOW_NEW_VOLUME";
	public static final String GUESS_FREEZE_TIME_KEY = "KEY_GUESS_FREEZE_TIME";
	public static final String LAST_GUESS_TIME_KEY = "KEY_LAST_GUESS_TIME";

	public static final String ENHANCE_FIRST_DOWN_LOAD_KEY = "KEY_ENHANCE_FIRST_DOWN_LOAD";
	/**
	 * Same string as ENHANCE_FIRST_DOWN_LOAD_KEY, so the two constants address one entry.
	 */
	public static final String ENHANCE_FIRST_DOWN_LOAD_COPY_KEY = "KEY_ENHANCE_FIRST_DOWN_LOAD";

	/**
	 * The trailing space is part of the key, so a lookup without it finds a different entry.
	 */
	public static final String SHOW_PAY_ZXB_VOUCHER_KEY = "KEY_SHOW_PAY_ZXB_VOUCHER ";

	public static final String SPLASH_POSITION_KEY = "key_splash_position";
	public static final String SHOW_SHEET_SCAN_UPLOAD_DIALOG_KEY = "key_show_sheet_scan_upload_dialog";
	public static final String SHOW_SHEET_SCAN_GUIDE_KEY = "key_show_sheet_scan_guide";

	public static final String VERSION_CHANGE_KEY = "key_version_change";

	public static final String LIBRARY_FIRST_DOWN_LOAD_KEY = "KEY_LIBRARY_FIRST_DOWN_LOAD";
	public static final String REPORT_CACHE_TIME_KEY = "KEY_REPORT_CACHE_TIME";

	public static final String IGNORED_APP_VERSION_CODE_KEY = "KEY_IGNOER_APP_VERSION_CODE";
	public static final String NEW_PAPER_MASK_EXPORT_REPORT_KEY = "NEW_PAPER_MASK_EXPORT_REPORT";
	public static final String PAPER_MASK_EXAM_PAPER_KEY = "PAPER_MASK_EXAM_PAPER";
	public static final String PAPER_MASK_CONSOLE_ZXB_KEY = "PAPER_MASK_CONSOLE_ZXB";

	public static final String FORBID_VIP_SHARE_TO_FORUM_KEY = "FORBID_VIP_SHARE_TO_FORUM";
	public static final String SHOW_NOVIP_INTRODUCTION_KEY = "SHOW_NOVIP_INTRODUCTION";
	public static final String SHOW_PAY_VIP_CARD_KEY = "SHOW_PAY_VIP_CARD";
	public static final String IS_HIDE_ERRORBOOK_KEY = "IS_HIDE_ERRORBOOK";
	public static final String IS_HIDE_EXAM_ANALYSIS_KEY = "IS_HIDE_EXAM_ANALYSIS";
	public static final String ERROR_BOOK_SUBJECTCODE_SORT_KEY = "ERROR_BOOK_SUBJECTCODE_SORT";
	public static final String IS_SHOW_EBOOK_ENTRY_KEY = "IS_SHOW_EBOOK_ENTRY";
	public static final String IS_SHOW_TIFENBAO_QRCODE_KEY = "IS_SHOW_TIFENBAO_QRCODE";
	public static final String IS_ERROR_BOOK_DOWNLOAD_LIST_CHANGE_KEY = "IS_ERROR_BOOK_DOWNLOAD_LIST_CHANGE";
	public static final String IS_SHOW_ONLINE_SERVICE_KEY = "IS_SHOW_ONLINE_SERVICE";

	public static final String OTHER_LOGIN_APP_VERSION_CODE_KEY = "KEY_OTHER_LOGIN_APP_VERSION_CODE";

	public static final String CACHE_TIME_KEY = "KEY_CACHE_TIME";
	public static final String CLEAR_FLAG_KEY = "KEY_CLEAR_FLAG";

	public static final String LOST_TOPICS_METHOD = "getLostTopics";
    public static final String LOST_SCORE_INFO_METHOD = "getLostScoreInfo";
    public static final String ADVANTAGE_SUBJECT_INFO_METHOD = "getAdvantageSubjectInfo";
    public static final String INTRODUCTION_METHOD = "getIntroduction";
    public static final String USER_SUBJECT_KNOWLEDGE_CATEGORY_METHOD = "getUserSubjectKnowledgeCategory";
    public static final String USER_SUBJECT_KNOWLEDGE_RATIO_METHOD = "getUserSubjectKnowledgeRatio";
    public static final String LEARN_KNOWLEDGE_DETAIL_METHOD = "getLearnKnowledgeDetail";

    //登录状态
    public static final String LOGIN_STATUS_KEY = "key_login_status";

    public static final String RECOMMEND_CARD_SUBJECT_CODE_KEY = "key_recommend_card_subject_code";
    public static final String SHOW_BRUSHING_SUBJECT_CODE_NAME_KEY = "key_show_brushing_subject_code_name";

    //是否第一次显示微信通知对话框
	public static final String FIRST_SHOW_WECHAT_NOTIFY_DIALOG_KEY = "key_first_show_wechat_notify_dialog";
	public static final String STUDENT_ACCESS_TOKEN_KEY = "key_student_access_token";
	public static final String STUDENT_ACCESS_RANDOM_KEY = "key_student_access_random";
	public static final String SHOW_FORUM_KEY = "key_show_fourm";
	public static final String ZHIKE_APP_VERSION_KEY = "KEY_ZHIKE_APP_VERSION";
	// 护眼模式
	public static final String PROTECT_EYE_TIME_KEY = "key_protect_eye_time";
	public static final String PROTECT_EYE_STOP_KEY = "key_protect_eye_stop";
	//  Cache
    private static SharedPreferences prefs;

    /**
     * Synchronized so that concurrent first calls create the instance only once. ManagerRegistry
     * must already hold a context, since the first call dereferences it; later calls return the
     * cached instance.
     */
    private static synchronized SharedPreferences getPrefs() {
        if (prefs == null) {
            prefs = ManagerRegistry
                    .getInstance()
                    .getContext()
                    .getSharedPreferences(SHARE_CONFIG_NAME, Context.MODE_PRIVATE);
        }

        return prefs;
    }

    // 学生密码以加密形式保存，读取时解密
    public static String getString(String key, String def) {
		// key must be non-null because equals is called on it. For the password key, a non-empty
		// result is decrypted, and when nothing is stored a non-empty def also goes through
		// jniDecryptPwd. Null or empty values come back unchanged.
		String value = null;
		if(key.equals(STUDENT_PWD_KEY)){
			value = getPrefs().getString(key, def);
                if(!TextUtils.isEmpty(value)){
                    value = PackageUtils.jniDecryptPwd(value);
                }
		}else{
			value = getPrefs().getString(key, def);
		}
        return value;
    }

    public static int getInt(String key, int def) {
        // SharedPreferences throws ClassCastException if the key holds another type, for example a
        // number saved as text through putString.
        return getPrefs().getInt(key, def);
    }

    public static long getLong(String key, long def) {
        return getPrefs().getLong(key, def);
    }

    public static boolean getBoolean(String key, boolean def) {
        return getPrefs().getBoolean(key, def);
    }

    public static boolean putInt(String key, int value) {
        // commit writes synchronously on the calling thread and returns false if the write failed;
        // the other setters here behave the same way.
        return getPrefs().edit().putInt(key, value).commit();
    }

	public static boolean putString(String key, String value) {
    	String result = value;
    	// Only non-empty password values are encrypted. An empty or null password is stored as
    	// given, and values for every other key pass through untouched.
    	if(key.equals(STUDENT_PWD_KEY)){
    		if (!TextUtils.isEmpty(value)) {
                result = PackageUtils.jniEncryptPwd(value);
			}
    	}
        // Following SharedPreferences.Editor, a null value here acts like remove for that key.
        return getPrefs().edit().putString(key, result).commit();
    }

    public static boolean putLong(String key, long value) {
        return getPrefs().edit().putLong(key, value).commit();
    }

    public static boolean putBoolean(String key, Boolean value) {
        // value is unboxed, so passing null throws NullPointerException instead of storing
        // anything.
        return getPrefs().edit().putBoolean(key, value).commit();
    }

    public static boolean remove(String key) {
        return getPrefs().edit().remove(key).commit();
    }

    /** 按值的类型（Boolean/Integer/Long/Float/其余按字符串）写入 */
    public static boolean put(String key, Object value) {
        // Picks the setter by runtime type in the order Boolean, Integer, Long, Float; anything
        // else is stored as its String.valueOf text. For example, put(k, 2.5d) stores the text
        // "2.5", which must be read back with getString. A Float is stored as a float, although
        // this class offers no float getter.
        if (value instanceof Boolean) {
            return putBoolean(key, (Boolean) value);
        } else if (value instanceof Integer) {
            return putInt(key, (Integer) value);
        } else if (value instanceof Long) {
            return putLong(key, (Long) value);
        } else if (value instanceof Float) {
            return getPrefs().edit().putFloat(key, (Float) value).commit();
        }
        // A null value reaches putString as null and removes the key. A non-string value under
        // STUDENT_PWD_KEY is converted to text and then encrypted.
        return putString(key, value == null ? null : String.valueOf(value));
    }

    /**
     * Every method from here to the end only forwards to a core getter, setter, put or remove.
     * Their behaviour, including password encryption, is that of the target method.
     */
    public static boolean putValue(String key, Object value) {
        return put(key, value);
    }

    public static boolean save(String key, Object value) {
        return put(key, value);
    }

    public static boolean saveBoolean(String key, Boolean value) {
        return putBoolean(key, value);
    }

    public static boolean saveValue(String key, long value) {
        return putLong(key, value);
    }

    public static boolean putTime(String key, long time) {
        return putLong(key, time);
    }

    public static String getString3(String key, String def) {
        // Goes through getString, so the student password is decrypted here as well.
        return getString(key, def);
    }

    public static boolean getBoolean3(String key, boolean def) {
        return getBoolean(key, def);
    }

    public static int getInt3(String key, int def) {
        return getInt(key, def);
    }

    public static long getLong2(String key, long def) {
        return getLong(key, def);
    }

    public static boolean putString2(String key, String value) {
        return putString(key, value);
    }

    public static boolean putBoolean2(String key, Boolean value) {
        return putBoolean(key, value);
    }

    public static boolean putInt2(String key, int value) {
        return putInt(key, value);
    }

    /** 值是文本时按文本保存 */
    public static boolean putInt2(String key, String value) {
        // The text is stored as a String, so reading this key with getInt afterwards throws
        // ClassCastException.
        return putString(key, value);
    }

    public static boolean putLong2(String key, long value) {
        return putLong(key, value);
    }

    /** 值是文本时按文本保存 */
    public static boolean putLong2(String key, String value) {
        // Likewise stored as a String, so getLong on this key would then throw ClassCastException.
        return putString(key, value);
    }

    public static boolean remove2(String key) {
        return remove(key);
    }
}
