package com.iflytek.app_student.tmp.cache;

import com.iflytek.app_student.tmp.StuConstant;
import com.iflytek.xrx.module_user_manager.common.UserManager;

/**
 * Builds a key from the current user id and the current homework id.
 */
public class HomeworkCacheKey {
    /**
     * Key is unique per user and per homework; for example, user id 7 and homework id 12 give
     * "7-12".
     */
    public static String getKey() {
        return UserManager.INSTANCE.getUserId() + "-" + StuConstant.stu_hw_id;
    }


}
