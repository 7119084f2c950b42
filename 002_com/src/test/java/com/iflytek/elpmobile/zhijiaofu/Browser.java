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
 * test class path's jars: the build's own classes hold stand-ins under names of libraries that HtmlUnit uses
 * (e.g. org.apache.commons.lang3.StringUtils), which would hide the real ones from it.
 */
public final class Browser {

    /** Told of each prompt() of the page: the app's web view hands it to its chrome client. */
    public interface PromptListener {
        void prompt(String pageUrl, String message, String defaultValue);
    }

    private static ClassLoader loader;

    private final Object client;
    private Object page;

    public Browser(final PromptListener listener) {
        try {
            client = loader().loadClass("org.htmlunit.WebClient").getConstructor().newInstance();
            Object options = call(client, "getOptions");
            call(options, "setCssEnabled", true);
            call(options, "setThrowExceptionOnScriptError", true);
            // the app's web view lets its file pages read files (setAllowFileAccessFromFileURLs)
            call(options, "setFileProtocolForXMLHttpRequestsAllowed", true);
            Class<?> handlerType = loader().loadClass("org.htmlunit.PromptHandler");
            Object handler = Proxy.newProxyInstance(loader(), new Class<?>[] {handlerType}, new InvocationHandler() {
                @Override
                public Object invoke(Object proxy, Method method, Object[] args) throws Throwable {
                    if (method.getDeclaringClass() == Object.class) {
                        return method.invoke(this, args);
                    }
                    listener.prompt(String.valueOf(call(args[0], "getUrl")), (String) args[1], (String) args[2]);
                    return null;
                }
            });
            call(client, "setPromptHandler", handler);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException("HtmlUnit is not on the test class path", e);
        }
    }

    /** Opens the page file (its scripts run, onload included). */
    public void open(File file) {
        try {
            page = call(client, "getPage", file.toURI().toURL());
        } catch (Exception e) {
            throw new IllegalStateException("page did not load: " + file, e);
        }
    }

    /** Runs script in the page. */
    public void run(String script) {
        call(page, "executeJavaScript", script);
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
        return call(page, "getElementById", id) != null;
    }

    /** Clicks the first shown button (else any shown element) whose text is the given one; false if there is none. */
    public boolean clickText(String text) {
        for (String xpath : new String[] {"//button", "//body//*"}) {
            for (Object element : (java.util.List<?>) call(page, "getByXPath",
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
        return String.valueOf(call(page, "getUrl"));
    }

    /** The text of the page's body as a reader sees it (hidden elements left out). */
    public String visibleText() {
        return (String) call(call(page, "getBody"), "asNormalizedText");
    }

    public void close() {
        call(client, "close");
    }

    private Object element(String id) {
        Object element = call(page, "getElementById", id);
        if (element == null) {
            throw new IllegalArgumentException("no element " + id + " on " + call(page, "getUrl"));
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
            loader = new URLClassLoader(urls.toArray(new URL[0]), ClassLoader.getPlatformClassLoader());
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
}
