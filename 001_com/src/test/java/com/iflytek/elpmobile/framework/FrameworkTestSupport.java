package com.iflytek.elpmobile.framework;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;

import com.iflytek.elpmobile.framework.core.AppInfo;
import com.iflytek.elpmobile.framework.core.ManagerRegistry;
import com.iflytek.elpmobile.framework.entities.user.UserManager;
import com.iflytek.elpmobile.framework.network.ApiUrls;
import com.iflytek.elpmobile.framework.network.TokenHelper;
import com.iflytek.elpmobile.framework.utils.PrefsStore;

import org.json.JSONObject;
import org.robolectric.RuntimeEnvironment;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.lang.reflect.Field;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.concurrent.Callable;

/** What the framework's tests share: the registry's context as the application sets it, and waiting for answers. */
public final class FrameworkTestSupport {

    /**
     * The registry holds this test's application (and the settings store opens its preferences again), files go
     * to its folder, nobody is signed in, no token refresher.
     */
    public static Application signedOut() {
        Application app = RuntimeEnvironment.getApplication();
        try {
            Field prefs = PrefsStore.class.getDeclaredField("prefs");
            prefs.setAccessible(true);
            prefs.set(null, null);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
        ManagerRegistry.getInstance().setContext(app);
        ManagerRegistry.getInstance().setApplication(app);
        AppInfo.APP_PATH = app.getFilesDir().getPath();
        UserManager.getInstance().clearUserInfo();
        TokenHelper.getInstance().setTimeoutHandler(null);
        return app;
    }

    /** Runs the main looper (where answers are delivered) until the condition holds, at most 20 s. */
    public static void waitFor(String what, Callable<Boolean> condition) throws Exception {
        long end = System.currentTimeMillis() + 20000;
        while (!condition.call()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out waiting for " + what);
            }
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
    }

    /** Signs the stand-in's account student01 in over HTTP (as the login page does) and gives its token. */
    public static String standInToken() throws Exception {
        HttpURLConnection connection = (HttpURLConnection) new URL(ApiUrls.CONTAINER_BASE_URL
                + "app/login?loginName=student01&password=pass1234").openConnection();
        connection.setRequestMethod("POST");
        try (InputStream in = connection.getInputStream()) {
            ByteArrayOutputStream body = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            for (int n; (n = in.read(buffer)) > 0; ) {
                body.write(buffer, 0, n);
            }
            return new JSONObject(body.toString("UTF-8")).getJSONObject("result").getString("accessToken");
        }
    }

    private FrameworkTestSupport() {
    }
}
