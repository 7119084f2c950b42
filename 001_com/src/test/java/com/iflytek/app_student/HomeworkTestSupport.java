package com.iflytek.app_student;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.iflytek.elpmobile.framework.messaging.MessageService;
import com.iflytek.elpmobile.framework.plugactivator.PlugManager;
import com.iflytek.elpmobile.smartlearning.ThisApplicationLike;
import com.iflytek.icola.lib_base.db.DBUtil;
import com.iflytek.newclass.hwCommon.icola.lib_base.db.entity.UploadEntityDao;

import org.junit.After;
import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.LooperMode;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import standin.BackendAnswers;
import standin.Screens;
import standin.backend.BackendServer;
import standin.backend.HomeworkRoutes;

/**
 * The homework part as the program runs it: the stand-in backend, the program's start (ThisApplicationLike.init
 * starts AssignmentPlugin, which sets up the homework services and registers the homework plug, and the ZTF and
 * correcting plugins), and the student signed in as the login code does it (UserManager.parseUserInfo with the
 * stand-in's user record, then the homework plug copies the student into the homework user module).
 */
@LooperMode(LooperMode.Mode.PAUSED)
@Config(qualifiers = "w411dp-h891dp")
public abstract class HomeworkTestSupport {

    protected static final String STUDENT = "student01";

    protected Application app;

    /** Lets the answers to what this test started arrive, and be handled, before the next test begins. */
    @After
    public void awaitQuietBackend() throws Exception {
        BackendAnswers.awaitHandled();
    }

    @Before
    public void startProgram() throws Exception {
        BackendServer.ensureStarted();
        HomeworkRoutes.reset();
        Screens.freshProcess();
        app = RuntimeEnvironment.getApplication();
        // the program's start, as SplashActivity has it run (NavigationRules.reset); it runs once a process
        ThisApplicationLike.mAppHasInit = false;
        ThisApplicationLike.init();
        signIn();
    }

    /** The student signs in: the login answer (the stand-in's user record and a session token) goes to UserManager. */
    private void signIn() throws Exception {
        Screens.signIn(STUDENT);
        MessageService homework = PlugManager.getInstance().getPlug(2, MessageService.class);
        assertTrue("the homework plug takes the signed-in student", homework.isRunning());
    }

    /** Opens the activity that an intent names, as Android does, and shows it. */
    @SuppressWarnings("unchecked")
    protected <T extends Activity> T open(Intent intent) throws Exception {
        Class<T> type = (Class<T>) Class.forName(intent.getComponent().getClassName());
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    /** A page of the app (the program's links open products from its pages, e.g. the JS bridge AppInterface). */
    protected Activity page() {
        return Robolectric.buildActivity(Activity.class).setup().get();
    }

    /** The activity that the program started last (from any context), or null. */
    protected Intent nextStarted() {
        return shadowOf(app).getNextStartedActivity();
    }

    /** Runs the main looper as time passes, letting the network answer, until the condition holds. */
    protected void await(String what, Callable<Boolean> condition) throws Exception {
        Screens.await(what, null, condition);
    }

    /** The texts that the view shows (its text views, visible ones only). */
    protected static List<String> texts(View view) {
        return Screens.texts(view);
    }

    /** The texts of the latest toast (its own text or its custom view's), or "" when none was shown. */
    protected static String lastToast() {
        return Screens.lastToast();
    }

    /** The text of the activity's text view with this id. */
    protected static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /**
     * Taps the button with this text in the list row (a RecyclerView's item) that shows this title, scrolling the
     * list down to it first, as the student does.
     */
    protected static void tapInRow(View root, String title, String button) throws Exception {
        android.support.v7.widget.RecyclerView list = list(root);
        int[] next = {0};
        Screens.await(title, root, () -> {
            if (Screens.find(root, title) != null) {
                return true;
            }
            list.scrollToPosition(Math.min(++next[0], list.getAdapter().getItemCount() - 1));
            return false;
        });
        View row = Screens.find(root, title);
        while (!(row.getParent() instanceof android.support.v7.widget.RecyclerView)) {
            row = (View) row.getParent();
        }
        Screens.tap(row, button);
    }

    /** The first shown list (RecyclerView) in the view, or null. */
    private static android.support.v7.widget.RecyclerView list(View view) {
        if (!view.isShown()) {
            return null;
        }
        if (view instanceof android.support.v7.widget.RecyclerView) {
            return (android.support.v7.widget.RecyclerView) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                android.support.v7.widget.RecyclerView found = list(((ViewGroup) view).getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** The shown text views with exactly this text, in layout order. */
    protected static List<TextView> all(View root, String text) {
        List<TextView> into = new ArrayList<>();
        all(root, text, into);
        return into;
    }

    private static void all(View view, String text, List<TextView> into) {
        if (!view.isShown()) {
            return;
        }
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) {
            into.add((TextView) view);
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                all(((ViewGroup) view).getChildAt(i), text, into);
            }
        }
    }

    /**
     * The page has just opened the camera page: the student takes a picture from the album (the system picker, a
     * device service, hands over a picture file); it is cropped, then uploaded.
     */
    protected void addAlbumPhoto(Activity activity) throws Exception {
        Intent camera = shadowOf(activity).getNextStartedActivity();
        Activity cameraPage = open(camera);
        cameraPage.findViewById(R.id.tv_album).performClick();
        Intent album = shadowOf(cameraPage).getNextStartedActivity();
        Activity picker = open(album);
        Intent systemPicker = shadowOf(picker).getNextStartedActivity();
        shadowOf(picker).receiveResult(systemPicker, Activity.RESULT_OK,
                new Intent().setData(Uri.fromFile(picture())));
        shadowOf(cameraPage).receiveResult(album, Activity.RESULT_OK, shadowOf(picker).getResultIntent());
        shadowOf(activity).receiveResult(camera, Activity.RESULT_OK, shadowOf(cameraPage).getResultIntent());
        Intent crop = shadowOf(activity).getNextStartedActivity();
        Activity cropPage = open(crop);
        await("the picture to crop", () -> {
            cropPage.findViewById(R.id.iv_take_ok).performClick();
            return cropPage.isFinishing();
        });
        shadowOf(activity).receiveResult(crop, Activity.RESULT_OK, shadowOf(cropPage).getResultIntent());
        await("the upload", () -> DBUtil.getDaoSession().getUploadEntityDao().queryBuilder()
                .where(UploadEntityDao.Properties.Upload_status.eq(1)).count() == 1);
    }

    /** A photo of a written answer, as the album holds it. */
    private File picture() throws Exception {
        File file = new File(app.getCacheDir(), "answer-photo.jpg");
        Bitmap bitmap = Bitmap.createBitmap(400, 300, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(Color.WHITE);
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        return file;
    }
}
