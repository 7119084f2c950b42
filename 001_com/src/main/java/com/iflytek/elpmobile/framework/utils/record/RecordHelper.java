package com.iflytek.elpmobile.framework.utils.record;

import android.content.Context;

/** Records of app-wide steps kept in preferences (the hot-fix steps' last outcomes). */
public class RecordHelper {

    /**
     * 热修复各步（查询、下载、打补丁）最近一次的结果，保存在偏好设置中
     */
    public static final class PatchRecord {
        private static final String PREFS = "record_patch";

        private PatchRecord() {
        }

        public static void setQuerySucceeded(Context context, boolean succeeded) {
            put(context, "query_succeeded", succeeded);
        }

        public static void setDownloadSucceeded(Context context, boolean succeeded) {
            put(context, "download_succeeded", succeeded);
        }

        public static void setPatchSucceeded(Context context, boolean succeeded) {
            put(context, "patch_succeeded", succeeded);
        }

        private static void put(Context context, String key, boolean value) {
            if (context != null) {
                context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).edit()
                        .putBoolean(key, value).putLong(key + "_time", System.currentTimeMillis()).apply();
            }
        }
    }
}
