package com.iflytek.elpmobile.zhijiaofu;

import android.os.Handler;
import android.os.Looper;
import android.webkit.JsPromptResult;
import android.webkit.JsResult;
import android.webkit.ValueCallback;
import android.net.Uri;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadows.ShadowWebView;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Robolectric's web view, keeping every url (and javascript: call) that the app loads into it, in order; a page
 * finishes loading at once, as its client is told. With {@link #runPages} set, the page also runs, in a headless
 * browser (HtmlUnit): the program's own asset pages, pages from the (stand-in) servers and HTML that the app hands it;
 * its scripts' prompt() goes to the web view's chrome client (and gives the page what the client confirms), its
 * calls of the app's bridge objects (addJavascriptInterface) reach them, the app's javascript: calls and
 * evaluateJavascript run in it, and a navigation that the page starts (a link, a location change, a form) asks the
 * web view's client (shouldOverrideUrlLoading) first and loads only if the client leaves it, as in a phone's web view.
 */
@Implements(WebView.class)
public class RecordingWebViewShadow extends ShadowWebView {

    private static final String ASSETS = "file:///android_asset/";

    /** Whether pages run (set by a test before it starts the companion). */
    public static boolean runPages;

    @RealObject
    private WebView realWebView;

    private final List<String> loaded = Collections.synchronizedList(new ArrayList<String>());

    private final Map<String, Object> bridges = new LinkedHashMap<>();

    private Browser document;

    @Implementation
    @Override
    protected void loadUrl(String url, Map<String, String> headers) {
        loaded.add(url);
        boolean server = url.startsWith("http:") || url.startsWith("https:");
        if (!url.startsWith("javascript:")) { // told once the page has run (Robolectric posts it)
            performSuccessfulPageLoadClientCallbacks();
            super.loadUrl(url, headers);
        } else { // a script call loads no page: its client hears of none (Robolectric would tell of each load)
            Object told = ReflectionHelpers.getField(this, "pageLoadType");
            @SuppressWarnings({"unchecked", "rawtypes"})
            Object none = Enum.valueOf((Class) told.getClass(), "UNDEFINED");
            ReflectionHelpers.setField(this, "pageLoadType", none);
            super.loadUrl(url, headers);
            ReflectionHelpers.setField(this, "pageLoadType", told);
        }
        if (!runPages) {
            return;
        }
        if (url.startsWith("javascript:")) {
            if (document != null) {
                // a URL's tabs and line breaks are dropped when it is parsed, as on a phone (the app's calls may
                // carry line-wrapped base64)
                document.run(url.substring("javascript:".length()).replaceAll("[\t\n\r]", ""));
            }
        } else if (url.startsWith(ASSETS)) {
            // the assets of the program that runs (the student app's or the companion's)
            String part = "com.iflytek.elpmobile.zhijiaofu".equals(RuntimeEnvironment.getApplication().getPackageName())
                    ? "002_com" : "001_com";
            String path = url.substring(ASSETS.length());
            int end = path.replaceFirst("[?#].*", "").length();
            File file = new File(part + "/src/main/assets", path.substring(0, end));
            if (end == path.length()) {
                newDocument().open(file);
            } else { // with its query or fragment
                newDocument().open(file.getAbsoluteFile().toURI() + path.substring(end));
            }
        } else if (server) {
            loadLeniently(url, null);
        }
    }

    @Implementation
    @Override
    protected void loadDataWithBaseURL(String baseUrl, String data, String mimeType, String encoding,
                                       String historyUrl) {
        performSuccessfulPageLoadClientCallbacks();
        super.loadDataWithBaseURL(baseUrl, data, mimeType, encoding, historyUrl);
        if (runPages && data != null) {
            loadLeniently(baseUrl == null || baseUrl.startsWith("data:") ? "about:blank" : baseUrl, data);
        }
    }

    /** A page from a server or of HTML handed over: a script error in it is printed, not thrown. */
    private void loadLeniently(String url, String html) {
        Browser page = newDocument();
        page.throwOnScriptError(false);
        try {
            if (html == null) {
                page.open(url);
            } else {
                page.openHtml(html, url);
            }
        } catch (IllegalStateException e) { // e.g. a host that can't be reached: no page
            System.out.println("[page] " + e.getMessage() + ": " + e.getCause());
            page.close();
            document = null;
        }
    }

    @Implementation
    @Override
    protected void addJavascriptInterface(Object object, String name) {
        super.addJavascriptInterface(object, name);
        bridges.put(name, object);
    }

    @Implementation
    @Override
    protected void evaluateJavascript(String script, final ValueCallback<String> callback) {
        super.evaluateJavascript(script, callback);
        if (runPages && document != null) {
            final String value = document.evaluate(script);
            if (callback != null) {
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        callback.onReceiveValue(value);
                    }
                });
            }
        }
    }

    private Browser newDocument() {
        if (document != null) {
            document.close();
        }
        document = new Browser(new Browser.PromptAnswer() {
            @Override
            public String prompt(String pageUrl, String message, String defaultValue) {
                WebChromeClient client = getWebChromeClient();
                final String[] answer = new String[1];
                if (client != null) {
                    final JsPromptResult[] result = new JsPromptResult[1];
                    result[0] = new JsPromptResult(new JsResult.ResultReceiver() {
                        @Override
                        public void onJsResultComplete(JsResult done) {
                            answer[0] = result[0].getStringResult();
                        }
                    });
                    client.onJsPrompt(realWebView, pageUrl, message, defaultValue, result[0]);
                }
                return answer[0];
            }
        });
        for (Map.Entry<String, Object> bridge : bridges.entrySet()) {
            document.addBridge(bridge.getKey(), bridge.getValue());
        }
        final Browser page = document;
        document.askBeforeNavigating(new Browser.NavigationListener() {
            @Override
            public boolean overrides(final String url) {
                final WebViewClient client = getWebViewClient();
                if (client == null) {
                    return false;
                }
                final boolean gesture = Looper.myLooper() == Looper.getMainLooper(); // a tap, or the page's own loading
                // the client is asked on the main thread once the tap or script has returned (the client may load
                // another page into the web view), and the page loads what it leaves, as a web view does
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        if (!client.shouldOverrideUrlLoading(realWebView, request(url, gesture)) && document == page) {
                            loadLeniently(url, null);
                        }
                    }
                });
                return true;
            }
        });
        return document;
    }

    /** A navigation of the page's main frame, as the web view hands it to its client. */
    private static WebResourceRequest request(final String url, final boolean gesture) {
        return new WebResourceRequest() {
            @Override
            public Uri getUrl() {
                return Uri.parse(url);
            }

            @Override
            public boolean isForMainFrame() {
                return true;
            }

            @Override
            public boolean isRedirect() {
                return false;
            }

            @Override
            public boolean hasGesture() {
                return gesture;
            }

            @Override
            public String getMethod() {
                return "GET";
            }

            @Override
            public Map<String, String> getRequestHeaders() {
                return new HashMap<>();
            }
        };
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
