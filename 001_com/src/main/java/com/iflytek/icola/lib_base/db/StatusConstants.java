/*
 * Distinct integer status codes from 0 to 5; stored statuses and comparisons must use exactly
 * these values.
 */
package com.iflytek.icola.lib_base.db;

public class StatusConstants {
    public static final int STATUS_DEFAULT=0;
    public static final int STATUS_SUCCESS=1;
    public static final int STATUS_ING=2;
    public static final int STATUS_WAITING=3;
    public static final int STATUS_FAIL=4;
    public static final int STATUS_CLEAR_CACHE=5;
}
