package com.iflytek.elpmobile.study.common.study.common;

import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;
import com.iflytek.elpmobile.study.common.study.model.CommonHomeworkConfig;
import com.iflytek.elpmobile.study.common.study.model.CommonTopicPackageQuestion;

import org.json.JSONObject;

import java.util.HashMap;

/**
 * Entry points the practice screens use to read a server answer: the custom-tag config, the
 * question package (answer record under "answerRecordDetail") and, after a submit, the result
 * package (answer record under "answerRecords"). The parsing itself is
 * {@link TopicPackageQuestionParser}'s.
 */
public class StudyDataParser {

    /** The "appHwCustomTag" config, or null when the answer has none. */
    public static HashMap<String, CommonHomeworkConfig> parseConfig(String data) {
        return TopicPackageQuestionParser.parseCustomTagConfig(data);
    }

    /** Same as {@link #parseConfig}. */
    public static HashMap<String, CommonHomeworkConfig> parseConfigs(String data) {
        return parseConfig(data);
    }

    /** The question package of a practice to answer; null when the data can't be read. */
    public static CommonTopicPackageQuestion parseQuestion(String data, HashMap<String, CommonHomeworkConfig> config) {
        return TopicPackageQuestionParser.parseQuestion(data, config);
    }

    /** The answered package a submit returns (its record under "answerRecords"). */
    public static CommonTopicPackageQuestion parseResultQuestion(String data, HashMap<String, CommonHomeworkConfig> config) {
        CommonTopicPackageQuestion question = TopicPackageQuestionParser.parseQuestionFromRecords(data, config);
        if (question != null && question.getConfig() == null && config != null) {
            question.setConfig(config);
        }
        return question;
    }

    /**
     * The report of a knowledge-point practice: the result package plus the section summary the
     * report header shows ("sectionName", "answerText", "sectionTotalBlind", "starLevel"; absent
     * keys leave empty text and 0).
     */
    public static CommonTopicPackageQuestion parseReport(String data, HashMap<String, CommonHomeworkConfig> config) {
        CommonTopicPackageQuestion question = parseResultQuestion(data, config);
        if (question != null) {
            try {
                JSONObject json = new JSONObject(data);
                question.setmSectionName(json.optString("sectionName"));
                question.setmAnswerText(json.optString("answerText"));
                question.setmSectionTotalBlind(json.optInt("sectionTotalBlind"));
                question.setmStarLevel((float) json.optDouble("starLevel", 0));
            } catch (Exception e) {
                ThrowableExtension.printStackTrace(e);
            }
        }
        return question;
    }
}
