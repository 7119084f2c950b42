package standin;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Environment;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import com.iflytek.elpmobile.zhijiaofu.Browser;
import com.iflytek.elpmobile.zhijiaofu.RecordingWebViewShadow;

import org.junit.Assume;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.annotation.LooperMode;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import standin.backend.BackendServer;

/**
 * The companion's start command (see the README; the student app's is StartApp): starts the stand-in backend, then
 * the companion under Robolectric from its manifest's launcher, and follows the activities that it starts. Its
 * screens are web pages (assets/zxb/H5Project): they run in a headless browser (HtmlUnit, through
 * RecordingWebViewShadow), so that their visible text can be shown. After each step it prints the activity on
 * screen with its visible texts, the text of the page in its web view (and any toast or dialog), and saves a PNG
 * screenshot in target/screens/companion-NN.png. Robolectric draws no web page: in the PNG, the web view's area
 * holds the page's visible text as the headless browser has it. Steps come from -Dapp.steps, separated by ';':
 * wait:MS (let MS milliseconds pass), type:ID=TEXT (type into the page's field with that element id, else into the
 * view with that id name), tap:ID-OR-TEXT (click the page's element with that id, else the view with that id
 * name, else the button or view showing that text), back (press back: a dialog on top is closed first),
 * dialog:N (click button N of the dialog on top: -1 positive, -2 negative). A step that can't be done (nothing
 * shown by that name) is reported and the others go on; the run then fails, naming it.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = RecordingWebViewShadow.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@LooperMode(LooperMode.Mode.PAUSED)
public class StartCompanion extends StartSteps {

    private int shot;
    private final List<String> failed = new ArrayList<>();

    @Test
    public void start() throws Exception {
        RecordingWebViewShadow.runPages = true;
        clearScreens();
        BackendServer.ensureStarted();
        // the shared storage where the companion keeps its downloads, as on a phone
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        Application app = RuntimeEnvironment.getApplication();
        // only under the companion's manifest (the companion-test execution; -Dapp.skip=true leaves the other out)
        Assume.assumeTrue("com.iflytek.elpmobile.zhijiaofu".equals(app.getPackageName()));
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        open(launch);
        String steps = System.getProperty("app.steps", "wait:2000");
        for (String step : steps.split(";")) {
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
            show(step);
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
                    ((TextView) view(id, true)).setText(text);
                }
                pass(300);
                break;
            }
            case "tap":
                tap(arg);
                pass(1000);
                break;
            case "back":
                if (dialog() != null) {
                    dialog().onBackPressed();
                } else {
                    top().onBackPressed();
                }
                pass(1000);
                break;
            case "dialog":
                if (!(dialog() instanceof AlertDialog)) {
                    throw new IllegalArgumentException("no dialog with buttons is shown");
                }
                ((AlertDialog) dialog()).getButton(Integer.parseInt(arg)).performClick();
                pass(1000);
                break;
            default:
                throw new IllegalArgumentException("unknown step: " + step);
        }
    }

    private void tap(String target) {
        Dialog dialog = dialog();
        View view = dialog == null ? null : withText(dialog.getWindow().getDecorView(), target);
        if (view != null) {
            click(view);
            return;
        }
        Browser page = page();
        if (page != null && page.has(target)) {
            shown(page, target);
            page.click(target);
            return;
        }
        view = view(target, false);
        if (view != null) {
            view.performClick();
            return;
        }
        if (page != null && page.clickText(target)) {
            return;
        }
        view = withText(top().getWindow().getDecorView(), target);
        if (view == null) {
            throw new IllegalArgumentException("nothing to tap named or showing '" + target + "' on "
                    + top().getClass().getName() + (page == null ? "" : " (page " + page.url() + ")"));
        }
        click(view);
    }

    private static void shown(Browser page, String id) {
        if (!page.displayed(id)) {
            throw new IllegalArgumentException("the page's " + id + " is not shown");
        }
    }

    /** Clicks the view; an item of a list (e.g. a dialog's choices) is chosen through its list. */
    private static void click(View view) {
        for (View item = view; item.getParent() instanceof View; item = (View) item.getParent()) {
            if (item.getParent() instanceof android.widget.AdapterView) {
                android.widget.AdapterView<?> list = (android.widget.AdapterView<?>) item.getParent();
                int position = list.getPositionForView(item);
                list.performItemClick(item, position, list.getItemIdAtPosition(position));
                return;
            }
        }
        view.performClick();
    }

    /** The page running in the web view on screen, or null. */
    private Browser page() {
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

    private View view(String idName, boolean required) {
        Activity activity = top();
        int id = activity.getResources().getIdentifier(idName, "id", activity.getPackageName());
        View view = null;
        if (id != 0) {
            Dialog dialog = dialog();
            view = dialog != null ? dialog.findViewById(id) : null;
            if (view == null) {
                view = activity.findViewById(id);
            }
        }
        if (view == null && required) {
            throw new IllegalArgumentException("no field with id " + idName + " on " + activity.getClass().getName());
        }
        return view;
    }

    /** The screenshots of an earlier run go. */
    private static void clearScreens() {
        File[] old = new File("target/screens").listFiles();
        for (int i = 0; old != null && i < old.length; i++) {
            if (old[i].getName().matches("companion-\\d+\\.png")) {
                old[i].delete();
            }
        }
    }

    private void show(String step) throws Exception {
        Activity activity = top();
        View root = activity.getWindow().getDecorView();
        Browser page = page();
        System.out.println("[start] after '" + step + "': on screen " + activity.getClass().getName()
                + (page == null ? "" : ", page " + page.url().replaceFirst(".*/assets/", "assets/")));
        report(root);
        String pageText = page == null ? "" : page.visibleText();
        if (page != null) {
            System.out.println("[start]   page: " + pageText.trim().replaceAll("\\s*\\n\\s*", " | "));
        }
        Bitmap bitmap = Bitmap.createBitmap(Math.max(1, root.getWidth()), Math.max(1, root.getHeight()),
                Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        root.draw(canvas);
        drawPageText(root, canvas, pageText);
        save(bitmap, String.format("companion-%02d.png", ++shot));
    }

    /** Writes the page's visible text into the area of the web view on screen (Robolectric draws no web page). */
    private static void drawPageText(View root, Canvas canvas, String text) {
        List<WebView> webViews = new ArrayList<>();
        webViews(root, webViews);
        if (webViews.isEmpty() || text.isEmpty()) {
            return;
        }
        // Robolectric's web view measures to nothing: its page fills the first view around it that has a size
        View web = webViews.get(webViews.size() - 1);
        while ((web.getWidth() == 0 || web.getHeight() == 0) && web.getParent() instanceof View) {
            web = (View) web.getParent();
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
}
