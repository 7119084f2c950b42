/*
 * Holds the string keys used when reporting user operations: numbered event codes and the Module
 * enum, whose name field gives the module key. OperateRecordUtils always sends a module key
 * together with a code, so the same code means a different event in each module. For example,
 * CODE1001 is a live login under APP_ZBRK but a sent message under APP_SETTING.
 */
package com.iflytek.elpmobile.pocketplayer.record;

public class LogRecord {

    // 用户代码变量
    public static final String CODE1001 = "1001";
    /**
     * Each value is just the digits in the constant's name. OperateRecordUtils uses CODE1001
     * through CODE1004.
     */
    public static final String CODE1002 = "1002";
    public static final String CODE1003 = "1003";
    public static final String CODE1004 = "1004";
    public static final String CODE1005 = "1005";
    public static final String CODE1006 = "1006";
    public static final String CODE1007 = "1007";
    public static final String CODE1008 = "1008";
    public static final String CODE1009 = "1009";
    public static final String CODE1010 = "1010";
    public static final String CODE1011 = "1011";
    public static final String CODE1012 = "1012";
    public static final String CODE1013 = "1013";
    public static final String CODE1014 = "1014";
    public static final String CODE1015 = "1015";
    public static final String CODE1016 = "1016";
    public static final String CODE1017 = "1017";
    public static final String CODE1018 = "1018";
    public static final String CODE1019 = "1019";
    public static final String CODE1020 = "1020";
    public static final String CODE1021 = "1021";
    public static final String CODE1022 = "1022";
    public static final String CODE1023 = "1023";
    public static final String CODE1024 = "1024";
    public static final String CODE1025 = "1025";
    public static final String CODE1026 = "1026";
    public static final String CODE1027 = "1027";
    public static final String CODE1028 = "1028";
    public static final String CODE1029 = "1029";
    public static final String CODE1030 = "1030";
    public static final String CODE1031 = "1031";
    public static final String CODE1032 = "1032";
    public static final String CODE1033 = "1033";
    public static final String CODE1034 = "1034";
    public static final String CODE1035 = "1035";

    // 用户模块变量
    public static enum Module {
        APP_ZBRK("xpt_app_zbrk"),//直播入口
        APP_HFRK("xpt_app_hfrk"),//回放入口
        APP_HFBS("xpt_app_hfbs"),//回放倍速
        /**
         * OperateRecordUtils reports sent chat messages under this module.
         */
        APP_SETTING("xpt_app_setting"),//文字直播
        APP_ENGLISH("xpt_app_zbEnglish"),//英语直播
        APP_TEST("xpt_app_test"),//随堂测
        APP_INTERACT("xpt_app_interact")//实时交互
        ;

        /**
         * This public field holds the report key. It is separate from the inherited name() method,
         * which returns the constant's identifier: APP_ZBRK.name is "xpt_app_zbrk", but
         * APP_ZBRK.name() is "APP_ZBRK".
         */
        public String name;

        Module(String s) {
            name = s;
        }
    }

}
