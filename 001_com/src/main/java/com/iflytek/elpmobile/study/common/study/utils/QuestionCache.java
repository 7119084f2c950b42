package com.iflytek.elpmobile.study.common.study.utils;

import android.content.Context;
import android.text.TextUtils;

import com.iflytek.elpmobile.framework.utils.CacheManager;
import com.iflytek.elpmobile.study.common.study.model.CommonTopicPackageQuestion;

public class QuestionCache {

    /** Packages handed from one screen to the next in this process (too big for an intent). */
    private static final java.util.Map<String, CommonTopicPackageQuestion> MEMORY =
            java.util.Collections.synchronizedMap(new java.util.HashMap<String, CommonTopicPackageQuestion>());

    /**
     * The key is the question's hashCode as a decimal string, so two questions with equal hash
     * codes share one entry and the later put replaces the earlier. A null question stores nothing
     * and returns null.
     */
    public static String saveQuestion(Context context, CommonTopicPackageQuestion question) {
        if (question != null) {
            MEMORY.put(question.hashCode() + "", question);
            return question.hashCode() + "";
        }

        return null;
    }

    // Reads the cached question and removes it from the cache.
    public static CommonTopicPackageQuestion loadQuestion(Context context, String key) {
        CommonTopicPackageQuestion question = null;
        // A null or empty key returns null without touching the cache. Because the entry is
        // removed on read, each saved question can be loaded only once through this method.
        if (!TextUtils.isEmpty(key)) {
            question = MEMORY.remove(key);
        }

        return question;
    }

}
