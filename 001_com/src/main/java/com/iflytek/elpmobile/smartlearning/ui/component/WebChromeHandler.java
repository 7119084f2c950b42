package com.iflytek.elpmobile.smartlearning.ui.component;

public class WebChromeHandler {
    public WebChromeHandler(WebViewEx arg0) {
    }
}
