package com.iflytek.elpmobile.zhijiaofu;

import java.io.File;
import java.lang.reflect.InvocationHandler;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.net.URL;
import java.net.URLClassLoader;
import java.util.ArrayList;
import java.util.List;

/**
 * A headless browser (HtmlUnit) for one of the app's pages. HtmlUnit lives in a class loader of its own, made of the
 * test class path's jars: the build's own classes hold stand-ins under names of outside libraries, and one of
 * them under a name that HtmlUnit uses would hide the real class from it.
 */
public final class Browser {

    /** Told of each prompt() of the page: the app's web view hands it to its chrome client. */
    public interface PromptListener {
        void prompt(String pageUrl, String message, String defaultValue);
    }

    /** Answers each prompt() of the page: what it returns is what prompt() gives the page (null: nothing). */
    public interface PromptAnswer {
        String prompt(String pageUrl, String message, String defaultValue);
    }

    /** Asked first about each navigation that the page starts (see {@link AskingWebClient}). */
    public interface NavigationListener {
        /** True if the app takes the url over: then the page doesn't load it. */
        boolean overrides(String url);
    }

    /** How the page's calls of an app's bridge object (addJavascriptInterface) reach it: through prompt(). */
    private static final String BRIDGE_CALL = "__app_bridge__:";

    /** Named only: the class is loaded in HtmlUnit's class loader, not in the app's. */
    private static final String ASKING_WEB_CLIENT = Browser.class.getName() + "$AskingWebClient";

    private static ClassLoader loader;

    private final Object client;
    private final java.util.Map<String, Object> bridges = new java.util.LinkedHashMap<>();
    private NavigationListener navigation;

    public Browser(final PromptListener listener) {
        this(new PromptAnswer() {
            @Override
            public String prompt(String pageUrl, String message, String defaultValue) {
                listener.prompt(pageUrl, message, defaultValue);
                return null;
            }
        });
    }

    public Browser(final PromptAnswer answer) {
        try {
            client = loader().loadClass(ASKING_WEB_CLIENT).getConstructor(java.util.function.Predicate.class)
                    .newInstance(new java.util.function.Predicate<String>() {
                        @Override
                        public boolean test(String url) {
                            return navigation != null && navigation.overrides(url);
                        }
                    });
            Object options = call(client, "getOptions");
            call(options, "setCssEnabled", true);
            call(options, "setThrowExceptionOnScriptError", true);
            // a server's error page shows, as in a phone's web view
            call(options, "setThrowExceptionOnFailingStatusCode", false);
            call(options, "setPrintContentOnFailingStatusCode", false);
            // the app's web view lets its file pages read files (setAllowFileAccessFromFileURLs)
            call(options, "setFileProtocolForXMLHttpRequestsAllowed", true);
            Class<?> handlerType = loader().loadClass("org.htmlunit.PromptHandler");
            Object handler = Proxy.newProxyInstance(loader(), new Class<?>[] {handlerType}, new InvocationHandler() {
                @Override
                public Object invoke(Object proxy, Method method, Object[] args) throws Throwable {
                    if (method.getDeclaringClass() == Object.class) {
                        return method.invoke(this, args);
                    }
                    String message = (String) args[1];
                    if (message != null && message.startsWith(BRIDGE_CALL)) {
                        return bridge(message.substring(BRIDGE_CALL.length()), (String) args[2]);
                    }
                    return answer.prompt(String.valueOf(call(args[0], "getUrl")), message, (String) args[2]);
                }
            });
            call(client, "setPromptHandler", handler);
            // the app's bridge objects are in the page before its own scripts run
            Class<?> preProcessorType = loader().loadClass("org.htmlunit.ScriptPreProcessor");
            call(client, "setScriptPreProcessor", Proxy.newProxyInstance(loader(), new Class<?>[] {preProcessorType},
                    new InvocationHandler() {
                        @Override
                        public Object invoke(Object proxy, Method method, Object[] args) throws Throwable {
                            if (method.getDeclaringClass() == Object.class) {
                                return method.invoke(this, args);
                            }
                            return bridges.isEmpty() || args[1] == null ? args[1] : bridgeScript() + args[1];
                        }
                    }));
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException("HtmlUnit is not on the test class path", e);
        }
    }

    /** Puts the app's object into the pages as window.NAME, as a web view's addJavascriptInterface does: the page
     *  calls its methods marked @JavascriptInterface (their arguments and answer as text). */
    public void addBridge(String name, Object object) {
        bridges.put(name, object);
    }

    /** Asks the listener before each navigation that the page starts, as a web view asks its client. */
    public void askBeforeNavigating(NavigationListener listener) {
        navigation = listener;
    }

    /** Whether a script error fails the page (the default) or is only printed. */
    public void throwOnScriptError(boolean fail) {
        call(call(client, "getOptions"), "setThrowExceptionOnScriptError", fail);
    }

    /** Opens the page file (its scripts run, onload included). */
    public void open(File file) {
        try {
            call(client, "getPage", file.toURI().toURL());
        } catch (Exception e) {
            throw new IllegalStateException("page did not load: " + file, e);
        }
    }

    /** Opens the page at that address (http, https or file). */
    public void open(String url) {
        try {
            call(client, "getPage", new URL(url));
        } catch (Exception e) {
            throw new IllegalStateException("page did not load: " + url, e);
        }
    }

    /** Opens the page of that HTML text, its links read against the base address. */
    public void openHtml(String html, String baseUrl) {
        try {
            Object response = loader().loadClass("org.htmlunit.StringWebResponse")
                    .getConstructor(String.class, URL.class).newInstance(html, new URL(baseUrl));
            Object window = call(client, "getCurrentWindow");
            call(client, "loadWebResponseInto", response, window);
            // its timers run, as a page's that the browser fetched
            call(call(client, "getJavaScriptEngine"), "registerWindowAndMaybeStartEventLoop", window);
        } catch (Exception e) {
            throw new IllegalStateException("page did not load: " + baseUrl, e);
        }
    }

    /** Runs script in the page (a page that is no HTML, e.g. a server's text answer, has no document: nothing runs). */
    public void run(String script) {
        if (html()) {
            call(page(), "executeJavaScript", script);
        }
    }

    /** Runs script in the page and gives its value as JSON (as a web view's evaluateJavascript does); "null" on a page
     *  that is no HTML. */
    public String evaluate(String script) {
        if (!html()) {
            return "null";
        }
        Object result = call(call(page(), "executeJavaScript", "JSON.stringify(eval(" + quote(script) + "))"),
                "getJavaScriptResult");
        return result instanceof String ? (String) result : "null";
    }

    /** The script that makes the bridge objects, once a page. */
    private String bridgeScript() {
        StringBuilder script = new StringBuilder("if (!window.__bridges) { window.__bridges = true; ");
        for (java.util.Map.Entry<String, Object> bridge : bridges.entrySet()) {
            script.append("window[").append(quote(bridge.getKey())).append("] = {");
            java.util.Set<String> names = new java.util.TreeSet<>();
            for (Method method : bridge.getValue().getClass().getMethods()) {
                if (exposed(method)) {
                    names.add(method.getName());
                }
            }
            for (String name : names) {
                script.append(quote(name)).append(": function() { return prompt(")
                        .append(quote(BRIDGE_CALL + bridge.getKey() + "." + name))
                        .append(", JSON.stringify(Array.prototype.slice.call(arguments))); }, ");
            }
            script.append("}; ");
        }
        return script.append("}\n").toString();
    }

    /** Calls the bridge object's method ("NAME.METHOD") with the page's arguments (a JSON array). */
    private String bridge(String target, String arguments) throws Exception {
        Object bridge = bridges.get(target.substring(0, target.lastIndexOf('.')));
        String name = target.substring(target.lastIndexOf('.') + 1);
        org.json.JSONArray args = new org.json.JSONArray(arguments == null ? "[]" : arguments);
        for (Method method : bridge.getClass().getMethods()) {
            if (exposed(method) && method.getName().equals(name) && method.getParameterTypes().length == args.length()) {
                Class<?>[] types = method.getParameterTypes();
                Object[] values = new Object[types.length];
                for (int i = 0; i < types.length; i++) {
                    values[i] = args.isNull(i) ? null : types[i] == String.class ? args.getString(i)
                            : types[i] == int.class ? args.getInt(i) : types[i] == long.class ? args.getLong(i)
                            : types[i] == double.class ? args.getDouble(i) : types[i] == boolean.class
                            ? args.getBoolean(i) : args.get(i);
                }
                try {
                    method.setAccessible(true); // the web view calls a bridge whose class is not public too
                    Object result = method.invoke(bridge, values);
                    return result == null ? null : String.valueOf(result);
                } catch (InvocationTargetException e) {
                    e.getCause().printStackTrace();
                    return null;
                }
            }
        }
        System.out.println("[page] no bridge method " + target + " for " + args.length() + " arguments");
        return null;
    }

    private static boolean exposed(Method method) {
        for (java.lang.annotation.Annotation annotation : method.getAnnotations()) {
            if (annotation.annotationType().getSimpleName().equals("JavascriptInterface")) {
                return true;
            }
        }
        return false;
    }

    private static String quote(String text) {
        return org.json.JSONObject.quote(text);
    }

    public String text(String id) {
        return (String) call(element(id), "getTextContent");
    }

    public boolean displayed(String id) {
        return (Boolean) call(element(id), "isDisplayed");
    }

    public void click(String id) {
        call(element(id), "click");
    }

    /** Types into the input field, as a user does, in place of what it held. */
    public void type(String id, String text) {
        call(element(id), "setValue", "");
        call(element(id), "type", text);
    }

    /** Whether the page has an element of that id. */
    public boolean has(String id) {
        return html() && call(page(), "getElementById", id) != null;
    }

    /** Whether the page is an HTML page (not a server's text or data answer). */
    private boolean html() {
        try {
            page().getClass().getMethod("getElementById", String.class);
            return true;
        } catch (NoSuchMethodException e) {
            return false;
        }
    }

    /** Clicks the first shown button (else any shown element) whose text is the given one; false if there is none. */
    public boolean clickText(String text) {
        if (!html()) {
            return false;
        }
        for (String xpath : new String[] {"//button", "//body//*"}) {
            for (Object element : (java.util.List<?>) call(page(), "getByXPath",
                    xpath + "[normalize-space(.)='" + text.replace("'", "") + "']")) {
                if ((Boolean) call(element, "isDisplayed")) {
                    call(element, "click");
                    return true;
                }
            }
        }
        return false;
    }

    /** The address of the page. */
    public String url() {
        return String.valueOf(call(page(), "getUrl"));
    }

    /** The text of the page's body as a reader sees it (hidden elements left out). */
    public String visibleText() {
        if (!html()) { // a server's answer that is no HTML shows as its text
            return (String) call(call(page(), "getWebResponse"), "getContentAsString");
        }
        Object body = call(page(), "getBody");
        return body == null ? "" : (String) call(body, "asNormalizedText");
    }

    public void close() {
        call(client, "close");
    }

    /** The page shown now (a link, a script or a form may have replaced the one opened). */
    private Object page() {
        return call(call(call(client, "getCurrentWindow"), "getTopWindow"), "getEnclosedPage");
    }

    private Object element(String id) {
        Object element = call(page(), "getElementById", id);
        if (element == null) {
            throw new IllegalArgumentException("no element " + id + " on " + call(page(), "getUrl"));
        }
        return element;
    }

    private static synchronized ClassLoader loader() {
        if (loader == null) {
            String path = System.getProperty("surefire.test.class.path", System.getProperty("java.class.path"));
            List<URL> urls = new ArrayList<>();
            for (String entry : path.split(File.pathSeparator)) {
                try {
                    if (entry.endsWith(".jar") && !entry.contains("android-all")) {
                        urls.add(new File(entry).toURI().toURL());
                        // a manifest-only jar (Maven Surefire's booter) names the class path in its manifest
                        try (java.util.jar.JarFile jar = new java.util.jar.JarFile(entry)) {
                            java.util.jar.Manifest manifest = jar.getManifest();
                            String more = manifest == null ? null
                                    : manifest.getMainAttributes().getValue("Class-Path");
                            if (more != null && entry.contains("surefire")) {
                                for (String item : more.trim().split("\\s+")) {
                                    URL url = new URL(new File(entry).toURI().toURL(), item);
                                    if (url.getPath().endsWith(".jar") && !url.getPath().contains("android-all")) {
                                        urls.add(url);
                                    }
                                }
                            }
                        }
                    }
                } catch (java.io.IOException e) {
                    throw new IllegalStateException(e);
                }
            }
            loader = new URLClassLoader(urls.toArray(new URL[0]), ClassLoader.getPlatformClassLoader()) {
                @Override
                protected Class<?> findClass(String name) throws ClassNotFoundException {
                    if (!name.equals(ASKING_WEB_CLIENT)) {
                        return super.findClass(name);
                    }
                    // built with the tests against HtmlUnit, defined here beside it
                    try (java.io.InputStream in = Browser.class.getResourceAsStream(
                            "Browser$AskingWebClient.class")) {
                        byte[] bytes = in.readAllBytes();
                        return defineClass(name, bytes, 0, bytes.length);
                    } catch (java.io.IOException e) {
                        throw new ClassNotFoundException(name, e);
                    }
                }
            };
        }
        return loader;
    }

    /** Calls the public method of that name and number of arguments. */
    private static Object call(Object target, String name, Object... args) {
        for (Method method : target.getClass().getMethods()) {
            if (method.getName().equals(name) && method.getParameterTypes().length == args.length
                    && accepts(method.getParameterTypes(), args)) {
                try {
                    return method.invoke(target, args);
                } catch (InvocationTargetException e) {
                    throw new IllegalStateException(name + ": " + e.getCause(), e.getCause());
                } catch (IllegalAccessException e) {
                    throw new IllegalStateException(e);
                }
            }
        }
        throw new IllegalArgumentException("no method " + name + " on " + target.getClass().getName());
    }

    private static boolean accepts(Class<?>[] types, Object[] args) {
        for (int i = 0; i < types.length; i++) {
            Class<?> type = types[i] == boolean.class ? Boolean.class : types[i];
            if (args[i] != null && !type.isInstance(args[i])) {
                return false;
            }
        }
        return true;
    }

    /**
     * HtmlUnit's browser that asks before a navigation the page starts in its window (a link, a location change, a
     * form sent with GET), as a web view asks its client's shouldOverrideUrlLoading: only what isn't taken over loads.
     * As on Android, a jump within the page, a reload, a POST and a frame's own http page aren't asked about. Lives in
     * HtmlUnit's class loader (only HtmlUnit and the JDK in sight).
     */
    public static class AskingWebClient extends org.htmlunit.WebClient {

        private final java.util.function.Predicate<String> overrides;

        public AskingWebClient(java.util.function.Predicate<String> overrides) {
            this.overrides = overrides;
        }

        @Override
        public void download(org.htmlunit.WebWindow requestingWindow, String target, org.htmlunit.WebRequest request,
                             boolean checkHash, String forceAttachmentWithFilename, String description) {
            URL url = request.getUrl();
            org.htmlunit.Page shown = requestingWindow.getEnclosedPage();
            boolean jump = url.getRef() != null && shown != null && org.htmlunit.util.UrlUtils.sameFile(url, shown.getUrl());
            boolean http = "http".equals(url.getProtocol()) || "https".equals(url.getProtocol());
            if (request.getHttpMethod() == org.htmlunit.HttpMethod.GET && !jump && !"JS location.reload".equals(description)
                    && (requestingWindow == requestingWindow.getTopWindow() || !http)
                    && overrides.test(url.toExternalForm())) {
                return;
            }
            super.download(requestingWindow, target, request, checkHash, forceAttachmentWithFilename, description);
        }
    }
}
