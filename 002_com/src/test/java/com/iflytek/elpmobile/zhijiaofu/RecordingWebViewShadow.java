package com.iflytek.elpmobile.zhijiaofu;

import android.webkit.JsPromptResult;
import android.webkit.JsResult;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadows.ShadowWebView;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Robolectric's web view, keeping every url (and javascript: call) that the app loads into it, in order; a page
 * (the app's own asset pages) finishes loading at once, as its client is told. With {@link #runPages} set, the
 * page also runs, in a headless browser (HtmlUnit): its scripts' prompt() goes to the web view's chrome client,
 * as in a phone's web view, and the app's javascript: calls run in it.
 */
@Implements(WebView.class)
public class RecordingWebViewShadow extends ShadowWebView {

    private static final String ASSETS = "file:///android_asset/";

    /** Whether pages run (set by a test before it starts the companion). */
    public static boolean runPages;

    @RealObject
    private WebView realWebView;

    private final List<String> loaded = Collections.synchronizedList(new ArrayList<String>());

    private Browser document;

    @Implementation
    @Override
    protected void loadUrl(String url) {
        loaded.add(url);
        if (!url.startsWith("javascript:")) {
            performSuccessfulPageLoadClientCallbacks();
        }
        super.loadUrl(url);
        if (!runPages) {
            return;
        }
        if (url.startsWith("javascript:")) {
            if (document != null) {
                document.run(url.substring("javascript:".length()));
            }
        } else if (url.startsWith(ASSETS)) {
            open(new File("002_com/src/main/assets", url.substring(ASSETS.length())));
        }
    }

    private void open(File file) {
        if (document != null) {
            document.close();
        }
        document = new Browser(new Browser.PromptListener() {
            @Override
            public void prompt(String pageUrl, String message, String defaultValue) {
                WebChromeClient client = getWebChromeClient();
                if (client != null) {
                    client.onJsPrompt(realWebView, pageUrl, message, defaultValue,
                            new JsPromptResult(new JsResult.ResultReceiver() {
                                @Override
                                public void onJsResultComplete(JsResult result) {
                                }
                            }));
                }
            }
        });
        document.open(file);
    }

    /** The running page (with {@link #runPages}), or null. */
    public Browser document() {
        return document;
    }

    /** The urls loaded so far, oldest first. */
    public List<String> loaded() {
        synchronized (loaded) {
            return new ArrayList<>(loaded);
        }
    }

    /** The last page (not javascript:) url loaded, or null. */
    public String page() {
        List<String> urls = loaded();
        for (int i = urls.size() - 1; i >= 0; i--) {
            if (!urls.get(i).startsWith("javascript:")) {
                return urls.get(i);
            }
        }
        return null;
    }
}
