/*
 * Constants naming analytics modules for report calls. The Module enum pairs each constant with
 * the string sent to the server, and the MODULE_ fields are numeric codes kept as strings. Only
 * 1001 to 1012 carry descriptions of where they are used.
 */
package com.iflytek.elpmobile.framework.analytics;

public class LogModule {

    /**
     * The identifier and the sent string need not match, e.g. ZXBREPORT maps to zxb_report3 and
     * WX_NOTIFY to app_wechatNotice.
     */
    public enum Module {
        SECURITY("rq_security"),
        LOGIN("rq_login"),
        HOME("rq_home"),
        PRODUCT_ENTRY("rq_productEntry"),
        COMMUNITY("rq_community"),
        ERRORBOOK("rq_errorbook"),
        MINE("rq_mine"),
        OTHERS("rq_others"),
        ZXB_LEARNING("zxb_learning"),
        ZXB_LEARNING_CENTER("zxb_learning_center"),
        ZXB_PERSONALIZED_LEARNING("zxb_personalized_learning"),
        ZXB_CONTENT_TEST("zxb_content_test"),
        ZXB_COMMON("zxb_common"),
        ZXBREPORT("zxb_report3"),
        APPLOGIN("app_login"),
        APP_COMMUNITY("app_community"),
        ZXB_STUDY("zxb_study"),
        ZXB_ERRORBOOK("zxb_errorbook"),
        ZXB_PAYMENT_ORDER("zxb_paymentorder"),
        ZXB_NEW_REPORT("zxb_newReport"),
        ZXB_PAYMENT_ORDER2("zxb_paymentorder2"),
        ZXB_ANSWER("zxb_Answer"),
        ZXB_LEARNING_V2("zxb_learning2"),
        APPMINE("app_mine"),
        ZXB_FRIEND_PK("zxb_friendpk"),
        WX_NOTIFY("app_wechatNotice"),
        ZHIXUE_SCHOOL_LOGIN("zhixueSchool_login");


        /**
         * This public field holds the server string, while the enum's built-in name() still
         * returns the identifier: LOGIN.name is rq_login, but LOGIN.name() is LOGIN.
         */
        public String name;

        Module(String name) {
            this.name = name;
        }
    }



    //创作平台有意义的统计
    public static final String MODULE_1001 = "1001";//首页到错题本
    public static final String MODULE_1002 = "1002";//错题本-错题列表页-点击单个错题
    public static final String MODULE_1003 = "1003";//错题本-错题详情页-可视化、做错率、查看视频（为了计算视频使用率）
    public static final String MODULE_1004 = "1004";//错题本-错题详情页-一键微课
    public static final String MODULE_1005 = "1005";//错题本-错题详情页-名师视频
    public static final String MODULE_1006 = "1006";//错题本-错题详情页-点击微课/名师视频之后
    public static final String MODULE_1007 = "1007";//错题本-推荐微课-可视访问
    public static final String MODULE_1008 = "1008";//拍题-选择科目（为了wordcloud）
    public static final String MODULE_1009 = "1009";//拍题-结果-可视化化访问（为了wordcloud）
    public static final String MODULE_1010 = "1010";//首页，首页-图谱练习
    public static final String MODULE_1011 = "1011";//活动中哪些PA值是有意义的页面
    public static final String MODULE_1012 = "1012";//学科资料

    /**
     * Codes 1013 to 1020 are listed in descending order and carry no descriptions; each value is
     * just its digits as a string.
     */
    public static final String MODULE_1020 = "1020";
    public static final String MODULE_1019 = "1019";
    public static final String MODULE_1018 = "1018";
    public static final String MODULE_1017 = "1017";
    public static final String MODULE_1016 = "1016";
    public static final String MODULE_1015 = "1015";
    public static final String MODULE_1014 = "1014";
    public static final String MODULE_1013 = "1013";

    /**
     * Codes 1021 to 1026 continue upward from 1020.
     */
    public static final String MODULE_1021 = "1021";
    public static final String MODULE_1022 = "1022";
    public static final String MODULE_1023 = "1023";
    public static final String MODULE_1024 = "1024";
    public static final String MODULE_1025 = "1025";
    public static final String MODULE_1026 = "1026";

    /**
     * Codes 1027 to 1035 are the highest defined here, so any new code needs its own constant.
     */
    public static final String MODULE_1027 = "1027";
    public static final String MODULE_1028 = "1028";
    public static final String MODULE_1029 = "1029";
    public static final String MODULE_1030 = "1030";
    public static final String MODULE_1031 = "1031";
    public static final String MODULE_1032 = "1032";
    public static final String MODULE_1033 = "1033";
    public static final String MODULE_1034 = "1034";
    public static final String MODULE_1035 = "1035";


}
