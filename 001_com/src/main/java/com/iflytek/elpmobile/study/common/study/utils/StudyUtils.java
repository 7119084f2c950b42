/*
 * Holds the study module's shared helpers. They give string codes for topic results and sort a
 * section's category code into single-choice, multi-choice, true/false and subjective groups. They
 * also check whether the current sub-topic holds a user answer and build a bitmask of chosen
 * option indexes. Other helpers read and write typed values in one private preferences file and
 * compare date strings against a limit. All members are static, and the only state is that
 * preferences file. The answer-sheet view uses the result codes, the category tests, hasUserAnswer
 * and ActivityType to style items and decide whether the set can be submitted.
 */
package com.iflytek.elpmobile.study.common.study.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.iflytek.elpmobile.framework.utils.DateTimeUtils;
import com.iflytek.elpmobile.study.common.study.model.CommonSubTopic;
import com.iflytek.elpmobile.study.common.study.model.CommonTopic;

import java.util.List;

public class StudyUtils {

    /**
     * Compared with a topic's result type when the answer sheet picks an item's icon. Any other
     * value, including empty or the text "null", is drawn as unknown.
     */
    public static final String RESULT_CORRECT = "CORRECT";
    public static final String RESULT_WRONG = "WRONG";
    public static final String RESULT_HALF_CORRECT = "HALFCORRECT";
    public static final String RESULT_UNKNOWN = "UNKNOWN";

    public static final String ANCHOR_KEY = "anchor";
    public static final String LEARN_KEY = "learn";

    public static final String VALUE_ONE = "1";
    public static final String VALUE_TWO = "2";

    /**
     * Name of the single private SharedPreferences file that every save…Config and get…Config
     * method below reads and writes.
     */
    public static final String HOMEWORK_CONFIG_PREF = "homework_config";

    public static final String KEY_IS_STS_UPLOAD = "isSTSUpload";
    public static final String KEY_IS_LATEX_LOAD = "isLatexLoad";

    public static final String KEY_RE_TEST = "reTest";

    /**
     * 300 and 60, counts of seconds.
     */
    public static final int FIVE_MINUTES_SECONDS = 5 * 60;
    public static final int ONE_MINUTE_SECONDS = 1 * 60;

    /**
     * STUDY is the answering screen. The answer sheet treats every other value alike and shows
     * results there only when the show_analysis config is on.
     */
    public enum ActivityType {
        STUDY, PARSE, REFERENCE
    }

    /**
     * Looks only at the sub-topic chosen by getSubTopicIndex, so the topic, its section and its
     * sub-topic list must be non-null and that index in range. Single-choice counts an answer when
     * the chosen index is zero or more. Multi-choice counts one when the index list has an entry.
     * Every other category counts one when either the answer URL or the text answer is non-empty.
     */
    public static boolean hasUserAnswer(CommonTopic topic) {
        boolean has = false;
        CommonSubTopic subTopic = topic.getSubTopics().get(topic.getSubTopicIndex());
        if (isSingleChoiceCategory(topic.getSection().getCategoryCode())) {
            has = subTopic.getUserAnswerIndex() >= 0;
        } else if (isMultiChoiceCategory(topic.getSection().getCategoryCode())) {
            has = subTopic.getUserAnswerIndexArray().size() > 0;
        } else {
            has = (!TextUtils.isEmpty(subTopic.getUserAnswerUrl()) || !TextUtils.isEmpty(subTopic.getTextUserAnswer()));
        }

        return has;
    }

    /**
     * Matches only that exact code string; any longer or shorter code is not counted.
     */
    public static boolean isEssayCategory(String categoryCode) {
        return "030405".equals(categoryCode);
    }

    public static boolean isSingleChoiceCategory(String categoryCode) {
        return "00".equals(categoryCode);
    }

    public static boolean isMultiChoiceCategory(String categoryCode) {
        return "01".equals(categoryCode) || "03".equals(categoryCode);
    }

    /** Same test as isSingleChoiceCategory (category "00"). */
    public static boolean isChoice(String categoryCode) {
        return isSingleChoiceCategory(categoryCode);
    }

    /** Same test as isSingleChoiceCategory (category "00"). */
    public static boolean isSingleChoice(String categoryCode) {
        return isSingleChoiceCategory(categoryCode);
    }

    /** Same test as isMultiChoiceCategory (categories "01" and "03"). */
    public static boolean isMultiChoice(String categoryCode) {
        return isMultiChoiceCategory(categoryCode);
    }

    /** Same test as isMultiChoiceCategory (categories "01" and "03"). */
    public static boolean isMultipleChoice(String categoryCode) {
        return isMultiChoiceCategory(categoryCode);
    }

    /**
     * Machine-marked categories (the choice ones), whose result is shown as the class's rate of
     * right answers.
     */
    public static boolean isClassRateCategory(String categoryCode) {
        return isSingleChoiceCategory(categoryCode) || isMultiChoiceCategory(categoryCode);
    }

    /** True/false questions ("02"): marked right or wrong only, so they have no score to show. */
    public static boolean isRateOnlyCategory(String categoryCode) {
        return "02".equals(categoryCode);
    }

    /**
     * Categories whose sub-topics are separate questions (choice and true/false), so each keeps its
     * own number; the sub-topics of other categories are parts of one question.
     */
    public static boolean isIndependentTopicCategory(String categoryCode) {
        return isClassRateCategory(categoryCode) || isRateOnlyCategory(categoryCode);
    }

    /** Same as {@link #isSubjectiveCategory}. */
    public static boolean isSubjective(String categoryCode) {
        return isSubjectiveCategory(categoryCode);
    }

    /**
     * Anything outside codes "00", "01" and "03" counts as subjective, so true/false "02", unknown
     * codes and null all return true.
     */
    public static boolean isSubjectiveCategory(String categoryCode) {
        return !"00".equals(categoryCode) && !"01".equals(categoryCode) && !"03".equals(categoryCode);
    }


    /**
     * Sets bit i for each chosen index i, so answers [0, 2] give 1 | 4 = 5. Order and duplicates
     * make no difference, and an empty list gives 0. Java masks an int shift distance to its low
     * five bits, so index 32 sets the same bit as index 0; a null element fails on unboxing.
     */
    public static int toBitmask(List<Integer> userAnswers) {
        int bit = 0;
        for (Integer userAnswer : userAnswers) {
            bit = bit | (1 << userAnswer);
        }
        return bit;
    }

    public static void saveIntConfig(Context context, String key, int value) {
        SharedPreferences sharedPref = context.getSharedPreferences(HOMEWORK_CONFIG_PREF, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPref.edit();
        editor.putInt(key, value);
        // commit writes synchronously before returning, and its success flag is dropped.
        editor.commit();
    }

    public static void saveBooleanConfig(Context context, String key, boolean value) {
        SharedPreferences sharedPref = context.getSharedPreferences(HOMEWORK_CONFIG_PREF, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPref.edit();
        editor.putBoolean(key, value);
        editor.commit();
    }

    public static void saveStringConfig(Context context, String key, String value) {
        SharedPreferences sharedPref = context.getSharedPreferences(HOMEWORK_CONFIG_PREF, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPref.edit();
        editor.putString(key, value);
        editor.commit();
    }

    /**
     * Returns defValue when the key is absent; a key stored with a different type makes the getter
     * throw ClassCastException.
     */
    public static int getIntConfig(Context context, String key, int defValue) {
        SharedPreferences prefs = context.getSharedPreferences(HOMEWORK_CONFIG_PREF, Context.MODE_PRIVATE);
        return prefs.getInt(key, defValue);
    }

    public static boolean getBooleanConfig(Context context, String key, boolean defValue) {
        SharedPreferences prefs = context.getSharedPreferences(HOMEWORK_CONFIG_PREF, Context.MODE_PRIVATE);
        return prefs.getBoolean(key, defValue);
    }

    public static String getStringConfig(Context context, String key, String defValue) {
        SharedPreferences prefs = context.getSharedPreferences(HOMEWORK_CONFIG_PREF, Context.MODE_PRIVATE);
        return prefs.getString(key, defValue);
    }

    /**
     * An empty now is replaced by the current time formatted in the same pattern, so both sides
     * are parsed alike. For example, with now equal to limit the result is true. How an
     * unparseable string is valued is left to parseMillisOrDefault.
     */
    public static boolean isDateReached(String now, String limit) {
        String format = DateTimeUtils.DateFormater.SS.getValue();
        now = TextUtils.isEmpty(now) ? DateTimeUtils.formatMillis(format, System.currentTimeMillis()) : now;
        long nowValue = DateTimeUtils.parseMillisOrDefault(now, format);
        return nowValue >= DateTimeUtils.parseMillisOrDefault(limit, format);
    }

    /**
     * Returns limit minus now as parsed values: positive while the limit still lies ahead, zero or
     * negative once isDateReached would return true. An empty now means the current time.
     */
    public static long getDateDiffSeconds(String now, String limit) {
        String format = DateTimeUtils.DateFormater.SS.getValue();
        now = TextUtils.isEmpty(now) ? DateTimeUtils.formatMillis(format, System.currentTimeMillis()) : now;
        long nowValue = DateTimeUtils.parseMillisOrDefault(now, format);
        return DateTimeUtils.parseMillisOrDefault(limit, format) - nowValue;
    }

}
