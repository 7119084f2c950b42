package com.iflytek.newclass.app_student.tmp.cache;

import com.iflytek.newclass.app_student.plugin.user_manager.common.UserManager;
import com.iflytek.newclass.app_student.tmp.HomeworkSession;

/**
 * Key of the local cache of the current homework (photos taken, answers): unique per user and per student
 * homework, e.g. user id 7 and student homework id 12 give "7-12". The screens reach it under several names;
 * all of them give this same key, so what one screen stores another finds.
 */
public class PhotoCacheKeys {

    public static String getKeyPrefix() {
        return UserManager.INSTANCE.getUserId() + "-" + HomeworkSession.stuHwId;
    }

    public static String getCacheKey() {
        return getKeyPrefix();
    }

    public static String getPhotoCacheKey() {
        return getKeyPrefix();
    }

    public static String getPhotoListKey() {
        return getKeyPrefix();
    }

    public static String getHistoryKey() {
        return getKeyPrefix();
    }
}
