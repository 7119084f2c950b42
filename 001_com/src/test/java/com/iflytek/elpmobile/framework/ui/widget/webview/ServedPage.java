package com.iflytek.elpmobile.framework.ui.widget.webview;

import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import com.iflytek.elpmobile.zhijiaofu.Browser;
import com.iflytek.elpmobile.zhijiaofu.RecordingWebViewShadow;

import org.robolectric.shadow.api.Shadow;

/**
 * The server's page that one of the app's web views runs (RecordingWebViewShadow with its runPages set): the page that
 * the web view loaded last, in the headless browser, with the objects that the screen added to the web view as its
 * script interfaces.
 */
public final class ServedPage {

    private ServedPage() {
    }

    /** The page of the web view (an X5 web view or the system's, or a view holding one: its first). */
    public static Browser open(View view) {
        WebView web = webView(view);
        if (web == null) {
            throw new AssertionError("no web view in " + view);
        }
        RecordingWebViewShadow shadow = Shadow.extract(web);
        if (shadow.document() == null) {
            throw new AssertionError("the page did not load: " + shadow.page());
        }
        return shadow.document();
    }

    private static WebView webView(View view) {
        if (view instanceof WebView) {
            return (WebView) view;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            WebView found = webView(((ViewGroup) view).getChildAt(i));
            if (found != null) {
                return found;
            }
        }
        return null;
    }
}
