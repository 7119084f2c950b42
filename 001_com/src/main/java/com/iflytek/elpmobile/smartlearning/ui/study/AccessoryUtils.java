package com.iflytek.elpmobile.smartlearning.ui.study;

import com.iflytek.elpmobile.smartlearning.ui.study.model.AccessoryInfo;
import com.iflytek.elpmobile.smartlearning.ui.study.model.MutiChoiceAccessoryInfo;
import com.iflytek.elpmobile.smartlearning.ui.study.model.QuestionInfo;

public class AccessoryUtils {
    public static boolean isFinished(AccessoryInfo arg0) {
        return false;
    }

    public static boolean isCompleted(AccessoryInfo arg0) {
        return false;
    }

    public static boolean isAnswerCorrect(MutiChoiceAccessoryInfo arg0) {
        return false;
    }

    public static boolean isAnswered(MutiChoiceAccessoryInfo arg0) {
        return false;
    }

    public static boolean isAnswerCorrect(AccessoryInfo arg0) {
        return false;
    }

    public static byte[] toBytes(QuestionInfo arg0) {
        return null;
    }

    public static boolean isSubmitted(AccessoryInfo arg0) {
        return false;
    }

    public static boolean isCorrect(AccessoryInfo arg0) {
        return false;
    }
}
