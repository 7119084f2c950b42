/*
 * Helpers for homework study screens: they decide from a topic's category code whether its current
 * sub-topic holds an answer, pack chosen option indexes into an int bitmask, and read and write
 * ints, booleans and strings in one private SharedPreferences file named by PREFS_NAME. Each save
 * helper has a matching getter, so a value stored under a key is read back from the same file. The
 * date helpers parse both strings with the same DateTimeUtils pattern and use the current time in
 * place of an empty left-hand date.
 */
package com.iflytek.elpmobile.framework.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.iflytek.elpmobile.framework.ui.study.model.CommonSubTopic;
import com.iflytek.elpmobile.framework.ui.study.model.CommonTopic;

import java.util.List;

public class StudyUtils {

    // 答案：对
    public static final String ANSWER_CORRECT = "CORRECT";
    // 答案：错
    public static final String ANSWER_WRONG = "WRONG";
    // 答案：半对
    public static final String ANSWER_HALF_CORRECT = "HALFCORRECT";
    // 答案：未知
    public static final String ANSWER_UNKNOWN = "UNKNOWN";

    public static final String ANCHOR_TYPE = "anchor";
    public static final String LEARN_TYPE = "learn";
    // 页面模式
    public static final String STUDY_MODE_ONE = "1";
    public static final String STUDY_MODE_TWO = "2";

    public static final String PREFS_NAME = "homework_config";
    public static final String KEY_IS_STS_UPLOAD = "isSTSUpload";
    public static final String KEY_IS_LATEX_LOAD = "isLatexLoad";
    public static final String KEY_RE_TEST = "reTest";

    public static final int MAX_DURATION_SECONDS = 5 * 60;
    public static final int DEFAULT_DURATION_SECONDS = 60;

    public enum ActivityType {
        STUDY,
        PARSE,
        REFERENCE
    }

    /**
     * Only the sub-topic at getSubTopicIndex() is checked. Category "00" counts as answered when
     * an option index is 0 or more, "01" and "03" when the index list is non-empty, and any other
     * code when an answer URL or answer text is non-empty. The topic, its sub-topic list and its
     * section must be non-null, and the index must be in range.
     */
    public static boolean isTopicAnswered(CommonTopic topic) {
        boolean hasAnswer = false;
        CommonSubTopic subTopic = topic.getSubTopics().get(topic.getSubTopicIndex());
        if (isBasicCategory(topic.getSection().getCategoryCode())) {
            hasAnswer = subTopic.getUserAnswerIndex() >= 0;
        } else if (isCompositeCategory(topic.getSection().getCategoryCode())) {
            hasAnswer = subTopic.getUserAnswerIndexArray().size() > 0;
        } else {
            hasAnswer = !TextUtils.isEmpty(subTopic.getUserAnswerUrl()) || !TextUtils.isEmpty(subTopic.getTextUserAnswer());
        }
        return hasAnswer;
    }

    // 题型编码是否为 030405
    public static boolean isSpecialCategory(String categoryCode) {
        // Calling equals on the literal means a null code returns false instead of throwing.
        return "030405".equals(categoryCode);
    }

    // 题型编码是否为 00
    public static boolean isBasicCategory(String categoryCode) {
        return "00".equals(categoryCode);
    }

    // 题型编码是否为 01 或 03
    public static boolean isCompositeCategory(String categoryCode) {
        return "01".equals(categoryCode) || "03".equals(categoryCode);
    }

    // 题型编码既不是 00，也不是 01 或 03
    public static boolean isOtherCategory(String categoryCode) {
        return !"00".equals(categoryCode) && !"01".equals(categoryCode) && !"03".equals(categoryCode);
    }

    /**
     * Each index sets one bit: [0, 2] gives 1 | 4 = 5. Duplicate indexes leave the result
     * unchanged, and an empty list gives 0. Java masks the shift count to its low five bits, so
     * index 32 sets bit 0, the same bit as index 0.
     */
    public static int toBitmask(List<Integer> choiceAnswer) {
        int bitmask = 0;
        for (int i : choiceAnswer) {
            bitmask |= 1 << i;
        }
        return bitmask;
    }

    /**
     * commit() writes synchronously on the calling thread; its boolean result is not checked.
     */
    public static void saveInt(Context context, String key, int num) {
        SharedPreferences sp = context.getSharedPreferences(PREFS_NAME,
                Context.MODE_PRIVATE);// 私有数据
        SharedPreferences.Editor editor = sp.edit();// 获取编辑器
        editor.putInt(key, num);
        editor.commit();// 提交修改
    }

    public static void saveBoolean(Context context, String key, boolean bool) {
        SharedPreferences sp = context.getSharedPreferences(PREFS_NAME,
                Context.MODE_PRIVATE);// 私有数据
        SharedPreferences.Editor editor = sp.edit();// 获取编辑器
        editor.putBoolean(key, bool);
        editor.commit();// 提交修改
    }

    public static void saveString(Context context, String key, String str) {
        SharedPreferences sp = context.getSharedPreferences(PREFS_NAME,
                Context.MODE_PRIVATE);// 私有数据
        SharedPreferences.Editor editor = sp.edit();// 获取编辑器
        editor.putString(key, str);
        editor.commit();// 提交修改
    }

    /**
     * The default is returned when the key is absent from the homework_config file.
     */
    public static int getInt2(Context context, String key, int defaultValue) {
        SharedPreferences sp = context.getSharedPreferences(PREFS_NAME,
                Context.MODE_PRIVATE);// 私有数据
        int num = sp.getInt(key, defaultValue);
        return num;
    }

    public static boolean getBoolean2(Context context, String key, boolean defaultValue) {
        SharedPreferences sp = context.getSharedPreferences(PREFS_NAME,
                Context.MODE_PRIVATE);// 私有数据
        boolean result = sp.getBoolean(key, defaultValue);
        return result;
    }

    public static String getString2(Context context, String key, String defaultValue) {
        SharedPreferences sp = context.getSharedPreferences(PREFS_NAME,
                Context.MODE_PRIVATE);// 私有数据
        String result = sp.getString(key, defaultValue);
        return result;
    }

    /**
     * With an empty lhs, the current time is formatted and then parsed with the same pattern, so
     * the method asks whether now is at or after rhs. Equal dates return true.
     */
    public static boolean isDateNotEarlier(String lhs, String rhs) {
        String formater = DateTimeUtils.DateFormater.SS.getValue();
        return DateTimeUtils.parseMillisOrDefault(TextUtils.isEmpty(lhs) ? DateTimeUtils.formatMillis(formater,System.currentTimeMillis()) : lhs, formater) >= DateTimeUtils.parseMillisOrDefault(rhs, formater);
    }

    /**
     * The result is rhs minus lhs in milliseconds, so it is positive when rhs is later. For
     * example, an rhs one minute after lhs gives 60000. An empty lhs is replaced by the current
     * time, which makes the result the time left until rhs.
     */
    public static long getDateDifference(String lhs, String rhs) {
        String formater = DateTimeUtils.DateFormater.SS.getValue();
        lhs = TextUtils.isEmpty(lhs) ? DateTimeUtils.formatMillis(formater,System.currentTimeMillis()) : lhs;
        return DateTimeUtils.parseMillisOrDefault(rhs, formater) - DateTimeUtils.parseMillisOrDefault(lhs, formater);
    }

    // Other names the callers use: "00" is a single-choice topic, "01" / "03" a multiple-choice one.
    public static boolean isSingleChoiceCategory(String categoryCode) {
        return isBasicCategory(categoryCode);
    }

    public static boolean isSingleChoice(String categoryCode) {
        return isBasicCategory(categoryCode);
    }

    public static boolean isMultiChoiceCategory(String categoryCode) {
        return isCompositeCategory(categoryCode);
    }

    public static boolean isMultipleChoice(String categoryCode) {
        return isCompositeCategory(categoryCode);
    }
}
