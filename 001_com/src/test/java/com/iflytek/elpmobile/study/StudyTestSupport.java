package com.iflytek.elpmobile.study;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.view.View;

import com.iflytek.elpmobile.framework.core.AppInfo;
import com.iflytek.elpmobile.framework.utils.PrefsStore;
import com.iflytek.elpmobile.smartlearning.ThisApplicationLike;

import org.junit.After;
import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.LooperMode;

import java.util.concurrent.Callable;

import standin.BackendAnswers;
import standin.Screens;
import standin.backend.BackendServer;
import standin.backend.Data;
import standin.backend.StudyRoutes;
import standin.nativelibs.ShadowPackageUtils;

/**
 * The study part as the program runs it: the stand-in backend, the program's start (the manifest's application, then
 * ThisApplicationLike.init as the launcher screen calls it: initPlugs hands the application to StudyModule), and the
 * student signed in as the login code does it (UserManager.parseUserInfo with the stand-in's login answer).
 */
@LooperMode(LooperMode.Mode.PAUSED)
// the manifest's Application (ThisApplication hands on to ThisApplicationLike); PackageUtils' native library stand-in
@Config(shadows = ShadowPackageUtils.class)
public abstract class StudyTestSupport {

    protected Application app;

    /** Lets the answers to what this test started arrive, and be handled, before the next test begins. */
    @After
    public void awaitQuietBackend() throws Exception {
        BackendAnswers.awaitHandled();
        Data.get().clearBound(); // the students a parent bound in this test
    }

    @Before
    public void startProgram() throws Exception {
        BackendServer.ensureStarted();
        StudyRoutes.reset();
        Data.get().clearBound();
        Screens.freshProcess();
        app = RuntimeEnvironment.getApplication();
        // the settings store keeps the preferences of the first test's application: open this test's
        java.lang.reflect.Field prefs = PrefsStore.class.getDeclaredField("prefs");
        prefs.setAccessible(true);
        prefs.set(null, null);
        // nor has it the error book's download manager (a process singleton: its downloader knows the files it got)
        java.lang.reflect.Field downloads =
                com.iflytek.elpmobile.study.errorbook.download.ErrorBookDownloadManager.class.getDeclaredField("sInstance");
        downloads.setAccessible(true);
        downloads.set(null, null);
        // a new process starts with AppInfo's "done" mark empty: its start works out the app's paths (on this test's
        // storage) again, and the study module its folders under them
        AppInfo.APP_VERSION_NAME = "";
        // the program's start as the launcher screen runs it (ThisApplicationLike.onCreate, run for this test's
        // application, marked it not yet started; initPlugs registers StudyModule: plug 3 is our router)
        ThisApplicationLike.init();
        Screens.signIn("student01");
    }

    /** A screen of the program to start others from (the callers start them from their own activity). */
    protected Activity host() {
        return Robolectric.buildActivity(Activity.class).setup().get();
    }

    protected <T extends Activity> T open(Class<T> type, Intent intent) {
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    /** The activity that the program started last (from any context), or null. */
    protected Intent nextStarted() {
        return shadowOf(app).getNextStartedActivity();
    }

    /** The next activity of this class that the program started (those started before it are passed over), or null. */
    protected Intent nextStarted(Class<?> type) {
        for (Intent started; (started = nextStarted()) != null; ) {
            if (started.getComponent() != null && type.getName().equals(started.getComponent().getClassName())) {
                return started;
            }
        }
        return null;
    }

    /** Runs the main looper (its clock too), letting the network answer, until the condition holds (fails after 20 s). */
    protected static void await(String what, Callable<Boolean> condition) throws Exception {
        Screens.await(what, null, condition);
    }

    /** The same; a timeout names what the activity shows. */
    protected static void await(String what, Activity shown, Callable<Boolean> condition) throws Exception {
        Screens.await(what, shown == null ? null : shown.getWindow().getDecorView(), condition);
    }

    /** Clicks the shown view with exactly this text, or its nearest parent that listens for clicks, and runs the looper. */
    protected static void tap(View root, String text) {
        Screens.tap(root, text);
    }

    /** The texts that the activity shows (its visible text views), joined by '|'. */
    protected static String texts(Activity activity) {
        return Screens.shown(activity.getWindow().getDecorView());
    }

    /** The texts that the view shows, joined by '|'. */
    protected static String texts(View root) {
        return Screens.shown(root);
    }
}
