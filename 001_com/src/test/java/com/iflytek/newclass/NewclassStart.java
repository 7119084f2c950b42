package com.iflytek.newclass;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import com.google.gson.Gson;
import com.google.gson.JsonObject;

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
 * these tests extend): a photo file, a screen opened through its own static start(...), waits, a form post to the
 * stand-in as the program's Retrofit services send it.
 */
public final class NewclassStart {

    /** A small JPEG picture in the app's cache folder (what the camera / crop screens hand on). */
    public static java.io.File photo(String name) throws Exception {
        // FileProvider keeps each authority's roots in a static cache: drop those of an earlier test's folders
        java.lang.reflect.Field roots = android.support.v4.content.FileProvider.class.getDeclaredField("sCache");
        roots.setAccessible(true);
        ((java.util.Map<?, ?>) roots.get(null)).clear();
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

    /** Runs the main looper until the condition holds (or the time is up). */
    public static boolean await(java.util.concurrent.Callable<Boolean> condition, long timeoutMillis) throws Exception {
        long end = System.nanoTime() + TimeUnit.MILLISECONDS.toNanos(timeoutMillis);
        while (System.nanoTime() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(30));
            if (condition.call()) {
                return true;
            }
            Thread.sleep(30);
        }
        return false;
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
