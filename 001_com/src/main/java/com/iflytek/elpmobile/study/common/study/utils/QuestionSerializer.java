package com.iflytek.elpmobile.study.common.study.utils;

import android.content.Context;

import com.iflytek.elpmobile.study.common.study.model.CommonTopicPackageQuestion;

/**
 * Turns a question package into the "KEY_QUESTION_DATA" extra that the study screens read back
 * with {@link QuestionCache#loadQuestion}: the package stays in this process, the intent carries
 * only its key.
 */
public class QuestionSerializer {

    public static String serialize(Context context, CommonTopicPackageQuestion question) {
        return QuestionCache.saveQuestion(context, question);
    }
}
