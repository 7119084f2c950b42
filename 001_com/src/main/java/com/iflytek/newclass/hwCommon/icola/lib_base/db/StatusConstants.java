/*
 * Integer status codes run from 0, default or unknown, to 5, local cache must be cleared.
 */
package com.iflytek.newclass.hwCommon.icola.lib_base.db;

public class StatusConstants {
    //默认未知
    public static final int STATUS_DEFAULT = 0;
    //成功
    public static final int STATUS_SUCCESS = 1;
    //进行中
    public static final int STATUS_ING = 2;
    //等待中
    public static final int STATUS_WAITING = 3;
    //失败
    public static final int STATUS_FAIL = 4;
    //需要清理本地缓存
    public static final int STATUS_CLEAR_CACHE = 5;
}
