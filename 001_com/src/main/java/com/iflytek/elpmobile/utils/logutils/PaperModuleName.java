/*
 * Holds the module-name strings that tag statistics events, split into nested Paper and TFB
 * groups; every field is implicitly public static final.
 */
package com.iflytek.elpmobile.utils.logutils;

/**
 * 描述：【统计落点模块名】
 */
public interface PaperModuleName {

    public interface Paper {
        String EXAMPLE_MODULE = "example_module";
        String ZXB_REPORT = "zxb_report";
        String ZXB_REPORT_2 = "zxb_report2";
        String ZXB_VIP = "zxb_vip";
        String ZXB_VIP_2 = "zxb_vip2";
        String ZXB_SELFLEARNING = "zxb_selflearning";
        String ZXB_SELFLEARNING_2 = "zxb_selflearning2";
        String ZXB_PAYMENTORDER = "zxb_paymentorder";
        String ZXB_ACTIVITY = "zxb_activity";
        String TFSJ_BOOKSHELVES = "tfsj_bookshelves";
    }

    public interface TFB {
        String TFB_SCANNER = "tfb_scanner";
    }
}
