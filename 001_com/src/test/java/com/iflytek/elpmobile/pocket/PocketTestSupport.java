package com.iflytek.elpmobile.pocket;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.iflytek.elpmobile.framework.core.AppInfo;
import com.iflytek.elpmobile.framework.core.ManagerRegistry;
import com.iflytek.elpmobile.framework.download.services.DownloadManager;
import com.iflytek.elpmobile.framework.download.services.DownloadService;
import com.iflytek.elpmobile.framework.download.services.NotificationService;
import com.iflytek.elpmobile.framework.plugactivator.PlugInLauncher;
import com.iflytek.elpmobile.framework.plugactivator.PlugManager;
import com.iflytek.elpmobile.framework.service.course.CourseNavigator;
import com.iflytek.elpmobile.framework.utils.ImageLoader2;
import com.iflytek.elpmobile.pocket.manager.DBManager;
import com.iflytek.elpmobile.pocket.manager.PaperDownloadManager;
import com.iflytek.elpmobile.pocket.manager.PdfLibraryManager;
import com.iflytek.elpmobile.pocket.storage.AppEngine;
import com.iflytek.elpmobile.pocket.storage.PocketPlugin;
import com.iflytek.elpmobile.pocket.ui.MyCourseListActivity;
import com.iflytek.elpmobile.pocket.ui.PocketCourseDetailActivity;
import com.iflytek.elpmobile.pocket.ui.PocketMainActivity;
import com.iflytek.elpmobile.pocket.ui.SelectAddressActivity;
import com.iflytek.elpmobile.pocket.ui.coursechapter.NewCourseChapterActivity;
import com.iflytek.elpmobile.pocket.ui.coursehomepage.CourseHomepageActivity;
import com.iflytek.elpmobile.pocket.ui.handout.download.HandoutDownloadManager;
import com.iflytek.elpmobile.pocket.ui.model.AreaInfo;
import com.iflytek.elpmobile.pocketplayer.main.KDKTConfig;
import com.iflytek.elpmobile.pocket.request.BaseRequest;
import com.iflytek.elpmobile.pocket.request.CourseApi;
import com.iflytek.elpmobile.pocket.ui.model.DeliveryInfo;
import com.iflytek.elpmobile.pocket.ui.model.PocketConstants;

import org.junit.After;
import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.LooperMode;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowStatFs;

import java.util.concurrent.Callable;

import standin.BackendAnswers;
import standin.Screens;
import standin.backend.BackendServer;
import standin.backend.PocketRoutes;
import standin.nativelibs.ShadowPackageUtils;
import standin.pdfium.ShadowPdfLibraryManager;

/**
 * The course part as the program runs it: the stand-in backend, the program's start (ThisApplicationLike.onCreate
 * hands the application to KDKTConfig, ThisApplicationLike.init registers PocketPlugin as plug 5), and the student
 * signed in as the login code does it (UserManager.parseUserInfo with the stand-in's user record). The application
 * object is a plain one: what the program's own application does for this part is done here by its own calls.
 */
@Config(application = Application.class, shadows = {ShadowPackageUtils.class, ShadowPdfLibraryManager.class})
@LooperMode(LooperMode.Mode.PAUSED)
public abstract class PocketTestSupport {

    protected Application app;
    protected String token;
    private ServiceController<DownloadService> downloads;
    private int downloadStartId;

    /** Lets the answers to what this test started arrive, and be handled, before the next test begins. */
    @After
    public void awaitQuietBackend() throws Exception {
        BackendAnswers.awaitHandled();
    }

    @Before
    public void startProgram() throws Exception {
        BackendServer.ensureStarted();
        PocketRoutes.reset();
        Screens.freshProcess();
        app = RuntimeEnvironment.getApplication();
        ManagerRegistry.getInstance().setContext(app);
        ManagerRegistry.getInstance().setApplication(app);
        KDKTConfig.init(app, false);
        freshInstance(AppEngine.class, "instance"); // the part's managers (its database among them), as a new process
        freshInstance(DBManager.class, "instance");
        PocketConstants.CHECK_SINGLE_LOGIN_INTERVAL_TIME = 0; // no lesson page has set the rooms' check interval yet
        try {
            Class<?> start = Class.forName("com.iflytek.elpmobile.smartlearning.ThisApplicationLike");
            java.lang.reflect.Field done = start.getDeclaredField("mAppHasInit");
            done.setAccessible(true);
            done.set(null, false);
            AppInfo.APP_VERSION_NAME = ""; // AppInfo.init's own "not yet" mark, which the earlier start set
            start.getMethod("init").invoke(null);
        } catch (ClassNotFoundException notInTheBuild) {
            // ThisApplicationLike.initApp's steps for this part (settings, picture loader, plugs), while it is not
            // in the build
            AppInfo.init(app);
            ImageLoader2.setCacheDir(app, AppInfo.APP_PATH + "/imageloader/Cache");
            PocketPlugin pocket = new PocketPlugin();
            pocket.setContext(app);
            PlugManager.getInstance().addListener(pocket);
        }
        token = Screens.signIn("student01");
    }

    /**
     * Downloads can run: the card is mounted and has room, the download managers (the framework's, the papers', the
     * PDF renderer's, the handouts') are created again for this application and its folders (a fresh process), and the download service can bind its notification service as the system
     * would connect it. {@link #runDownloads()} then does the system's part of each download.
     */
    protected void downloadsCanRun() throws Exception {
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        ShadowStatFs.registerStats("/", 100000, 100000, 100000);
        freshInstance(DownloadManager.class, "sInstance");
        freshInstance(PaperDownloadManager.class, "instance");
        freshInstance(PdfLibraryManager.class, "sInstance");
        freshInstance(HandoutDownloadManager.class, "instance");
        NotificationService notifications = Robolectric.buildService(NotificationService.class).create().get();
        shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, NotificationService.class),
                notifications.onBind(new Intent()));
    }

    private static void freshInstance(Class<?> type, String field) throws Exception {
        java.lang.reflect.Field instance = type.getDeclaredField(field);
        instance.setAccessible(true);
        instance.set(null, null);
    }

    /** What the system does with the download service intents started since: the service is handed each command. */
    protected void runDownloads() {
        for (Intent started; (started = shadowOf(app).getNextStartedService()) != null; ) {
            if (!"com.iflytek.elpmobile.framework.download.services.download_service".equals(started.getAction())) {
                continue;
            }
            if (downloads == null) {
                downloads = Robolectric.buildService(DownloadService.class, started).create();
            }
            downloads.withIntent(started).startCommand(0, ++downloadStartId);
        }
    }

    /** A screen of the host program (the page that a course card or menu sits on). */
    protected Activity host() {
        return Robolectric.buildActivity(Activity.class).setup().get();
    }

    protected <T extends Activity> T open(Class<T> type, Intent intent) {
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    /** Opens the activity that the program started last (from any context); fails when none was started. */
    @SuppressWarnings("unchecked")
    protected <T extends Activity> T openStarted(Class<T> expected) throws Exception {
        Intent intent = shadowOf(app).getNextStartedActivity();
        if (intent == null || intent.getComponent() == null) {
            throw new AssertionError("no activity was started (expected " + expected.getSimpleName() + ")");
        }
        if (!expected.getName().equals(intent.getComponent().getClassName())) {
            throw new AssertionError("started " + intent.getComponent().getClassName() + ", expected " + expected.getName());
        }
        return open(expected, intent);
    }

    /** Waits (running the looper) until the program starts an activity of the given type, then opens it. */
    protected <T extends Activity> T awaitStarted(Class<T> expected) throws Exception {
        await(expected.getSimpleName() + " started", () -> shadowOf(app).peekNextStartedActivity() != null);
        return openStarted(expected);
    }

    /** Runs the main looper, letting the network answer, until the condition holds (Screens.await). */
    protected static void await(String what, Callable<Boolean> condition) throws Exception {
        Screens.await(what, null, condition);
    }

    /** As await, naming the screen's texts when it times out. */
    protected static void await(String what, Activity shown, Callable<Boolean> condition) throws Exception {
        Screens.await(what, shown == null ? null : shown.getWindow().getDecorView(), condition);
    }

    /** Lets about the given time pass on the main looper (delayed posts run). */
    protected static void pass(long millis) throws InterruptedException {
        for (long done = 0; done < millis; done += 50) {
            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(50));
            Thread.sleep(10);
        }
    }

    protected static String toast() {
        return Screens.lastToast();
    }

    /** The texts that the activity shows (its visible text views), joined by '|'. */
    protected static String texts(Activity activity) {
        return Screens.shown(activity.getWindow().getDecorView());
    }

    protected static String texts(View root) {
        return Screens.shown(root);
    }

    /** Taps the card (the nearest clickable view around the text) that shows the given text. */
    protected static void tapText(View root, String text) {
        for (String shown : Screens.texts(root)) {
            if (shown.contains(text)) {
                Screens.tap(root, shown);
                return;
            }
        }
        throw new AssertionError("no view shows " + text + ": " + Screens.shown(root));
    }

    /** The course home opened, and its header's "my courses" (it asks how many courses the student has and opens the
     *  list of them) showing the bought course of that title. */
    protected MyCourseListActivity myCourses(String title) throws Exception {
        PlugInLauncher.getInstance().getPlugin(5, CourseNavigator.class).openCourseList(host(), null);
        PocketMainActivity home = openStarted(PocketMainActivity.class);
        await("the course home", () -> texts(home).contains("七年级数学秋季同步班"));
        home.findViewById(R.id.txt_head_right_title).performClick();
        MyCourseListActivity mine = awaitStarted(MyCourseListActivity.class);
        await("the bought course", mine, () -> texts(mine).contains(title));
        return mine;
    }

    /** The course home opened, and its card of that title tapped: the course's detail page. */
    protected PocketCourseDetailActivity courseDetail(String title) throws Exception {
        PlugInLauncher.getInstance().getPlugin(5, CourseNavigator.class).openCourseList(host(), null);
        PocketMainActivity home = openStarted(PocketMainActivity.class);
        await("the grade's courses", () -> texts(home).contains(title));
        tapText(home.getWindow().getDecorView(), title);
        return openStarted(PocketCourseDetailActivity.class);
    }

    /** A course bought (the test's own paid order), its page opened, and the row of that lesson tapped: the lesson's own
     *  page. */
    protected NewCourseChapterActivity boughtLesson(String courseId, String lessonTitle) throws Exception {
        PocketRoutes.paidOrder("student01", courseId);
        CourseHomepageActivity.start(host(), courseId);
        CourseHomepageActivity course = openStarted(CourseHomepageActivity.class);
        await("its lessons", course, () -> texts(course).contains(lessonTitle));
        tapText(course.getWindow().getDecorView(), lessonTitle);
        return openStarted(NewCourseChapterActivity.class);
    }

    /** The system web view inside the screen's web view (what it loaded, its script interfaces). */
    protected static android.webkit.WebView webView(View view) {
        if (view instanceof android.webkit.WebView) {
            return (android.webkit.WebView) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                android.webkit.WebView found = webView(((ViewGroup) view).getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** An address the student saved before (the form's own save call, CourseApi.saveOrUpdateAddress). */
    protected void saveAddress(String receiver, String mobile) throws Exception {
        DeliveryInfo info = new DeliveryInfo();
        info.setReceiver(receiver);
        info.setMobile(mobile);
        info.setProvinceId("340000");
        info.setProvinceName("安徽省");
        info.setCityId("340100");
        info.setCityName("合肥市");
        info.setDistrictId("340104");
        info.setDistrictName("蜀山区");
        info.setAddress("望江西路666号");
        boolean[] saved = {false};
        CourseApi.saveOrUpdateAddress(host(), info, new BaseRequest.RequestListener() {
            @Override
            public void onRequestSuccess(BaseRequest request, String result) {
                saved[0] = true;
            }

            @Override
            public void onRequestFailure(BaseRequest request, int code, String message) {
            }
        });
        await("the address saved", () -> saved[0]);
    }

    /** Taps the region of that name once the list shows it (the list takes one tap a second). */
    protected static void pick(SelectAddressActivity regions, String name) throws Exception {
        ListView list = regions.findViewById(R.id.lv_list);
        await(name, regions, () -> indexOf(list, name) >= 0);
        Thread.sleep(1100);
        int i = indexOf(list, name);
        list.performItemClick(list.getAdapter().getView(i, null, list), i, i);
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static int indexOf(ListView list, String name) {
        for (int i = 0; list.getAdapter() != null && i < list.getAdapter().getCount(); i++) {
            if (name.equals(((AreaInfo) list.getAdapter().getItem(i)).getAreaName())) {
                return i;
            }
        }
        return -1;
    }
}
