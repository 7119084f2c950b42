package com.iflytek.elpmobile.paper;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.iflytek.elpmobile.framework.core.AppInfo;
import com.iflytek.elpmobile.framework.core.ManagerRegistry;
import com.iflytek.elpmobile.framework.download.services.DownloadManager;
import com.iflytek.elpmobile.framework.download.services.DownloadService;
import com.iflytek.elpmobile.framework.download.services.NotificationService;
import com.iflytek.elpmobile.framework.entities.UserConfig;
import com.iflytek.elpmobile.framework.entities.user.UserManager;
import com.iflytek.elpmobile.framework.plugactivator.PlugManager;
import com.iflytek.elpmobile.framework.network.TokenHelper;
import com.iflytek.elpmobile.framework.utils.PrefsStore;
import com.iflytek.elpmobile.paper.ui.videostudy.helper.VideoDownloadManager;
import com.iflytek.elpmobile.smartlearning.ThisApplicationLike;

import org.junit.After;
import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.LooperMode;
import org.robolectric.shadows.ShadowDialog;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.util.List;
import java.util.concurrent.Callable;

import standin.BackendAnswers;
import standin.Screens;
import standin.backend.BackendServer;
import standin.backend.Data;
import standin.backend.PaperRoutes;

/**
 * The paper part as the program runs it: the stand-in backend, the program's start (ThisApplicationLike.init, which
 * registers PaperPlugin: the paper engine gets the context and plug 4 is the paper router), and student01 signed in
 * the way the login code does it (UserManager.parseUserInfo with the login answer). Screens are reached as the
 * program reaches them: the menus and routes hand a product ("zxb" + module) to PlugManager, which starts plug 4.
 */
@LooperMode(LooperMode.Mode.PAUSED)
public abstract class PaperTestSupport {

    protected static final String STUDENT_ID = "10000001";

    protected Application app;

    private Activity host;

    /** Lets the answers to what this test started arrive, and be handled, before the next test begins. */
    @After
    public void awaitQuietBackend() throws Exception {
        BackendAnswers.awaitHandled();
        Data.get().clearBound(); // the students a parent bound in this test
    }

    @Before
    public void startProgram() throws Exception {
        BackendServer.ensureStarted();
        PaperRoutes.reset();
        Data.get().clearBound();
        Screens.freshProcess();
        app = signedOut();
        freshUserConfig();
        freshDownloads();
        if (AppInfo.APP_VERSION_NAME == null) {
            // the package manager here gives no version name: AppInfo's "done" mark stays null after the first start
            AppInfo.APP_VERSION_NAME = "";
        }
        // the program's start; it runs once a process (a flag that outlives a test's application)
        Field done = ThisApplicationLike.class.getDeclaredField("mAppHasInit");
        done.setAccessible(true);
        done.set(null, false);
        ThisApplicationLike.init();
        signIn();
        // what the start asked before the sign-in is answered now (a refused token sends the program to its login page):
        // a new process has no answer in flight and has started no screen when the test begins
        BackendAnswers.awaitHandled();
        while (nextStarted() != null) {
            // the login page the answer started
        }
    }

    /** This test's application in the registry (the settings store opens its preferences again), nobody signed in. */
    private static Application signedOut() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        Field prefs = PrefsStore.class.getDeclaredField("prefs");
        prefs.setAccessible(true);
        prefs.set(null, null);
        ManagerRegistry.getInstance().setContext(app);
        ManagerRegistry.getInstance().setApplication(app);
        AppInfo.APP_PATH = app.getFilesDir().getPath();
        UserManager.getInstance().clearUserInfo();
        TokenHelper.getInstance().setTimeoutHandler(null);
        return app;
    }

    /** The student signs in: the login answer (the stand-in's user record and a session token) goes to UserManager. */
    private void signIn() throws Exception {
        Screens.signIn("student01");
    }

    /** The school and VIP switches are fetched anew for each test's user (a process keeps them in one object). */
    private static void freshUserConfig() throws Exception {
        Constructor<UserConfig> create = UserConfig.class.getDeclaredConstructor();
        create.setAccessible(true);
        Field instance = UserConfig.class.getDeclaredField("s_UserConfig");
        instance.setAccessible(true);
        instance.set(null, create.newInstance());
    }

    /** The downloads (the framework's download manager, the paper's video downloads) are kept anew for each test's
     *  application, as a fresh start would (a process keeps them, made with the first application and its storage). */
    private static void freshDownloads() throws Exception {
        Field downloads = DownloadManager.class.getDeclaredField("sInstance");
        downloads.setAccessible(true);
        downloads.set(null, null);
        Field videos = VideoDownloadManager.class.getDeclaredField("instance");
        videos.setAccessible(true);
        videos.set(null, null);
    }

    /** What the system does with the download service that the program started last: the service is created and
     *  handed the command (it binds the notification service as the system would connect it). */
    protected void runDownloadService() {
        Intent started = shadowOf(app).getNextStartedService();
        while (started != null && !"com.iflytek.elpmobile.framework.download.services.download_service".equals(started.getAction())) {
            started = shadowOf(app).getNextStartedService();
        }
        if (started == null) {
            throw new AssertionError("the download service was not started");
        }
        NotificationService notifications = Robolectric.buildService(NotificationService.class).create().get();
        shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, NotificationService.class),
                notifications.onBind(new Intent()));
        Robolectric.buildService(DownloadService.class, started).create().startCommand(0, 1);
    }

    /** A screen of the program that starts others (menus and routes start them from the screen that shows them). */
    protected Activity host() {
        if (host == null) {
            host = Robolectric.buildActivity(Activity.class).setup().get();
        }
        return host;
    }

    /** Hands a product to the plugs, as the home menus and the program's routes do ("zxb" is plug 4). */
    protected boolean route(String module) {
        return routeWith("{\"module\":\"" + module + "\"}");
    }

    /** The same with the whole product parameters (module and its arguments). */
    protected boolean routeWith(String productParams) {
        return PlugManager.getInstance().startProduct(host(), "zxb", productParams);
    }

    /** Opens the activity that an intent names, as Android does, and shows it. */
    @SuppressWarnings("unchecked")
    protected <T extends Activity> T open(Intent intent) throws Exception {
        Class<T> type = (Class<T>) Class.forName(intent.getComponent().getClassName());
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    /** The activity that the program started last (from any context), or null. */
    protected Intent nextStarted() {
        return shadowOf(app).getNextStartedActivity();
    }

    /** Waits (running the main looper, letting the network answer) for the program to start an activity. */
    protected Intent awaitStarted(String what) throws Exception {
        final Intent[] started = new Intent[1];
        await(what, () -> (started[0] = nextStarted()) != null);
        return started[0];
    }

    /** The same for an activity of this class (those the program started before it are passed over). */
    protected Intent awaitStarted(Class<?> screen) throws Exception {
        final Intent[] started = new Intent[1];
        await(screen.getSimpleName(), () -> (started[0] = nextStarted()) != null
                && screen.getName().equals(started[0].getComponent().getClassName()));
        return started[0];
    }

    /** Runs the main looper as time passes, letting the network answer, until the condition holds. */
    protected static void await(String what, Callable<Boolean> condition) throws Exception {
        Screens.await(what, null, condition);
    }

    /** Waits until the activity shows this text. */
    protected static void awaitText(Activity activity, String text) throws Exception {
        View shown = activity.getWindow().getDecorView();
        Screens.await("\"" + text + "\" on screen", shown, () -> Screens.texts(shown).contains(text));
    }

    /** The texts that the view shows (its shown text views), in layout order. */
    protected static List<String> texts(View view) {
        return Screens.texts(view);
    }

    /** The shown text view with exactly this text (the first in layout order), or null. */
    protected static TextView find(View view, String text) {
        return Screens.find(view, text);
    }

    /** Clicks the view that shows this text, or the nearest parent of it that handles clicks. */
    protected static void tap(Activity activity, String text) {
        Screens.tap(activity.getWindow().getDecorView(), text);
    }

    /** The same in the dialog on top. */
    protected static void tapInDialog(String text) {
        Dialog dialog = ShadowDialog.getLatestDialog();
        if (dialog == null || !dialog.isShowing()) {
            throw new AssertionError("no dialog shows \"" + text + "\"");
        }
        Screens.tap(dialog.getWindow().getDecorView(), text);
    }

    /** The text of the latest toast (its own text or its custom view's), or "" when none was shown. */
    protected static String lastToast() {
        return Screens.lastToast();
    }
}
