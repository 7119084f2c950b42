package com.iflytek.elpmobile.assignment.webshadow.bridge;

import android.content.Context;

/**
 * Urls of the bridge test page (WebTestActivity): the page in the app's assets, and the
 * javascript: url that tells the loaded page which activity hosts it.
 */
public class UrlBuilder {

    private static final String PAGE_URL = "file:///android_asset/zxb/JSBridge/index.html";

    public String buildPageUrl() {
        return PAGE_URL;
    }

    public String buildCallbackUrl(Context host) {
        String name = host == null ? "" : host.getClass().getSimpleName();
        return "javascript:if(window.onBridgeReady){window.onBridgeReady('" + name + "');}";
    }
}
