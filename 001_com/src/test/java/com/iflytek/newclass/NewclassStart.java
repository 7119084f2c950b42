package com.iflytek.newclass;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.iflytek.app_student.R;
import com.iflytek.app_student.modules.web.StudentHomeworkJSInterface;
import com.iflytek.app_student.modules.web.StudentJSWebActivity;
import com.iflytek.elpmobile.framework.messaging.MessageService;
import com.iflytek.elpmobile.framework.plugactivator.PlugManager;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.concurrent.TimeUnit;

import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Helpers of the newclass tests (the program's start and the signed-in student come from HomeworkTestSupport, which
 * these tests extend; shown texts and waits from standin.Screens): a photo file, the essay page as the desk opens it
 * and its JS bridge, a screen opened through its own static start(...), a form post to the stand-in as the
 * program's Retrofit services send it.
 */
public final class NewclassStart {

    /** A small JPEG picture in the app's cache folder (what the camera / crop screens hand on). */
    public static java.io.File photo(String name) throws Exception {
        java.io.File file = new java.io.File(RuntimeEnvironment.getApplication().getCacheDir(), name);
        javax.imageio.ImageIO.write(new java.awt.image.BufferedImage(16, 16, java.awt.image.BufferedImage.TYPE_INT_RGB),
                "jpg", file);
        return file;
    }

    /**
     * Opens a screen the way its caller does: its own static start(...) from the host activity, then the activity
     * that this started (the screens' start methods take many arguments: matched by their number and types).
     */
    @SuppressWarnings("unchecked")
    public static <T extends Activity> T open(Activity host, String className, Object... args) throws Exception {
        Class<? extends Activity> type = (Class<? extends Activity>) Class.forName(className);
        for (java.lang.reflect.Method m : type.getMethods()) {
            if (m.getName().equals("start") && m.getParameterTypes().length == args.length + 1
                    && fits(m.getParameterTypes(), args)) {
                Object[] all = new Object[args.length + 1];
                all[0] = host;
                System.arraycopy(args, 0, all, 1, args.length);
                m.invoke(null, all);
                return (T) Robolectric.buildActivity(type, shadowOf(host).getNextStartedActivity()).setup().get();
            }
        }
        throw new NoSuchMethodException(className + ".start with " + args.length + " arguments");
    }

    private static boolean fits(Class<?>[] types, Object[] args) {
        for (int i = 0; i < args.length; i++) {
            Class<?> t = types[i + 1];
            Object a = args[i];
            if (a == null ? t.isPrimitive() : !(t.isInstance(a) || t == int.class && a instanceof Integer
                    || t == long.class && a instanceof Long || t == boolean.class && a instanceof Boolean)) {
                return false;
            }
        }
        return true;
    }

    /**
     * The essay homework's page as the desk's homework card opens it (the homework plug's "homework_desktop_business",
     * business 4, type 7): the first time the guide comes first, and its last page's button opens the page.
     */
    public static FragmentActivity essayPage(Activity host, String hwId, String stuHwId, String classId, int state,
            long endTime) throws Exception {
        PlugManager.getInstance().getPlug(2, MessageService.class).startProduct(host, "", "{\"module\":"
                + "\"homework_desktop_business\",\"business\":4,\"hwType\":7,\"hwStateCode\":" + state + ",\"hwId\":\""
                + hwId + "\",\"stuHwId\":\"" + stuHwId + "\",\"class_id\":\"" + classId + "\",\"end_time\":" + endTime + "}");
        Intent next = shadowOf(host).getNextStartedActivity();
        if (next.getComponent().getClassName().endsWith(".SmartGuideActivity")) {
            Activity guide = Robolectric.buildActivity(Class.forName(next.getComponent().getClassName())
                    .asSubclass(Activity.class), next).setup().get();
            ((ViewPager) guide.findViewById(R.id.vp_smart_guide)).setCurrentItem(3);
            shadowOf(Looper.getMainLooper()).idle();
            guide.findViewById(R.id.tv_guide).performClick();
            next = shadowOf(guide).getNextStartedActivity();
        }
        return Robolectric.buildActivity(StudentJSWebActivity.class, next).setup().get();
    }

    /** The JS bridge that the essay page calls (the interface its web view holds). */
    public static StudentHomeworkJSInterface bridge(Activity page) {
        return (StudentHomeworkJSInterface) shadowOf(webView(page.getWindow().getDecorView()))
                .getJavascriptInterface("AppCommonInterface");
    }

    private static WebView webView(View view) {
        if (view instanceof WebView) {
            return (WebView) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                WebView found = webView(((ViewGroup) view).getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** Runs the main looper until the activity starts another one (network answers arrive meanwhile). */
    public static Intent nextStarted(Activity from, long timeoutMillis) throws InterruptedException {
        long end = System.nanoTime() + TimeUnit.MILLISECONDS.toNanos(timeoutMillis);
        while (System.nanoTime() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(30));
            Intent next = shadowOf(from).getNextStartedActivity();
            if (next != null) {
                return next;
            }
            Thread.sleep(30);
        }
        return null;
    }

    /** A form post to the stand-in, as the program's Retrofit services send it (answers the icola JSON). */
    public static JsonObject post(String path, String token, String... fields) throws Exception {
        FormBody.Builder form = new FormBody.Builder().add("token", token);
        for (int i = 0; i + 1 < fields.length; i += 2) {
            form.add(fields[i], fields[i + 1]);
        }
        try (Response response = new OkHttpClient().newCall(new Request.Builder()
                .url("https://homework-api.example" + path).post(form.build()).build()).execute()) {
            return new Gson().fromJson(response.body().string(), JsonObject.class);
        }
    }

    private NewclassStart() {
    }
}
