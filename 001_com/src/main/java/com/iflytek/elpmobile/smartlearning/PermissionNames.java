/*
 * Holds the custom push message permission string inside a nested class named for the push SDK.
 */
package com.iflytek.elpmobile.smartlearning;

public final class PermissionNames {

    public static final class JPushPermission {
        /*
         * 自定义消息权限
         */
        public static final String JPUSH_MESSAGE = "com.iflytek.elpmobile.smartlearning.permission.JPUSH_MESSAGE";
    }

}
