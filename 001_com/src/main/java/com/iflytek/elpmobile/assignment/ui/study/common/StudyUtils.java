/*
 * Static helpers for the homework study screens. They cover answer checks on a topic's current sub
 * topic, category-code tests, a list-to-bit-mask conversion, read and write access to the
 * homework_config shared preferences file, and comparison of two date strings parsed with
 * DateTimeUtils. The category tests split codes into choice, multi-choice and everything else;
 * both isAnswered and QuestionContentViewHelp rely on that split. Each config helper opens the
 * same private preferences file on every call, so values written by a save method are read back by
 * the matching get method.
 */
package com.iflytek.elpmobile.assignment.ui.study.common;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.iflytek.elpmobile.framework.ui.study.model.CommonSubTopic;
import com.iflytek.elpmobile.framework.ui.study.model.CommonTopic;
import com.iflytek.elpmobile.framework.utils.DateTimeUtils;

import java.util.List;

public class StudyUtils {

    public static final String ANSWER_CORRECT = "CORRECT";

    public static final String ANSWER_WRONG = "WRONG";

    public static final String ANSWER_HALF_CORRECT = "HALFCORRECT";

    public static final String ANSWER_UNKNOWN = "UNKNOWN";

    public static final String ANCHOR = "anchor";

    public static final String LEARN = "learn";

    public static final String VALUE_ONE = "1";

    public static final String VALUE_TWO = "2";

    public static final String CONFIG_PREFS_NAME = "homework_config";

    public static final String KEY_IS_STS_UPLOAD = "isSTSUpload";

    public static final String KEY_IS_LATEX_LOAD = "isLatexLoad";

    public static final String KEY_RE_TEST = "reTest";

    public static final int LIMIT_SECONDS = 300;

    public static final int INTERVAL_SECONDS = 60;

    public static boolean isAnswered(CommonTopic topic) {
        // The sub topic is picked by getSubTopicIndex, so only the currently selected sub topic is
        // checked, and that index must be valid for getSubTopics.
        CommonSubTopic subTopic = topic.getSubTopics().get(topic.getSubTopicIndex());
        // Choice topics count as answered at an index of zero or more. Multi-choice topics count
        // as answered with a non-empty index list. Every other category counts as answered with
        // either an answer url or typed text.
        return isChoiceCategory(topic.getSection().getCategoryCode()) ? subTopic.getUserAnswerIndex() >= 0
                : isMultiChoiceCategory(topic.getSection().getCategoryCode()) ? subTopic.getUserAnswerIndexArray().size() > 0
                : !TextUtils.isEmpty(subTopic.getUserAnswerUrl()) || !TextUtils.isEmpty(subTopic.getTextUserAnswer());
    }

    public static boolean isSpecialCategory(String category) {
        return "030405".equals(category);
    }

    public static boolean isChoiceCategory(String category) {
        return "00".equals(category);
    }

    public static boolean isMultiChoiceCategory(String category) {
        return "01".equals(category) || "03".equals(category);
    }

    /**
     * The exact complement of the two tests above, so every code, including null, falls into
     * exactly one of the three groups.
     */
    public static boolean isSubjectiveCategory(String category) {
        return !"00".equals(category) && !"01".equals(category) && !"03".equals(category);
    }

    public static int toBitMask(List<Integer> indexList) {
        // Each index sets one bit; for example [0, 2] gives 1 | 4 = 5, and an empty list gives 0.
        // Duplicates leave the mask unchanged. Java uses only the low five bits of an int shift
        // distance, so index 32 sets bit 0 again.
        int mask = 0;
        for (int index : indexList) {
            mask |= (1 << index);
        }
        return mask;
    }

    public static void saveIntConfig(Context context, String key, int value) {
        // This file name matches CONFIG_PREFS_NAME. commit writes synchronously, and its boolean
        // result is not checked.
        SharedPreferences preferences = context.getSharedPreferences("homework_config", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = preferences.edit();
        editor.putInt(key, value);
        editor.commit();
    }

    public static void saveBooleanConfig(Context context, String key, boolean value) {
        SharedPreferences preferences = context.getSharedPreferences("homework_config", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = preferences.edit();
        editor.putBoolean(key, value);
        editor.commit();
    }

    public static void saveStringConfig(Context context, String key, String value) {
        SharedPreferences preferences = context.getSharedPreferences("homework_config", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = preferences.edit();
        editor.putString(key, value);
        editor.commit();
    }

    public static int getIntConfig(Context context, String key, int defaultValue) {
        SharedPreferences preferences = context.getSharedPreferences("homework_config", Context.MODE_PRIVATE);
        return preferences.getInt(key, defaultValue);
    }

    public static boolean getBooleanConfig(Context context, String key, boolean defaultValue) {
        SharedPreferences preferences = context.getSharedPreferences("homework_config", Context.MODE_PRIVATE);
        return preferences.getBoolean(key, defaultValue);
    }

    public static String getStringConfig(Context context, String key, String defaultValue) {
        SharedPreferences preferences = context.getSharedPreferences("homework_config", Context.MODE_PRIVATE);
        return preferences.getString(key, defaultValue);
    }

    public static boolean isBeforeDate(String dateStr1, String dateStr2) {
        String style = DateTimeUtils.DateFormater.SS.getValue();
        // An empty first date stands for the current time, formatted with the same pattern so that
        // it parses back the same way.
        if(TextUtils.isEmpty(dateStr1)){
        	  dateStr1 = DateTimeUtils.formatTime(style, System.currentTimeMillis());
        }
        long startTime = DateTimeUtils.parseTime(dateStr1, style);
        long endTime =  DateTimeUtils.parseTime(dateStr2, style);
        // True when the first time equals or follows the second; for example, two equal strings
        // give true.
        if(startTime >= endTime){
        	return true;
        }
        return false;
    }

    public static long getSecondsBetween(String dateStr1, String dateStr2) {
        String style = DateTimeUtils.DateFormater.SS.getValue();
        if(TextUtils.isEmpty(dateStr1)){
        	dateStr1 = DateTimeUtils.formatTime(style, System.currentTimeMillis());
        }
        long startTime = DateTimeUtils.parseTime(dateStr1, style);
        long endTime = DateTimeUtils.parseTime(dateStr2, style);
        // The second parsed time minus the first, so the result is negative when the first is
        // later. The unit is whatever DateTimeUtils.parseTime returns.
        long timeCost = (endTime - startTime);

        return timeCost;
    }

	
    /**
     * Handed through the pager adapter and the view factories to each topic view they create.
     */
    public static enum ActivityType {
        // 课中类型
        STUDY,
        // 解析类型
        PARSE,
        //参照类型
        REFERENCE
    }

}
