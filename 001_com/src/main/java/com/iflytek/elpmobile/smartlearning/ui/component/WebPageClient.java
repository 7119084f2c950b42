package com.iflytek.elpmobile.smartlearning.ui.component;

public class WebPageClient {
    public WebPageClient(WebViewEx arg0) {
    }
}
