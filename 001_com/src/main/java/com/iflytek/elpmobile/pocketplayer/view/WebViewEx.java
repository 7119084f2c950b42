package com.iflytek.elpmobile.pocketplayer.view;

public class WebViewEx extends android.webkit.WebView {
}
