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

import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationHandler;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.net.URL;
import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;
import java.util.LinkedHashSet;
import java.util.Map;
import java.util.Set;

/**
 * The server's page that one of the app's web views loaded last, run in the headless browser (Browser) as the web view
 * runs it: each object that the screen added to the web view (addJavascriptInterface) is a script interface of the
 * page under its name, and the page's call of one of its methods reaches that method of the object. Where
 * RecordingWebViewShadow runs the web view's page itself (its document()), that is the page; it runs the companion's
 * asset pages only, so the page is opened here from its address (the browser's pages get the interfaces).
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
        Browser browser = new Browser(new Browser.PromptListener() {
            @Override
            public void prompt(String pageUrl, String message, String arguments) {
                if (message.startsWith(BRIDGE)) {
                    String[] call = message.substring(BRIDGE.length()).split("\\.");
                    invoke(interfaces.get(call[0]), call[1], arguments);
                }
            }
        });
        // the browser's pages (this one and those it goes on to) get the interfaces before their own scripts run
        Object client = ReflectionHelpers.getField(browser, "client");
        ClassLoader htmlUnit = client.getClass().getClassLoader();
        final Object connection = client.getClass().getMethod("getWebConnection").invoke(client);
        final Constructor<?> page = htmlUnit.loadClass("org.htmlunit.StringWebResponse")
                .getConstructor(String.class, Charset.class, URL.class);
        final String bridge = script.toString();
        Object withInterfaces = Proxy.newProxyInstance(htmlUnit,
                new Class<?>[] {htmlUnit.loadClass("org.htmlunit.WebConnection")}, new InvocationHandler() {
                    @Override
                    public Object invoke(Object proxy, Method method, Object[] args) throws Throwable {
                        Object answer;
                        try {
                            answer = method.invoke(connection, args);
                        } catch (InvocationTargetException e) {
                            throw e.getCause();
                        }
                        if (!method.getName().equals("getResponse")
                                || !"text/html".equals(answer.getClass().getMethod("getContentType").invoke(answer))) {
                            return answer;
                        }
                        String html = (String) answer.getClass().getMethod("getContentAsString").invoke(answer);
                        int head = html.indexOf("<head>");
                        html = head < 0 ? bridge + html
                                : html.substring(0, head + 6) + bridge + html.substring(head + 6);
                        URL address = (URL) args[0].getClass().getMethod("getUrl").invoke(args[0]);
                        return page.newInstance(html, StandardCharsets.UTF_8, address);
                    }
                });
        client.getClass().getMethod("setWebConnection", withInterfaces.getClass().getInterfaces()[0])
                .invoke(client, withInterfaces);
        try {
            ReflectionHelpers.setField(browser, "page", client.getClass().getMethod("getPage", String.class)
                    .invoke(client, url));
        } catch (InvocationTargetException e) {
            throw new AssertionError("the page did not load: " + url, e.getCause());
        }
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
        } catch (InvocationTargetException e) {
            throw new AssertionError("the page's call of " + name + " failed", e.getCause());
        } catch (ReflectiveOperationException | org.json.JSONException e) {
            throw new AssertionError(e);
        }
    }
}
