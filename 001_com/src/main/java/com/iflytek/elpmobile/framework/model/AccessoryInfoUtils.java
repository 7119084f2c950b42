package com.iflytek.elpmobile.framework.model;

import java.util.ArrayList;

/**
 * The question parser and answer checks under the name the study pages use: the same as
 * {@link QuestionParser} (serialize/deserialize/parseQuestions are its own).
 */
public class AccessoryInfoUtils extends QuestionParser {

    public static boolean isCorrect(AccessoryInfo accessory) {
        return isAnswerCorrect(accessory);
    }

    public static boolean isAnswered(AccessoryInfo accessory) {
        return hasUserAnswer(accessory);
    }

    public static boolean isAnswerRight(MutiChoiceAccessoryInfo accessory) {
        return isAnswerCorrect(accessory);
    }

    public static boolean hasAnswered(MutiChoiceAccessoryInfo accessory) {
        return hasUserAnswer(accessory);
    }

    /** An open-answer question has no right answer, so it takes no self-evaluation. */
    public static boolean isExcluded(AccessoryInfo accessory) {
        return accessory == null || accessory.isOpenAnswer();
    }

    /** A question list: a JSON array of questions, or an object holding them under "topicList". */
    public ArrayList<QuestionInfo> parseQuestionList(String json) {
        if (json != null && json.trim().startsWith("{")) {
            return parseTopicList(json);
        }
        return parseQuestions(json);
    }
}
