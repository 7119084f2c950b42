package com.iflytek.elpmobile.framework.model;

import com.iflytek.elpmobile.framework.model.VacationHomeworkSavaOneAnswerModel;

/** Checks on a question's answer part. */
public class AccessoryUtils {

    /** Whether the answer has no picture (icon) attached. */
    public static boolean isIconUrlEmpty(AccessoryInfo accessory) {
        VacationHomeworkSavaOneAnswerModel answer = accessory == null ? null : accessory.getUserAnswerModel();
        return answer == null || answer.getPicList() == null || answer.getPicList().isEmpty();
    }
}
