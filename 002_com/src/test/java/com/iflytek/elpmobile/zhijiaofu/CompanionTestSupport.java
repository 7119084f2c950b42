package com.iflytek.elpmobile.zhijiaofu;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Environment;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.util.Base64;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import com.iflytek.elpmobile.framework.entities.user.UserManager;
import com.iflytek.elpmobile.zhijiaofu.filedownload.persistence.FileOperateManager;
import com.iflytek.elpmobile.zhijiaofu.filedownload.task.FileDownloadManager;
import com.iflytek.elpmobile.zhijiaofu.modules.bridge.XZXBJSBridge;
import com.iflytek.elpmobile.zhijiaofu.modules.webshadow.basefragment.XZXWebBaseFragment;
import com.iflytek.elpmobile.zhijiaofu.ui.activity.MainActivity;
import com.iflytek.elpmobile.zhijiaofu.ui.fragment.MainActivityFragment;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowEnvironment;

import java.lang.reflect.Field;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.Callable;

import standin.backend.BackendServer;

/**
 * Starts the companion from its launcher with the stand-in backend, and talks to its page fragments the way their
 * web pages do: a bridge message (as the page's prompt() sends it) through XZXBJSBridge, the answer read from the
 * JavaScript that the app then loads into the page's web view.
 */
@Config(shadows = RecordingWebViewShadow.class)
public abstract class CompanionTestSupport {

    /** The companion's backend, as its page calls it. */
    protected static final String API = "https://ssl.service.example/zjf/";
    /** An account of the stand-in backend (stubs/backend/data/accounts.json). */
    protected static final String LOGIN_NAME = "student01";
    protected static final String PASSWORD = "pass1234";

    protected MainActivity activity;

    /** Whether this test runs the web pages (see RecordingWebViewShadow). */
    protected boolean runPages() {
        return false;
    }

    @Before
    public void startCompanion() throws Exception {
        RecordingWebViewShadow.runPages = runPages();
        BackendServer.ensureStarted();
        // a new user: nobody signed in (the user manager outlives a test's application)
        UserManager.getInstance().clearUserInfo();
        // the shared storage where the app keeps downloads (FileOperateManager), as on a phone
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        // singletons that keep the context (and the folders) of an earlier test's application
        for (Class<?> type : new Class<?>[] {AppEngine.class, FileOperateManager.class, FileDownloadManager.class}) {
            Field instance = type.getDeclaredField("instance");
            instance.setAccessible(true);
            instance.set(null, null);
        }
        Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
        assertNotNull("the manifest names a launcher", launch);
        activity = (MainActivity) Robolectric.buildActivity(MainActivity.class, launch).setup().get();
        idle(200);
    }

    protected MainActivityFragment home() {
        return (MainActivityFragment) activity.getSupportFragmentManager().findFragmentByTag(MainActivityFragment.TAG);
    }

    protected <T extends Fragment> T shown(String tag) {
        @SuppressWarnings("unchecked")
        T fragment = (T) activity.getSupportFragmentManager().findFragmentByTag(tag);
        return fragment;
    }

    /** The system web view inside the fragment's page view (the X5 stand-in holds one). */
    protected static RecordingWebViewShadow web(XZXWebBaseFragment fragment) {
        View view = fragment.mWebView;
        while (!(view instanceof WebView)) {
            view = ((ViewGroup) view).getChildAt(0);
        }
        return Shadow.extract(view);
    }

    /** Runs the main looper (and lets the bridge's and the network's threads work) for about the given time. */
    protected static void idle(long millis) {
        for (long done = 0; done <= millis; done += 50) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
        }
    }

    /** Waits (up to 20 s) until the condition holds. */
    protected static void waitFor(String what, Callable<Boolean> condition) throws Exception {
        long end = System.currentTimeMillis() + 20000;
        while (!condition.call()) {
            assertTrue("timed out waiting for " + what, System.currentTimeMillis() < end);
            idle(100);
        }
    }

    /**
     * Sends a bridge call as the fragment's page does and returns the answer's responseData (the callback is
     * always asked for).
     */
    protected static Object call(XZXWebBaseFragment fragment, String method, String... params) throws Exception {
        final RecordingWebViewShadow web = web(fragment);
        final String callbackId = "cb" + System.nanoTime();
        JSONArray list = new JSONArray();
        for (String p : params) {
            list.put(p);
        }
        XZXBJSBridge.getInstance().execNativeMethod("iflytek_jsbridge_scheme://namespace_bridge/" + callbackId + "/"
                + method + "?" + list.toString().replace("\\/", "/"), fragment);
        final Object[] answer = new Object[1];
        waitFor("the answer to " + method, () -> {
            for (String url : web.loaded()) {
                JSONObject message = fromNative(url);
                if (message != null && callbackId.equals(message.optString("responseId"))) {
                    answer[0] = message.opt("responseData");
                    return true;
                }
            }
            return false;
        });
        return answer[0];
    }

    /** doQuery through the bridge: the {"errorCode", "result"} answer. */
    protected static JSONObject query(XZXWebBaseFragment fragment, String url) throws Exception {
        return (JSONObject) call(fragment, "doQuery", "httpGet", url);
    }

    /** Signs in as the page does: the login request, then the app keeps the answer. Returns the token. */
    protected static String signIn(XZXWebBaseFragment fragment) throws Exception {
        JSONObject answer = query(fragment, API + "reg/zxSignUpOrIn?loginName=" + LOGIN_NAME + "&password=" + PASSWORD);
        assertTrue("login answer: " + answer, answer.getInt("errorCode") == 0);
        JSONObject result = answer.getJSONObject("result");
        String userInfo = Base64.encodeToString(new JSONObject().put("result", result).toString()
                .getBytes(StandardCharsets.UTF_8), Base64.NO_WRAP);
        Object saved = call(fragment, "saveTokenAndUserExpand", userInfo);
        assertTrue("saved: " + saved, "true".equals(saved));
        return result.getString("token");
    }

    /** The {"responseId", "responseData"} of a "javascript:XJSBridge.handleMessageFromNative('...')" url, else null. */
    private static JSONObject fromNative(String url) {
        String prefix = "javascript:XJSBridge.handleMessageFromNative('";
        if (url == null || !url.startsWith(prefix)) {
            return null;
        }
        String base64 = url.substring(prefix.length(), url.length() - 2);
        try {
            return new JSONObject(new String(Base64.decode(base64, Base64.DEFAULT), StandardCharsets.UTF_8));
        } catch (Exception e) {
            return null;
        }
    }

    /** The last javascript: call loaded into the page that starts with the given function name, or null. */
    protected static String lastCall(XZXWebBaseFragment fragment, String function) {
        List<String> urls = web(fragment).loaded();
        for (int i = urls.size() - 1; i >= 0; i--) {
            if (urls.get(i).startsWith("javascript:" + function + "(")) {
                return urls.get(i);
            }
        }
        return null;
    }

    protected static ArrayList<String> list(String... values) {
        return new ArrayList<>(Arrays.asList(values));
    }
}
