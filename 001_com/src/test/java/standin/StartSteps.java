package standin;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ActivityThread;
import android.app.Application;
import android.app.Dialog;
import android.app.Service;
import android.content.ComponentName;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.os.SystemClock;
import android.provider.MediaStore;
import android.support.v4.view.ViewPager;
import android.view.InputDevice;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.iflytek.elpmobile.correcting.correction.camare.CameraPreview;
import com.iflytek.elpmobile.zhijiaofu.Browser;
import com.iflytek.elpmobile.zhijiaofu.RecordingWebViewShadow;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowInstrumentation;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowStatFs;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import standin.backend.BackendServer;
import standin.backend.ShellRoutes;

/**
 * What the start commands (StartApp, StartCompanion) share: the host (a phone's screen, shared storage with room, media
 * that plays, a camera and media store as Phone has them), the steps a user takes, time passing, the activities that the program starts and the results they hand
 * back, the screen's texts and its screenshot. Steps come from -Dapp.steps, separated by ';':
 * wait:MS (let MS milliseconds pass); type:ID=TEXT (type into the page's field with that element id, else into the
 * view with that id name); enter:ID (press the keyboard's action key of that field, e.g. search); sms:ID, picture:ID
 * (type into that field what the user reads off the phone: the code of the last text message that the stand-in sent,
 * the picture code that a picture on screen shows);
 * tap:ID-OR-TEXT (touch, on the popup window, dialog or screen on top, the view with that id name, the page's element
 * with that id, or the view showing that text, else the first holding it, on screen first; the view tree decides who
 * takes the touch (a label passes it on to its row, a list chooses its row); a view paged or scrolled out of sight
 * is brought on screen first; a disabled view does nothing; a popup window or dialog over the view takes the touch as
 * on a phone: where it is, or anywhere while it is modal); tap:TEXT#N (the N-th view showing that text); tap:ID/N (the N-th shown child of the
 * view with that id, e.g. a bottom tab without a title);
 * pick:FILE (answer the system's picker (gallery, files, camera) that the program opened, with this file of the
 * machine); camera:FILE (point the phone's camera at this file: the program's own camera screens take it); back (press back: the picker, popup window or dialog on top goes first); dialog:N (click button N of the
 * alert dialog on top: -1 positive, -2 negative, -3 neutral). A step that can't be done is reported and the others
 * go on; the run then fails, naming it.
 */
public abstract class StartSteps {

    /** A phone's screen: 1080 x 2340 pixels at 480 dpi. */
    protected static final String PHONE = "w360dp-h780dp-port-xxhdpi";

    /** An activity that the program started, the one on screen when it did, and the intent it came with. */
    private static final class Screen {
        final ActivityController<? extends Activity> controller;
        final Intent intent;
        final Activity opener;
        boolean resumed = true;
        boolean stopped;
        boolean destroyed;

        Screen(ActivityController<? extends Activity> controller, Intent intent, Activity opener) {
            this.controller = controller;
            this.intent = intent;
            this.opener = opener;
        }
    }

    private final List<Screen> screens = new ArrayList<>();
    /** The system's pickers (camera, gallery, files) that the program opened and that are not answered yet. */
    private final List<Screen> pickers = new ArrayList<>();
    private final List<String> failed = new ArrayList<>();
    private int toasts;
    private int textMessages;
    private int shot;
    /** The program's services that run, by class name, and how many commands they were handed. */
    private final java.util.Map<String, ServiceController<? extends Service>> services = new java.util.HashMap<>();
    private int serviceStarts;

    /**
     * Starts the program as a phone does, from its manifest's launcher, installed with the manifest's permissions, and
     * runs the steps (else the default ones). After each it prints what is on screen and saves
     * target/screens/PREFIX-NN.png.
     */
    protected void start(String defaultSteps, String prefix) throws Exception {
        clearScreens(prefix);
        BackendServer.ensureStarted();
        RecordingWebViewShadow.runPages = true;
        // the phone's shared storage, mounted and with room (16 GB, 8 GB free)
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        ShadowStatFs.registerStats("/", 4000000, 2000000, 2000000);
        // its media player plays the program's sounds and videos, a minute each (the stand-in's files have no length)
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(60000, 0));
        // its camera takes a picture (a blank sheet, until a camera step points it at a file; -Dstubs.camera.file
        // names one for the whole run), its media store takes a photo's path as the program (targetSdk 28) has it
        if (System.getProperty(CameraPreview.PICTURE_FILE_PROPERTY) == null) {
            File sheet = new File("target/camera-sheet.jpg");
            javax.imageio.ImageIO.write(blankSheet(), "jpg", sheet);
            Phone.camera(sheet);
        }
        Phone.legacyMediaStore();
        // the native graphics library looks up its Java buffer classes on first use: here, on the main thread (from
        // a worker thread, e.g. a picture's compression, that lookup fails and ends the process)
        Bitmap.createBitmap(1, 1, Bitmap.Config.ARGB_8888).copyPixelsToBuffer(java.nio.ByteBuffer.allocate(4));
        Application app = RuntimeEnvironment.getApplication();
        System.out.println("[start] installed with its permissions granted: "
                + Arrays.toString(Screens.grantManifestPermissions()));
        open(app.getPackageManager().getLaunchIntentForPackage(app.getPackageName()));
        for (String step : System.getProperty("app.steps", defaultSteps).split(";")) {
            step = step.trim();
            if (step.isEmpty()) {
                continue;
            }
            try {
                run(step);
            } catch (IllegalArgumentException | IllegalStateException e) {
                System.out.println("[start] step '" + step + "' not done: " + e.getMessage());
                failed.add(step);
            }
            show(step, String.format("%s-%02d.png", prefix, ++shot));
        }
        if (!failed.isEmpty()) {
            throw new AssertionError("steps not done: " + failed);
        }
    }

    private void run(String step) throws Exception {
        String verb = step.contains(":") ? step.substring(0, step.indexOf(':')) : step;
        String arg = step.contains(":") ? step.substring(step.indexOf(':') + 1) : "";
        switch (verb) {
            case "wait":
                pass(Long.parseLong(arg));
                break;
            case "type": {
                String id = arg.substring(0, arg.indexOf('='));
                String text = arg.substring(arg.indexOf('=') + 1);
                Browser page = page();
                if (page != null && page.has(id)) {
                    shown(page, id);
                    page.type(id, text);
                } else {
                    field(id).setText(text);
                }
                pass(300);
                break;
            }
            case "sms":
            case "picture":
                // what the user reads off the phone, typed into the field: the code in the last text message, or the
                // picture code that a picture on screen shows
                field(arg).setText("sms".equals(verb) ? textedCode() : pictureCode());
                pass(300);
                break;
            case "enter": {
                // the keyboard's action key: the field's own action (search, send, ...), else Done
                TextView field = field(arg);
                int action = field.getImeOptions() & EditorInfo.IME_MASK_ACTION;
                field.onEditorAction(action == EditorInfo.IME_ACTION_UNSPECIFIED ? EditorInfo.IME_ACTION_DONE : action);
                pass(1000);
                break;
            }
            case "tap":
                tap(arg);
                pass(1000);
                break;
            case "pick":
                pick(arg);
                pass(1000);
                break;
            case "camera": {
                File picture = new File(arg);
                if (!picture.isFile()) {
                    throw new IllegalArgumentException("no file " + picture.getAbsolutePath() + " on this machine");
                }
                Phone.camera(picture);
                break;
            }
            case "back":
                back();
                pass(1000);
                break;
            case "dialog": {
                Dialog dialog = dialog();
                View button = null;
                if (dialog instanceof android.app.AlertDialog) {
                    button = ((android.app.AlertDialog) dialog).getButton(Integer.parseInt(arg));
                } else if (dialog instanceof android.support.v7.app.AlertDialog) {
                    button = ((android.support.v7.app.AlertDialog) dialog).getButton(Integer.parseInt(arg));
                }
                if (button == null) {
                    throw new IllegalArgumentException(dialog == null ? "no dialog is shown"
                            : "the dialog on top has no button " + arg + ": tap its button by its text");
                }
                click(button, step);
                pass(1000);
                break;
            }
            default:
                throw new IllegalArgumentException("unknown step: " + step);
        }
    }

    /** The code (its digits) in the last text message that the phone received. */
    private static String textedCode() {
        List<String[]> texts = BackendServer.textMessages();
        java.util.regex.Matcher code = java.util.regex.Pattern.compile("\\d{4,}")
                .matcher(texts.isEmpty() ? "" : texts.get(texts.size() - 1)[1]);
        if (!code.find()) {
            throw new IllegalStateException(texts.isEmpty() ? "no text message has come"
                    : "the last text message has no code");
        }
        return code.group();
    }

    /** The code that a picture code on screen shows (one that the stand-in drew), read off the picture. */
    private String pictureCode() {
        for (View window : windows()) {
            String code = pictureCode(window);
            if (code != null) {
                return code;
            }
        }
        throw new IllegalArgumentException("no picture code is shown on " + top().getClass().getName());
    }

    private static String pictureCode(View view) {
        if (!view.isShown()) {
            return null;
        }
        if (view instanceof ImageView && ((ImageView) view).getDrawable() instanceof BitmapDrawable) {
            Bitmap shown = ((BitmapDrawable) ((ImageView) view).getDrawable()).getBitmap();
            for (java.util.Map.Entry<String, String> picture : ShellRoutes.pictures().entrySet()) {
                byte[] png = java.util.Base64.getDecoder().decode(picture.getKey());
                if (shown != null && shown.sameAs(BitmapFactory.decodeByteArray(png, 0, png.length))) {
                    return picture.getValue();
                }
            }
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            String code = pictureCode(((ViewGroup) view).getChildAt(i));
            if (code != null) {
                return code;
            }
        }
        return null;
    }

    /** A white sheet of paper, as the camera sees it. */
    private static java.awt.image.BufferedImage blankSheet() {
        java.awt.image.BufferedImage sheet = new java.awt.image.BufferedImage(600, 800,
                java.awt.image.BufferedImage.TYPE_INT_RGB);
        java.awt.Graphics2D paint = sheet.createGraphics();
        paint.setColor(java.awt.Color.WHITE);
        paint.fillRect(0, 0, sheet.getWidth(), sheet.getHeight());
        paint.dispose();
        return sheet;
    }

    /** Lets time pass: runs the main looper, lets network threads answer, opens the activities that were started
     *  and closes the ones that finished. */
    protected void pass(long millis) throws InterruptedException {
        for (long done = 0; done <= millis; done += 100) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(20);
            Intent next;
            while ((next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null) {
                open(next);
            }
            runServices();
            close();
        }
    }

    /** Runs the services that the program started, as the system does: the one that the manifest names for the
     *  intent is created once and handed each command (a download then runs and lands on the storage). */
    @SuppressWarnings("unchecked")
    private void runServices() {
        Application app = RuntimeEnvironment.getApplication();
        for (Intent started; (started = shadowOf(app).getNextStartedService()) != null; ) {
            android.content.pm.ResolveInfo found = app.getPackageManager().resolveService(started, 0);
            if (found == null) {
                System.out.println("[start] not started (no service of this program): " + started);
                continue;
            }
            ServiceController<? extends Service> service = services.get(found.serviceInfo.name);
            try {
                if (service == null) {
                    service = Robolectric.buildService((Class<? extends Service>) Class.forName(found.serviceInfo.name),
                            started).create();
                    services.put(found.serviceInfo.name, service);
                }
            } catch (ClassNotFoundException e) {
                throw new IllegalStateException("the manifest's service is not in the program: " + e.getMessage());
            }
            service.withIntent(started).startCommand(0, ++serviceStarts);
        }
    }

    /** Opens the started activity over the one on screen (which pauses and stops), as Android does; an intent that
     *  no activity of the program takes (the system's camera, gallery or file picker) waits for a pick step. */
    @SuppressWarnings("unchecked")
    protected void open(Intent intent) {
        Screen below = topScreen();
        Activity opener = below == null ? null : below.controller.get();
        ComponentName component = intent.getComponent();
        if (component == null) {
            if (opener != null && (Intent.ACTION_PICK.equals(intent.getAction())
                    || Intent.ACTION_GET_CONTENT.equals(intent.getAction())
                    || Intent.ACTION_OPEN_DOCUMENT.equals(intent.getAction())
                    || MediaStore.ACTION_IMAGE_CAPTURE.equals(intent.getAction()))) {
                pickers.add(new Screen(null, intent, opener));
                System.out.println("[start] the system's picker is open (answer with pick:FILE, or back): " + intent);
            } else {
                System.out.println("[start] not opened (no activity of this program): " + intent);
            }
            return;
        }
        Class<? extends Activity> type;
        try {
            type = (Class<? extends Activity>) Class.forName(component.getClassName());
        } catch (ClassNotFoundException e) {
            System.out.println("[start] not opened: " + component.getClassName());
            return;
        }
        if (below != null) {
            below.controller.pause();
            below.resumed = false;
        }
        screens.add(new Screen(Robolectric.buildActivity(type, intent).setup(), intent, opener));
        if (below != null) {
            below.controller.stop();
            below.stopped = true;
        }
    }

    /** Each finished activity pauses, hands its result to the one that opened it (if that one asked for it), the one
     *  below comes back, and the finished one stops and is destroyed, as Android does. */
    private void close() {
        for (int i = 0; i < screens.size(); i++) {
            Screen screen = screens.get(i);
            Activity activity = screen.controller.get();
            if (screen.destroyed || !activity.isFinishing()) {
                continue;
            }
            if (screen.resumed) {
                screen.controller.pause();
                screen.resumed = false;
            }
            Screen back = topScreen();
            if (back != null && back.stopped) {
                back.controller.restart();
                back.stopped = false;
            }
            answer(screen.intent, screen.opener, shadowOf(activity).getResultCode(), shadowOf(activity).getResultIntent());
            if (back != null && !back.resumed) {
                back.controller.resume();
                back.resumed = true;
            }
            if (!screen.stopped) {
                screen.controller.stop();
            }
            screen.controller.destroy();
            screen.destroyed = true;
        }
    }

    /** Hands the result to the activity that started the intent, if it started it for a result. */
    private static void answer(Intent intent, Activity opener, int resultCode, Intent data) {
        if (opener == null || opener.isDestroyed() || requestCode(intent) < 0) {
            return;
        }
        shadowOf(opener).receiveResult(intent, resultCode, data);
    }

    /** The request code that the intent was started with (-1: not for a result, or not started by the program). */
    private static int requestCode(Intent intent) {
        try {
            Object instrumentation = Shadow.extract(
                    ((ActivityThread) RuntimeEnvironment.getActivityThread()).getInstrumentation());
            java.lang.reflect.Method find = ShadowInstrumentation.class.getDeclaredMethod(
                    "getTargetAndRequestCodeForIntent", Intent.class);
            find.setAccessible(true);
            Object found = find.invoke(instrumentation, intent);
            java.lang.reflect.Field code = found.getClass().getDeclaredField("requestCode");
            code.setAccessible(true);
            return code.getInt(found);
        } catch (java.lang.reflect.InvocationTargetException e) { // no such intent was started
            return -1;
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    /** The user picks the file in the system's picker on top: a camera writes it where the program asked for the
     *  photo; a gallery or file picker hands back its address. */
    private void pick(String path) throws Exception {
        if (pickers.isEmpty()) {
            throw new IllegalArgumentException("no system picker is open");
        }
        File file = new File(path);
        if (!file.isFile()) {
            throw new IllegalArgumentException("no file " + file.getAbsolutePath() + " on this machine");
        }
        Screen picker = pickers.remove(pickers.size() - 1);
        Intent data = null;
        if (MediaStore.ACTION_IMAGE_CAPTURE.equals(picker.intent.getAction())) {
            Uri output = picker.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
            if (output == null) { // no place given: the camera hands back a small picture
                data = new Intent().putExtra("data", BitmapFactory.decodeFile(file.getPath()));
            } else {
                try (InputStream in = Files.newInputStream(file.toPath());
                     OutputStream out = "file".equals(output.getScheme()) ? new FileOutputStream(output.getPath())
                             : RuntimeEnvironment.getApplication().getContentResolver().openOutputStream(output)) {
                    byte[] buffer = new byte[8192];
                    for (int n; (n = in.read(buffer)) > 0; ) {
                        out.write(buffer, 0, n);
                    }
                }
            }
        } else {
            data = new Intent().setData(Uri.fromFile(file.getAbsoluteFile()));
        }
        System.out.println("[start] picked " + file.getAbsolutePath());
        answer(picker.intent, picker.opener, Activity.RESULT_OK, data);
    }

    private void back() {
        if (!pickers.isEmpty()) {
            Screen picker = pickers.remove(pickers.size() - 1);
            answer(picker.intent, picker.opener, Activity.RESULT_CANCELED, null);
        } else if (popup() != null) {
            popup().dismiss();
        } else if (dialog() != null) {
            dialog().onBackPressed();
        } else {
            top().onBackPressed();
        }
    }

    private void tap(String target) {
        java.util.regex.Matcher child = java.util.regex.Pattern.compile("(.+)/(\\d+)").matcher(target);
        if (child.matches() && byId(child.group(1)) instanceof ViewGroup) {
            ViewGroup parent = (ViewGroup) byId(child.group(1));
            int n = Integer.parseInt(child.group(2));
            for (int i = 0; i < parent.getChildCount(); i++) {
                if (parent.getChildAt(i).getVisibility() == View.VISIBLE && --n == 0) {
                    click(parent.getChildAt(i), target);
                    return;
                }
            }
            throw new IllegalArgumentException(child.group(1) + " has no shown child " + child.group(2));
        }
        List<View> windows = windows();
        View root = windows.get(windows.size() - 1);
        for (View window : windows.subList(0, windows.size() - 1)) { // a popup window or dialog over the screen
            View view = byId(window, target);
            if (view == null) {
                view = withText(window, target);
            }
            if (view != null) {
                click(view, target);
                return;
            }
        }
        Browser page = page();
        if (page != null && page.has(target)) {
            shown(page, target);
            if (!pageTakenOver(target)) {
                page.click(target);
            }
            return;
        }
        View view = byId(root, target);
        if (view != null) {
            click(view, target);
            return;
        }
        if (page != null && page.visibleText().contains(target) && (pageTakenOver(target) || page.clickText(target))) {
            return;
        }
        view = withText(root, target);
        if (view == null) {
            throw new IllegalArgumentException("nothing to tap named or showing '" + target + "' on "
                    + top().getClass().getName() + (page == null ? "" : " (page " + page.url() + ")"));
        }
        click(view, target);
    }

    /**
     * Touches the view as a finger does: ACTION_DOWN, a moment, then ACTION_UP at the centre of its part on screen
     * (scrolled into view first), sent to its window (the screen's, the dialog's or the popup window's), so the view
     * tree decides who takes it (a label passes it on to its row, a list chooses its row); a view that is disabled or
     * not shown takes no tap.
     */
    private void click(View view, String name) {
        if (!view.isShown()) {
            System.out.println("[start]   '" + name + "' is not shown: the tap does nothing");
            return;
        }
        for (View item = view; item != null; item = item.getParent() instanceof View ? (View) item.getParent() : null) {
            if (item.isClickable() || item.hasOnClickListeners()) {
                if (!item.isEnabled()) {
                    System.out.println("[start]   '" + name + "' is disabled: the tap does nothing");
                    return;
                }
                break;
            }
        }
        Rect shown = new Rect();
        View window = view.getRootView();
        boolean visible = view.getGlobalVisibleRect(shown);
        if (!visible || shown.width() < view.getWidth() || shown.height() < view.getHeight()) {
            if (!visible) { // the user swipes or scrolls there: in the middle of its window
                shown.set(0, 0, window.getWidth(), window.getHeight());
            }
            if (takenOver(window, shown.exactCenterX(), shown.exactCenterY(), name)) {
                return;
            }
            bringOnScreen(view);
        }
        if (!view.getGlobalVisibleRect(shown)) {
            throw new IllegalArgumentException("'" + name + "' is not on the screen");
        }
        if (!takenOver(window, shown.exactCenterX(), shown.exactCenterY(), name)) {
            press(window, shown.exactCenterX(), shown.exactCenterY());
        }
    }

    /** A finger's touch at (x, y) of the window: down, a moment, up. */
    private static void press(View window, float x, float y) {
        long down = SystemClock.uptimeMillis();
        touch(window, MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, x, y, 0));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
        touch(window, MotionEvent.obtain(down, SystemClock.uptimeMillis(), MotionEvent.ACTION_UP, x, y, 0));
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Whether a popup window or dialog over the window takes a touch at (x, y) of it, as on a phone: one that holds
     * the spot, or a modal one (a dialog, a focusable popup window), which takes every touch while it is up (a touch
     * outside closes it if it closes so: a popup window, a dialog set to); a popup window that is not focusable lets a
     * touch outside it through (first telling it, if it watches outside touches: it closes). The one that takes the
     * touch gets it at that spot, and the run says so.
     */
    private boolean takenOver(View window, float x, float y, String name) {
        Rect at = frame(window);
        List<View> over = windows(); // the popup window and dialog over the window (a dialog under the top one: both)
        for (View upper : over.subList(0, over.indexOf(window) < 0 ? over.size() - 1 : over.indexOf(window))) {
            Rect frame = frame(upper);
            int flags = ((android.view.WindowManager.LayoutParams) upper.getLayoutParams()).flags;
            if (frame.contains((int) (at.left + x), (int) (at.top + y)) || (flags
                    & (android.view.WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE
                    | android.view.WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL)) == 0) {
                System.out.println("[start]   '" + name + "' is behind the " + (popup() != null
                        && upper == popup().getContentView().getRootView() ? "popup window" : "dialog")
                        + ", which takes the touch: the tap does not reach it");
                press(upper, at.left + x - frame.left, at.top + y - frame.top);
                return true;
            }
            if ((flags & android.view.WindowManager.LayoutParams.FLAG_WATCH_OUTSIDE_TOUCH) != 0) {
                long now = SystemClock.uptimeMillis();
                touch(upper, MotionEvent.obtain(now, now, MotionEvent.ACTION_OUTSIDE, 0, 0, 0));
                shadowOf(Looper.getMainLooper()).idle();
            }
        }
        return false;
    }

    /** Whether a popup window or dialog over the screen takes a touch on its page (the web view's area). */
    private boolean pageTakenOver(String name) {
        View area = pageArea(top().getWindow().getDecorView());
        Rect spot = new Rect();
        area.getGlobalVisibleRect(spot);
        return takenOver(area.getRootView(), spot.exactCenterX(), spot.exactCenterY(), name);
    }

    /** Where the window is on the phone's screen: its size, placed by its gravity and offsets. */
    private static Rect frame(View window) {
        android.view.WindowManager.LayoutParams params =
                (android.view.WindowManager.LayoutParams) window.getLayoutParams();
        android.util.DisplayMetrics screen = window.getResources().getDisplayMetrics();
        Rect frame = new Rect();
        android.view.Gravity.apply(params.gravity, window.getWidth(), window.getHeight(),
                new Rect(0, 0, screen.widthPixels, screen.heightPixels), params.x, params.y, frame);
        return frame;
    }

    /** Brings the view on screen as the user does before touching it: swipes each pager around it to its page and
     *  scrolls to it. */
    private static void bringOnScreen(View view) {
        for (View page = view; page.getParent() instanceof View; page = (View) page.getParent()) {
            if (page.getParent() instanceof ViewPager) {
                ViewPager pager = (ViewPager) page.getParent();
                int width = pager.getWidth() - pager.getPaddingLeft() - pager.getPaddingRight() + pager.getPageMargin();
                if (width > 0) {
                    pager.setCurrentItem(Math.round((float) (page.getLeft() - pager.getPaddingLeft()) / width), false);
                    shadowOf(Looper.getMainLooper()).idle();
                }
            }
        }
        view.requestRectangleOnScreen(new Rect(0, 0, view.getWidth(), view.getHeight()), true);
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static void touch(View window, MotionEvent event) {
        event.setSource(InputDevice.SOURCE_TOUCHSCREEN);
        window.dispatchTouchEvent(event);
        event.recycle();
    }

    private static void shown(Browser page, String id) {
        if (!page.displayed(id)) {
            throw new IllegalArgumentException("the page's " + id + " is not shown");
        }
    }

    /** The field with that id name, on the popup window or dialog on top first. */
    private TextView field(String idName) {
        View view = byId(idName);
        if (!(view instanceof TextView)) {
            throw new IllegalArgumentException("no field with id " + idName + " on " + top().getClass().getName());
        }
        return (TextView) view;
    }

    /** The view with that id name on the popup window or dialog on top, else on the screen; null if none. */
    private View byId(String idName) {
        for (View window : windows()) {
            View view = byId(window, idName);
            if (view != null) {
                return view;
            }
        }
        return null;
    }

    private View byId(View window, String idName) {
        Activity activity = top();
        int id = activity.getResources().getIdentifier(idName, "id", activity.getPackageName());
        return id == 0 ? null : window.findViewById(id);
    }

    /** What is on screen, top first: the popup window, the dialog, the activity's window. */
    private List<View> windows() {
        List<View> windows = new ArrayList<>();
        if (popup() != null) {
            windows.add(popup().getContentView().getRootView());
        }
        if (dialog() != null) {
            windows.add(dialog().getWindow().getDecorView());
        }
        windows.add(top().getWindow().getDecorView());
        return windows;
    }

    private Screen topScreen() {
        for (int i = screens.size() - 1; i >= 0; i--) {
            Activity activity = screens.get(i).controller.get();
            if (!screens.get(i).destroyed && !activity.isFinishing()) {
                return screens.get(i);
            }
        }
        return null;
    }

    protected Activity top() {
        Screen top = topScreen();
        if (top == null) {
            throw new IllegalStateException("no activity is on screen");
        }
        return top.controller.get();
    }

    /** The dialog on top, or null: the one shown last that still shows (a prompt closed leaves the dialog under it),
     *  of the activity on screen (an activity's dialogs go out of sight with it). */
    protected Dialog dialog() {
        List<Dialog> shown = ShadowDialog.getShownDialogs();
        for (int i = shown.size() - 1; i >= 0; i--) {
            android.content.Context owner = shown.get(i).getContext();
            while (!(owner instanceof Activity) && owner instanceof android.content.ContextWrapper) {
                owner = ((android.content.ContextWrapper) owner).getBaseContext();
            }
            if (shown.get(i).isShowing() && (!(owner instanceof Activity) || owner == top())) {
                return shown.get(i);
            }
        }
        return null;
    }

    /** The popup window shown, or null. */
    protected static PopupWindow popup() {
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        return popup != null && popup.isShowing() && popup.getContentView() != null ? popup : null;
    }

    /** The page running in the web view on screen, or null. */
    protected Browser page() {
        List<WebView> webViews = new ArrayList<>();
        webViews(top().getWindow().getDecorView(), webViews);
        for (int i = webViews.size() - 1; i >= 0; i--) {
            Browser page = ((RecordingWebViewShadow) Shadow.extract(webViews.get(i))).document();
            if (page != null) {
                return page;
            }
        }
        return null;
    }

    /** Prints the activity on screen, its visible texts, its page's, the dialog's and popup window's, a new toast and
     *  new text messages, and saves the screenshot (a dialog or popup window drawn over the screen; the page's text in
     *  its web view). */
    private void show(String step, String png) throws Exception {
        if (topScreen() == null) {
            System.out.println("[start] after '" + step + "': no activity on screen (the program has closed)");
            return;
        }
        Activity activity = top();
        Browser page = page();
        System.out.println("[start] after '" + step + "': on screen " + activity.getClass().getName()
                + (page == null ? "" : ", page " + page.url().replaceFirst(".*/assets/", "assets/")));
        View root = activity.getWindow().getDecorView();
        System.out.println("[start]   texts: " + texts(root));
        String pageText = page == null ? "" : page.visibleText();
        if (page != null) {
            System.out.println("[start]   page: " + pageText.trim().replaceAll("\\s*\\n\\s*", " | "));
        }
        Dialog dialog = dialog();
        if (dialog != null) {
            System.out.println("[start]   dialog: " + texts(dialog.getWindow().getDecorView()));
        }
        PopupWindow popup = popup();
        if (popup != null) {
            System.out.println("[start]   popup: " + texts(popup.getContentView()));
        }
        if (!pickers.isEmpty()) {
            System.out.println("[start]   the system's picker: " + pickers.get(pickers.size() - 1).intent.getAction());
        }
        for (List<String[]> texts = BackendServer.textMessages(); textMessages < texts.size(); textMessages++) {
            String[] text = texts.get(textMessages);
            System.out.println("[start]   text message to " + text[0] + ": " + text[1]);
        }
        if (ShadowToast.shownToastCount() > toasts) {
            toasts = ShadowToast.shownToastCount();
            System.out.println("[start]   toast: " + Screens.lastToast());
        }
        Bitmap bitmap = Bitmap.createBitmap(Math.max(1, root.getWidth()), Math.max(1, root.getHeight()),
                Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        root.draw(canvas);
        drawPageText(root, canvas, pageText);
        if (dialog != null) { // the dialog's window over the screen, dimmed
            View window = dialog.getWindow().getDecorView();
            if (window.getWidth() == 0) {
                window.measure(View.MeasureSpec.makeMeasureSpec(bitmap.getWidth() * 9 / 10, View.MeasureSpec.EXACTLY),
                        View.MeasureSpec.makeMeasureSpec(bitmap.getHeight(), View.MeasureSpec.AT_MOST));
                window.layout(0, 0, window.getMeasuredWidth(), window.getMeasuredHeight());
            }
            canvas.drawColor(0x80000000);
            canvas.save();
            canvas.translate((bitmap.getWidth() - window.getWidth()) / 2f, (bitmap.getHeight() - window.getHeight()) / 2f);
            window.draw(canvas);
            canvas.restore();
        }
        if (popup != null) { // the popup window where it shows
            View window = popup.getContentView().getRootView();
            int[] at = new int[2];
            window.getLocationOnScreen(at);
            canvas.save();
            canvas.translate(at[0], at[1]);
            window.draw(canvas);
            canvas.restore();
        }
        save(bitmap, png);
    }

    /** Saves the picture as target/screens/NAME. */
    protected static void save(Bitmap bitmap, String name) throws Exception {
        File dir = new File("target/screens");
        dir.mkdirs();
        File png = new File(dir, name);
        try (FileOutputStream out = new FileOutputStream(png)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("[start]   screenshot: " + png.getAbsolutePath());
    }

    /** The screenshots of an earlier run go. */
    private static void clearScreens(String prefix) {
        File[] old = new File("target/screens").listFiles();
        for (int i = 0; old != null && i < old.length; i++) {
            if (old[i].getName().matches(prefix + "-\\d+\\.png")) {
                old[i].delete();
            }
        }
    }

    /** Writes the page's visible text into the area of the web view on screen (Robolectric draws no web page). */
    private static void drawPageText(View root, Canvas canvas, String text) {
        View web = pageArea(root);
        if (web == null || text.isEmpty()) {
            return;
        }
        int[] at = new int[2];
        web.getLocationInWindow(at);
        float density = web.getResources().getDisplayMetrics().density;
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setColor(Color.BLACK);
        paint.setTextSize(14 * density);
        float margin = 8 * density;
        float width = web.getWidth() - 2 * margin;
        float y = at[1] + margin - paint.ascent();
        float lineHeight = paint.getFontSpacing();
        for (String line : text.split("\n")) {
            line = line.trim();
            while (y < at[1] + web.getHeight() && width > 0) {
                int fits = Math.max(1, paint.breakText(line, true, width, null));
                canvas.drawText(line, 0, Math.min(fits, line.length()), at[0] + margin, y, paint);
                y += lineHeight;
                if (fits >= line.length()) {
                    break;
                }
                line = line.substring(fits);
            }
        }
    }

    /** The area of the web view on screen (null if none): Robolectric's web view measures to nothing, its page fills
     *  the first view around it that has a size. */
    private static View pageArea(View root) {
        List<WebView> webViews = new ArrayList<>();
        webViews(root, webViews);
        View web = webViews.isEmpty() ? null : webViews.get(webViews.size() - 1);
        while (web != null && (web.getWidth() == 0 || web.getHeight() == 0) && web.getParent() instanceof View) {
            web = (View) web.getParent();
        }
        return web;
    }

    private static void webViews(View view, List<WebView> into) {
        if (!view.isShown()) {
            return;
        }
        if (view instanceof WebView) {
            into.add((WebView) view);
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                webViews(((ViewGroup) view).getChildAt(i), into);
            }
        }
    }

    /** The first shown view whose text is the given one, else the first whose text holds it (e.g. a title after a
     *  subject's mark); "TEXT#N": the N-th of them (e.g. the second row's button). */
    protected static View withText(View view, String text) {
        java.util.regex.Matcher nth = java.util.regex.Pattern.compile("(.+)#(\\d+)").matcher(text);
        int n = nth.matches() ? Integer.parseInt(nth.group(2)) : 1;
        String shown = nth.matches() ? nth.group(1) : text;
        List<View> found = new ArrayList<>();
        withText(view, shown, true, found);
        if (found.isEmpty()) {
            withText(view, shown, false, found);
        }
        // those on screen first (e.g. on the pager's page shown), then those the user scrolls or swipes to
        found.sort(java.util.Comparator.comparing(each -> !each.getGlobalVisibleRect(new Rect())));
        return n >= 1 && n <= found.size() ? found.get(n - 1) : null;
    }

    private static void withText(View view, String text, boolean whole, List<View> into) {
        if (!view.isShown()) {
            return;
        }
        if (view instanceof TextView && (whole ? text.contentEquals(((TextView) view).getText())
                : ((TextView) view).getText().toString().contains(text))) {
            into.add(view);
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                withText(((ViewGroup) view).getChildAt(i), text, whole, into);
            }
        }
    }

    /** The visible texts of the view (empty fields by their hint). */
    private static List<String> texts(View view) {
        List<String> into = new ArrayList<>();
        texts(view, into);
        return into;
    }

    private static void texts(View view, List<String> into) {
        if (!view.isShown()) {
            return;
        }
        if (view instanceof TextView) {
            CharSequence text = ((TextView) view).getText();
            if (text != null && text.length() > 0) {
                into.add(text.toString().replace('\n', ' '));
            } else if (((TextView) view).getHint() != null) {
                into.add("(" + ((TextView) view).getHint() + ")");
            }
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                texts(((ViewGroup) view).getChildAt(i), into);
            }
        }
    }
}
