package com.iflytek.elpmobile.framework.ui.widget.webview;

import android.view.View;
import android.view.ViewGroup;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;

import com.iflytek.elpmobile.zhijiaofu.Browser;
import com.iflytek.elpmobile.zhijiaofu.RecordingWebViewShadow;

import org.json.JSONArray;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowWebView;
import org.robolectric.util.ReflectionHelpers;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.InputStream;
import java.lang.reflect.Method;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.LinkedHashSet;
import java.util.Map;
import java.util.Set;

/**
 * The server's page that one of the app's web views loaded last, run in the headless browser (Browser) as the web view
 * runs it: each object that the screen added to the web view (addJavascriptInterface) is a script interface of the
 * page under its name, and the page's call of one of its methods reaches that method of the object. Where
 * RecordingWebViewShadow runs the web view's page itself (its document()), that is the page; it runs the companion's
 * asset pages only, so the page is fetched from the address and run here.
 */
public final class ServedPage {

    private static final String BRIDGE = "served-page-bridge:";

    private ServedPage() {
    }

    /** The page of the web view (an X5 web view or the system's, or a view holding one: its first). */
    public static Browser open(View view) throws Exception {
        WebView web = webView(view);
        if (web == null) {
            throw new AssertionError("no web view in " + view);
        }
        ShadowWebView shadow = Shadow.extract(web);
        String url = shadow.getLastLoadedUrl();
        if (shadow instanceof RecordingWebViewShadow) {
            RecordingWebViewShadow recording = (RecordingWebViewShadow) shadow;
            if (recording.document() != null) {
                return recording.document();
            }
            url = recording.page();
        }
        final Map<String, Object> interfaces = ReflectionHelpers.getField(shadow, "javascriptInterfaces");
        StringBuilder script = new StringBuilder("<script>");
        for (Map.Entry<String, Object> e : interfaces.entrySet()) {
            script.append("window.").append(e.getKey()).append(" = {");
            for (String method : methods(e.getValue())) {
                script.append(method).append(": function () { return prompt('").append(BRIDGE).append(e.getKey())
                        .append('.').append(method)
                        .append("', JSON.stringify(Array.prototype.slice.call(arguments))); },");
            }
            script.append("};\n");
        }
        script.append("</script>");
        String html = fetch(url);
        int head = html.indexOf("<head>");
        html = head < 0 ? script + html : html.substring(0, head + 6) + script + html.substring(head + 6);
        File file = File.createTempFile("served-page", ".html");
        file.deleteOnExit();
        Files.write(file.toPath(), html.getBytes(StandardCharsets.UTF_8));
        Browser browser = new Browser(new Browser.PromptListener() {
            @Override
            public void prompt(String pageUrl, String message, String arguments) {
                if (message.startsWith(BRIDGE)) {
                    String[] call = message.substring(BRIDGE.length()).split("\\.");
                    invoke(interfaces.get(call[0]), call[1], arguments);
                }
            }
        });
        browser.open(file);
        return browser;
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

    /** The names of the object's methods that a page may call (those marked @JavascriptInterface). */
    private static Set<String> methods(Object bridge) {
        Set<String> names = new LinkedHashSet<>();
        for (Method m : bridge.getClass().getMethods()) {
            if (m.isAnnotationPresent(JavascriptInterface.class)) {
                names.add(m.getName());
            }
        }
        return names;
    }

    /** Calls the object's page method of that name taking as many arguments as the page gave (a JSON array). */
    private static void invoke(Object bridge, String name, String json) {
        try {
            JSONArray args = new JSONArray(json);
            for (Method m : bridge.getClass().getMethods()) {
                if (m.getName().equals(name) && m.isAnnotationPresent(JavascriptInterface.class)
                        && m.getParameterTypes().length == args.length()) {
                    Class<?>[] types = m.getParameterTypes();
                    Object[] values = new Object[types.length];
                    for (int i = 0; i < types.length; i++) {
                        values[i] = types[i] == int.class ? args.getInt(i) : types[i] == long.class ? args.getLong(i)
                                : types[i] == boolean.class ? args.getBoolean(i)
                                : types[i] == double.class ? args.getDouble(i)
                                : args.isNull(i) ? null : args.get(i).toString();
                    }
                    m.setAccessible(true);
                    m.invoke(bridge, values);
                    return;
                }
            }
            throw new AssertionError("the page called " + name + " with " + json + ": no such method");
        } catch (java.lang.reflect.InvocationTargetException e) {
            throw new AssertionError("the page's call of " + name + " failed", e.getCause());
        } catch (ReflectiveOperationException | org.json.JSONException e) {
            throw new AssertionError(e);
        }
    }

    private static String fetch(String url) throws Exception {
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        ByteArrayOutputStream body = new ByteArrayOutputStream();
        int status = connection.getResponseCode();
        try (InputStream in = status < 400 ? connection.getInputStream() : connection.getErrorStream()) {
            byte[] buffer = new byte[8192];
            for (int n; in != null && (n = in.read(buffer)) > 0; ) {
                body.write(buffer, 0, n);
            }
        }
        String text = new String(body.toByteArray(), StandardCharsets.UTF_8);
        if (status != 200 || !String.valueOf(connection.getContentType()).startsWith("text/html")) {
            throw new AssertionError("no page at " + url + ": " + status + " " + text);
        }
        return text;
    }
}
