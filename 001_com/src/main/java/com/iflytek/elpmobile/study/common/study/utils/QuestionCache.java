package com.iflytek.elpmobile.study.common.study.utils;

import android.content.Context;
import android.text.TextUtils;

import com.iflytek.elpmobile.framework.utils.CacheManager;
import com.iflytek.elpmobile.study.common.study.model.CommonTopicPackageQuestion;

public class QuestionCache {

    /**
     * The key is the question's hashCode as a decimal string, so two questions with equal hash
     * codes share one entry and the later put replaces the earlier. A null question stores nothing
     * and returns null.
     */
    public static String saveQuestion(Context context, CommonTopicPackageQuestion question) {
        if (question != null) {
            CacheManager.getInstance(context).put(question.hashCode() + "", question);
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
            question = (CommonTopicPackageQuestion) CacheManager.getInstance(context).get(key);
            CacheManager.getInstance(context).remove(key);
        }

        return question;
    }

}
