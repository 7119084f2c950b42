package com.iflytek.elpmobile.framework.model;

// Written from its callers.
public class AccessoryInfoUtils {

    public static boolean isCorrect(com.iflytek.elpmobile.framework.model.AccessoryInfo arg0) {
        return false;
    }

    public static boolean isAnswered(com.iflytek.elpmobile.framework.model.AccessoryInfo arg0) {
        return false;
    }

    public byte[] serialize(com.iflytek.elpmobile.framework.model.QuestionInfo arg0) {
        return null;
    }

    public Object parseQuestions(java.lang.String arg0) {
        return null;
    }

    public static boolean isExcluded(com.iflytek.elpmobile.framework.model.AccessoryInfo arg0) {
        return false;
    }

    public java.util.List<com.iflytek.elpmobile.framework.model.AccessoryInfo> parse(java.lang.String arg0) {
        return null;
    }

    public static Object parseTopicItems(java.lang.String arg0) {
        return null;
    }

    public com.iflytek.elpmobile.framework.model.QuestionInfo deserialize(byte[] arg0) {
        return null;
    }

    public java.util.ArrayList<com.iflytek.elpmobile.framework.model.QuestionInfo> parseQuestionList(java.lang.String arg0) {
        return null;
    }

    public static boolean isAnswerRight(com.iflytek.elpmobile.framework.model.MutiChoiceAccessoryInfo arg0) {
        return false;
    }

    public static boolean hasAnswered(com.iflytek.elpmobile.framework.model.MutiChoiceAccessoryInfo arg0) {
        return false;
    }
}
