package standin;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.JsonObject;
import com.iflytek.elpmobile.framework.entities.user.UserManager;

import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import standin.backend.Data;

/** Test support shared by the parts' tests: the student signs in, and what a screen shows is read and tapped. */
public final class Screens {

    private Screens() {
    }

    /** The student signs in as the login code does it: the stand-in's user record and a session token go to
     *  UserManager. Returns the token. */
    public static String signIn(String name) {
        awaitActionLogs();
        Data.Account account = Data.get().account(name);
        JsonObject user = account.user.deepCopy();
        String token = Data.get().signIn(account);
        user.addProperty("accessToken", token);
        user.addProperty("token", token);
        UserManager.getInstance().parseUserInfo(user.toString());
        return token;
    }

    /** Lets the program's action-log thread finish what was reported so far, before the signed-in user changes. Its
     *  uploads read the signed-in user (UserManager.getToken) on that thread; a read in the middle of a sign-in that
     *  changes the role re-reads the user from its cache, and a parent read so has no children list; a read in the
     *  middle of a sign-out (clearUserInfo) signs the user in again from the cache that it has not emptied yet. */
    public static void awaitActionLogs() {
        try {
            java.lang.reflect.Field helper = com.iflytek.elpmobile.framework.analytics.LogInfoClient.class
                    .getDeclaredField("mAutoSendHelper");
            helper.setAccessible(true);
            java.lang.reflect.Field thread = com.iflytek.elpmobile.framework.analytics.LogManager.class
                    .getDeclaredField("logThread");
            thread.setAccessible(true);
            java.util.concurrent.CountDownLatch done = new java.util.concurrent.CountDownLatch(1);
            ((com.iflytek.elpmobile.framework.analytics.AsyncHandlerThread) thread.get(helper.get(
                    com.iflytek.elpmobile.framework.analytics.LogInfoClient.getInstance()))).post(done::countDown);
            if (!done.await(10, java.util.concurrent.TimeUnit.SECONDS)) {
                throw new AssertionError("the action-log thread did not get through what was reported");
            }
        } catch (ReflectiveOperationException | InterruptedException e) {
            throw new AssertionError(e);
        }
    }

    /** The program is installed as with "adb install -g": the permissions that its manifest asks for are granted,
     *  and only those (a runtime request for one it doesn't declare is denied, as on a phone). Returns them. */
    public static String[] grantManifestPermissions() throws Exception {
        String[] permissions = manifestPermissions();
        shadowOf(org.robolectric.RuntimeEnvironment.getApplication()).grantPermissions(permissions);
        return permissions;
    }

    /** The user allows a permission that the program asks for at run time. Android asks the user only for one that
     *  the manifest declares (any other is denied at once): an undeclared one stays denied. */
    public static void allow(String permission) throws Exception {
        if (java.util.Arrays.asList(manifestPermissions()).contains(permission)) {
            shadowOf(org.robolectric.RuntimeEnvironment.getApplication()).grantPermissions(permission);
        }
    }

    private static String[] manifestPermissions() throws Exception {
        android.app.Application app = org.robolectric.RuntimeEnvironment.getApplication();
        String[] permissions = app.getPackageManager().getPackageInfo(app.getPackageName(),
                android.content.pm.PackageManager.GET_PERMISSIONS).requestedPermissions;
        return permissions == null ? new String[0] : permissions;
    }

    /** Runs the main looper as time passes (its delayed messages too), letting the network answer, until the
     *  condition holds; fails after 20 s, naming what the view (if any) shows. */
    public static void await(String what, View shown, Callable<Boolean> condition) throws Exception {
        for (long end = System.currentTimeMillis() + 20000; System.currentTimeMillis() < end; ) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(25));
            if (condition.call()) {
                return;
            }
            Thread.sleep(25);
        }
        throw new AssertionError("timed out waiting for " + what + (shown == null ? "" : "; shown: " + shown(shown)));
    }

    /** The texts that the view shows (its shown, non-empty text views), in layout order. */
    public static List<String> texts(View view) {
        List<String> into = new ArrayList<>();
        collect(view, into, true);
        return into;
    }

    /** The same, joined by '|'. */
    public static String shown(View view) {
        return String.join("|", texts(view));
    }

    /** The shown text view with exactly this text (the first in layout order), or null. */
    public static TextView find(View view, String text) {
        if (!view.isShown()) {
            return null;
        }
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) {
            return (TextView) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                TextView found = find(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** Clicks the shown view with this text, or its nearest parent that handles clicks (as a touch on a label
     *  reaches its row), and runs the looper. */
    public static void tap(View root, String text) {
        View target = find(root, text);
        if (target == null) {
            throw new AssertionError("no \"" + text + "\" shown: " + shown(root));
        }
        while (!target.hasOnClickListeners() && target.getParent() instanceof View) {
            target = (View) target.getParent();
        }
        target.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The text of the latest toast (its own text or its custom view's), or "" when none was shown. */
    public static String lastToast() {
        Toast toast = ShadowToast.getLatestToast();
        if (toast == null) {
            return "";
        }
        if (toast.getView() == null) {
            return String.valueOf(ShadowToast.getTextOfLatestToast());
        }
        List<String> into = new ArrayList<>();
        collect(toast.getView(), into, false);
        return String.join("", into);
    }

    private static void collect(View view, List<String> into, boolean shownOnly) {
        if (shownOnly ? !view.isShown() : view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            into.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), into, shownOnly);
            }
        }
    }

    /**
     * What a new process starts without, for a test after another in the same class loader: no tap yet (the click
     * throttles would take a first tap for a rapid one after an earlier test's, whose clock ran further), and no
     * NineOldAndroids animation left in its thread's list (the looper's reset dropped their next frame, so it would
     * schedule none for new ones), and no file provider roots worked out (it keeps those of the test that asked first),
     * and no EventBus subscribers: the earlier tests' screens (never destroyed) stay registered on the default bus and
     * would take this test's events, so the next getDefault() makes a new bus (the short-name stand-in passes every
     * call to it), and the upload services that registered on the old one in their constructors go with it.
     */
    public static void freshProcess() throws Exception {
        java.lang.reflect.Field lastTap =
                com.iflytek.elpmobile.framework.utils.ClickThrottle.class.getDeclaredField("lastGlobalClick");
        lastTap.setAccessible(true);
        lastTap.setLong(null, 0);
        java.lang.reflect.Field lastRepeat =
                com.iflytek.elpmobile.smartlearning.utils.ClickThrottle.class.getDeclaredField("lastTime");
        lastRepeat.setAccessible(true);
        lastRepeat.setLong(null, 0);
        com.nineoldandroids.animation.ValueAnimator.clearAllAnimations();
        java.lang.reflect.Field roots = android.support.v4.content.FileProvider.class.getDeclaredField("sCache");
        roots.setAccessible(true);
        ((java.util.Map<?, ?>) roots.get(null)).clear();
        java.lang.reflect.Field bus = org.greenrobot.eventbus.EventBus.class.getDeclaredField("defaultInstance");
        bus.setAccessible(true);
        bus.set(null, null);
        // no live screens: the earlier tests' screens stay registered with the default manager and the older screens'
        // message engine, so a message sent to a screen class (a child bound: 30 to MainActivity) would reach theirs
        // too (their home menus loaded again for the parent and cached under the next user's key), and "the current
        // activity" or "finish all but" would find them
        com.iflytek.elpmobile.framework.core.ManagerRegistry.getInstance().getDefaultManager().clear();
        java.lang.reflect.Field engines =
                com.iflytek.elpmobile.smartlearning.engine.EngineManager.class.getDeclaredField("instance");
        engines.setAccessible(true);
        engines.set(null, null);
        // the settings store and the string caches (the home menus cached under the user's key, a day long) open this
        // test's preferences again: they kept those of the test that asked first, and what an earlier user left there
        java.lang.reflect.Field settings =
                com.iflytek.elpmobile.framework.utils.PrefsStore.class.getDeclaredField("prefs");
        settings.setAccessible(true);
        settings.set(null, null);
        java.lang.reflect.Field caches =
                com.iflytek.elpmobile.framework.utils.CacheManager.class.getDeclaredField("INSTANCES");
        caches.setAccessible(true);
        ((java.util.Map<?, ?>) caches.get(null)).clear();
        // the paper part's and the homework plug's databases (book choices, downloads, the subject the homework textbook
        // page starts on) opened with an earlier test's application: a new process opens them again
        for (Object engine : new Object[] {com.iflytek.elpmobile.paper.engine.AppEngine.getInstance(),
                com.iflytek.elpmobile.assignment.engine.AppEngine.getInstance()}) {
            java.lang.reflect.Field managers = engine.getClass().getDeclaredField("managers");
            managers.setAccessible(true);
            ((android.util.SparseArray<?>) managers.get(engine)).remove(2);
        }
        java.lang.reflect.Field database = com.iflytek.elpmobile.assignment.db.DBManager.class.getDeclaredField("instance");
        database.setAccessible(true);
        database.set(null, null);
        for (Class<?> service : new Class<?>[] {com.iflytek.icola.lib_base.net.upload.UploadService.class,
                com.iflytek.newclass.app_student.plugin.upload.StuUploadService.class}) {
            java.lang.reflect.Field instance = service.getDeclaredField("sInstance");
            instance.setAccessible(true);
            instance.set(null, null);
        }
    }
}
