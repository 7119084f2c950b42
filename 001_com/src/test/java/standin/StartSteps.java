package standin;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/** What the start commands (StartApp, StartCompanion) share: time passing, started activities, the screen's texts
 *  and its screenshot. */
public abstract class StartSteps {

    private final List<ActivityController<? extends Activity>> started = new ArrayList<>();
    private int toasts;

    /** Lets time pass: runs the main looper, lets network threads answer, and opens activities that were started. */
    protected void pass(long millis) throws InterruptedException {
        for (long done = 0; done <= millis; done += 100) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(20);
            Intent next;
            while ((next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null) {
                open(next);
            }
        }
    }

    @SuppressWarnings("unchecked")
    protected void open(Intent intent) {
        ComponentName component = intent.getComponent();
        if (component == null) {
            System.out.println("[start] not opened (no activity of this program): " + intent);
            return;
        }
        try {
            Class<? extends Activity> type = (Class<? extends Activity>) Class.forName(component.getClassName());
            started.add(Robolectric.buildActivity(type, intent).setup());
        } catch (ClassNotFoundException e) {
            System.out.println("[start] not opened: " + component.getClassName());
        }
    }

    protected Activity top() {
        for (int i = started.size() - 1; i >= 0; i--) {
            Activity activity = started.get(i).get();
            if (!activity.isFinishing() && !activity.isDestroyed()) {
                return activity;
            }
        }
        throw new IllegalStateException("no activity is on screen");
    }

    /** The dialog on top, or null. */
    protected static Dialog dialog() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        return dialog != null && dialog.isShowing() ? dialog : null;
    }

    /** Prints the visible texts of the screen (empty fields by their hint) and of the dialog on top, and the toast
     *  shown since the last report. */
    protected void report(View root) {
        List<String> texts = new ArrayList<>();
        texts(root, texts);
        System.out.println("[start]   texts: " + texts);
        if (dialog() != null) {
            List<String> dialogTexts = new ArrayList<>();
            texts(dialog().getWindow().getDecorView(), dialogTexts);
            System.out.println("[start]   dialog: " + dialogTexts);
        }
        if (ShadowToast.shownToastCount() > toasts) {
            toasts = ShadowToast.shownToastCount();
            System.out.println("[start]   toast: " + ShadowToast.getTextOfLatestToast());
        }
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

    /** The first shown view whose text is the given one. */
    protected static View withText(View view, String text) {
        if (!view.isShown()) {
            return null;
        }
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = withText(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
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
