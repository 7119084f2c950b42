/*
 * Holds two fixed base addresses, each ending in a question mark so query parameters can follow.
 */
package com.iflytek.elpmobile.ztf.ui.urls;

public class UrlConstants {
    public static final String PAYMENT_URL = "https://www.portal.example/activitystudy/tfb/payment/index.html?";
    public static final String OPEN_RECORD_URL = "https://www.portal.example/tfbapp/common/openRecord?";
}
