/*
 * Holds string ids for app modules, kept apart as scanner module ids and general module ids.
 */
package com.iflytek.elpmobile.utils.constants;

/**
 * Fields are implicitly public static final constants, which the compiler copies into the code
 * that uses them.
 */
public interface ModuleConstants {

    public interface ScannerModuleIds {

        /**
         * 教辅宝 扫描功能
         */
        public final String tfbScanner = "tfb_scanner";

    }

    /**
     * Ids ending in 2 mark the second-phase report, self-learning and VIP modules, as their
     * comments state.
     */
    public interface ModuleIds {

        /**
         * 例子模块
         */
        public static final String exampleModule = "example_module";

        /**
         * 学霸报告
         */
        public static final String zxbReport = "zxb_report";

        /**
         * 学霸自学
         */
        public static final String zxbSelfLearning = "zxb_selflearning";

        /**
         * 学霸VIP
         */
        public static final String zxbVip = "zxb_vip";

        /**
         * 学霸报告-2期
         */
        public static final String zxbReport2 = "zxb_report2";

        /**
         * 学霸自学-2期
         */
        public static final String zxbSelfLearning2 = "zxb_selflearning2";

        /**
         * 学霸VIP-2期
         */
        public static final String zxbVip2 = "zxb_vip2";

        /**
         * 活动模块
         */
        public static final String zxbActivity = "zxb_activity";

        /**
         * 提分书架模块
         */
        public static final String tfsjBookshelves = "tfsj_bookshelves";

        /**
         * 支付订单
         */
        public static final String zxbPaymentOrder = "zxb_paymentorder";

    }
}
