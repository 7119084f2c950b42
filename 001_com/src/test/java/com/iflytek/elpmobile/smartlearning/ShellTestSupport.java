package com.iflytek.elpmobile.smartlearning;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.iflytek.elpmobile.framework.core.AppInfo;
import com.iflytek.elpmobile.framework.core.ManagerRegistry;
import com.iflytek.elpmobile.framework.plugactivator.PlugManager;
import com.iflytek.elpmobile.framework.utils.PrefsStore;
import com.iflytek.elpmobile.smartlearning.ui.MainActivity;
import com.umeng.socialize.UMShareAPI;

import org.junit.After;
import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.LooperMode;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import standin.BackendAnswers;
import standin.Screens;
import standin.backend.BackendServer;
import standin.backend.ShellRoutes;
import standin.nativelibs.ShadowPackageUtils;

/**
 * The shell part as the program runs it: the stand-in backend, the program's start (ThisApplicationLike.init:
 * engines, plugs), and the student signed in as the login code does it (UserManager.parseUserInfo with the
 * stand-in's login answer).
 */
@LooperMode(LooperMode.Mode.PAUSED)
@Config(application = Application.class, shadows = ShadowPackageUtils.class)
public abstract class ShellTestSupport {

    protected Application app;

    /** Lets the answers to what this test started arrive, and be handled, before the next test begins; what the test
     *  changed at the stand-in (a password, a profile) does not reach tests of other classes. */
    @After
    public void awaitQuietBackend() throws Exception {
        BackendAnswers.awaitHandled();
        ShellRoutes.reset();
        UMShareAPI.setAuthorisedUser(null, null, null); // a test's platform user signs out there
        PrefsStore.putBoolean("key_login_status", false); // a test's sign-in mark (a push's route checks it)
    }

    @Before
    public void startProgram() throws Exception {
        BackendServer.ensureStarted();
        ShellRoutes.reset();
        app = RuntimeEnvironment.getApplication();
        ManagerRegistry.getInstance().setContext(app);
        ManagerRegistry.getInstance().setApplication(app);
        ThisApplicationLike.mAppHasInit = false;
        Screens.freshProcess();
        if (AppInfo.APP_VERSION_NAME == null) { // the test manifest names no versionName: read it again, as at a start
            AppInfo.APP_VERSION_NAME = "";
        }
        ThisApplicationLike.init();
        PlugManager.getInstance().registerPlug(1, new RqPlug()); // as ThisApplicationLike.onCreate (initRqPlugs)
        com.miderel.tinker.app.ExtPlug.appContext = app; // as ThisApplicationLike's HotfixHelper.init
        Screens.signIn("student01");
    }

    /** A screen of the program to start others from. */
    protected Activity host() {
        return Robolectric.buildActivity(Activity.class).setup().get();
    }

    protected <T extends Activity> T open(Class<T> type, Intent intent) {
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    /** The main screen opened; what it started on its own is passed over. */
    protected Activity openMain() {
        Activity main = open(MainActivity.class, new Intent(app, MainActivity.class));
        while (nextStarted() != null) {
            // what the main screen started on its own
        }
        return main;
    }

    /** The activity that the program started last, or null. */
    protected Intent nextStarted() {
        return shadowOf(app).getNextStartedActivity();
    }

    /** Waits until the program starts a screen of this class (the screens it started before are passed over). */
    protected Intent started(View shown, Class<?> screen) throws Exception {
        final Intent[] found = {null};
        await(screen.getSimpleName(), shown, () -> {
            for (Intent i = nextStarted(); i != null && found[0] == null; i = nextStarted()) {
                found[0] = screen.getName().equals(i.getComponent().getClassName()) ? i : null;
            }
            return found[0] != null;
        });
        return found[0];
    }

    /** Runs the main looper, letting the network answer, until the condition holds (fails after 20 s). */
    protected static void await(String what, View shown, Callable<Boolean> condition) throws Exception {
        Screens.await(what, shown, condition);
    }

    protected static String texts(Activity activity) {
        return texts(activity.getWindow().getDecorView());
    }

    /** The texts that the view shows, joined by '|' (Screens.shown); a list's row that no window holds yet
     *  (an adapter's view) counts its visible text views. */
    protected static String texts(View root) {
        if (root.getParent() != null) {
            return Screens.shown(root);
        }
        List<String> into = new ArrayList<>();
        collect(root, into);
        return String.join("|", into);
    }

    private static void collect(View view, List<String> into) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            into.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), into);
            }
        }
    }
}
